package com.bratator.sc;

class WelcomeBannerCreator implements com.bigkoo.convenientbanner.a.a_2 {
    final WelcomeActivity activity;

    WelcomeBannerCreator(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new holder view instance for the banner.
     */
    @Override
    public com.bigkoo.convenientbanner.view.c cN() {
        return new com.bigkoo.convenientbanner.view.c();
    }
}
