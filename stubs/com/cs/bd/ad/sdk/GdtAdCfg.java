// Stand-in for the maker's Tencent (GDT) load settings (com.cs.bd.ad.sdk.GdtAdCfg).
package com.cs.bd.ad.sdk;

import android.view.ViewGroup;

public class GdtAdCfg {
    public static class SplashCfg {
        private final ViewGroup container;

        public SplashCfg(ViewGroup container) {
            this.container = container;
        }

        public ViewGroup getContainer() {
            return container;
        }
    }

    private boolean useNativeAdExpress;
    private SplashCfg splashCfg;

    public boolean isUseNativeAdExpress() {
        return useNativeAdExpress;
    }

    public void setUseNativeAdExpress(boolean useNativeAdExpress) {
        this.useNativeAdExpress = useNativeAdExpress;
    }

    public SplashCfg getSplashCfg() {
        return splashCfg;
    }

    public void setSplashCfg(SplashCfg splashCfg) {
        this.splashCfg = splashCfg;
    }
}
