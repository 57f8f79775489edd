/*
 * Requests draw-style ads from the Kuaishou ad SDK for one placement and passes the result to the
 * caller's listener as a plain object list. The placement id string is parsed into a numeric
 * position id and the ad count is capped. The SDK's error or load callback is then forwarded
 * unchanged.
 */
package com.cs.bd.ad.sdk.adsrc.ks;

import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class KSDrawAdLoader implements AdLoader {


    @Override
    public void load(AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        String placementId = adSrcCfg.getPlacementId();
        // Long.parseLong throws NumberFormatException on a non-numeric placement id, which leaves
        // load before the listener is called.
        long posId = Long.parseLong(placementId);
        // Caps the request at 5: a desired count of 8 asks for 5, and a count of 3 asks for 3.
        int adNum = Math.min(adSrcCfg.getDesireCount(), 5);

        KsScene scene = new KsScene.Builder(posId).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onFail(i, s);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                listener.onSuccess(new ArrayList<Object>(list));
            }
        });
    }
}
