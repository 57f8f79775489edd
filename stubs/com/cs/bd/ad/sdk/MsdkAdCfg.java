// Stand-in for the maker's GroMore (MSDK) load settings (com.cs.bd.ad.sdk.MsdkAdCfg).
package com.cs.bd.ad.sdk;

import com.bytedance.msdk.api.AdSlot;

public class MsdkAdCfg {
    private final AdSlot adSlot;

    public MsdkAdCfg(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }
}
