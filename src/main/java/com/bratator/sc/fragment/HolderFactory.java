package com.bratator.sc.fragment;

/**
 * Supplies a new banner holder instance each time the banner asks for one.
 */
class HolderFactory implements com.bigkoo.convenientbanner.a.a_2 {
	final MyInfoFragment myInfoFragment;

	HolderFactory(MyInfoFragment myinfofragment) {
		super();
		myInfoFragment = myinfofragment;
	}

	@Override
	public Object cN() {
		return createHolder();
	}

	public com.bigkoo.convenientbanner.view.d createHolder() {
		return new com.bigkoo.convenientbanner.view.d();
	}
}
