// Stand-in for the maker's Pangle (TouTiao) load settings (com.cs.bd.ad.sdk.TouTiaoAdCfg).
package com.cs.bd.ad.sdk;

import com.bytedance.sdk.openadsdk.AdSlot;

public class TouTiaoAdCfg {
    private final AdSlot adSlot;
    private boolean useBannerAdExpress;
    private boolean useInterstitialAdExpress;

    public TouTiaoAdCfg(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public boolean isUseBannerAdExpress() {
        return useBannerAdExpress;
    }

    public void setUseBannerAdExpress(boolean useBannerAdExpress) {
        this.useBannerAdExpress = useBannerAdExpress;
    }

    public boolean isUseInterstitialAdExpress() {
        return useInterstitialAdExpress;
    }

    public void setUseInterstitialAdExpress(boolean useInterstitialAdExpress) {
        this.useInterstitialAdExpress = useInterstitialAdExpress;
    }
}
