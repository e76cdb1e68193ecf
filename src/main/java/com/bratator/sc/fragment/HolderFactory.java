/*
 * Gives the convenient-banner widget a network-image holder whenever it asks for one to render a
 * page.
 */
package com.bratator.sc.fragment;

class HolderFactory implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
	final MyInfoFragment myInfoFragment;

	HolderFactory(MyInfoFragment fragment) {
		super();
		myInfoFragment = fragment;
	}

	@Override
	public com.bigkoo.convenientbanner.view.NetworkImageHolderView createHolder() {
		// A new instance per call, so no holder is shared between banner pages.
		return new com.bigkoo.convenientbanner.view.NetworkImageHolderView();
	}
}
