package com.bratator.sc;

/**
 * Supplies a fresh banner page holder each time one is requested.
 */
class BannerHolderFactory implements com.bigkoo.convenientbanner.a.a_2 {
    BannerHolderFactory(StuShowDetailActivity activity) {
        this.activity = activity;
    }

    final StuShowDetailActivity activity;

    @Override
    public Object cN() {
        return createHolder();
    }

    public com.bigkoo.convenientbanner.view.d createHolder() {
        return new com.bigkoo.convenientbanner.view.d();
    }
}
