/*
 * Supplies the detail screen's banner with page holders; each createHolder call builds a fresh
 * NetworkImageHolderView, so no two pages share one holder.
 */
package com.bratator.sc;

class BannerHolderFactory implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    BannerHolderFactory(StuShowDetailActivity activity) {
        this.activity = activity;
    }

    final StuShowDetailActivity activity;

    @Override
    public com.bigkoo.convenientbanner.view.NetworkImageHolderView createHolder() {
        return new com.bigkoo.convenientbanner.view.NetworkImageHolderView();
    }
}
