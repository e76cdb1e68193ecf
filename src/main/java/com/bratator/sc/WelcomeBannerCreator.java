/*
 * Gives the welcome screen's ConvenientBanner a new LocalImageHolderView each time it calls
 * createHolder.
 */
package com.bratator.sc;

class WelcomeBannerCreator implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final WelcomeActivity activity;

    WelcomeBannerCreator(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public com.bigkoo.convenientbanner.view.LocalImageHolderView createHolder() {
        return new com.bigkoo.convenientbanner.view.LocalImageHolderView();
    }
}
