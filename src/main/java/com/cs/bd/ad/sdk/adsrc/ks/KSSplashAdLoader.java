/*
 * Requests one splash-screen ad from the Kuaishou SDK and reports it to the caller's listener. The
 * SDK delivers a single ad rather than a list, so the success path wraps it in a one-element list,
 * which is the same shape the other loaders pass on.
 */
package com.cs.bd.ad.sdk.adsrc.ks;

import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.ArrayList;
import java.util.List;

public class KSSplashAdLoader implements AdLoader {


    @Override
    public void load(AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        String placementId = adSrcCfg.getPlacementId();
        long posId = Long.parseLong(placementId);

        // Exactly one ad is requested, matching the load callback, which yields a single
        // KsSplashScreenAd.
        KsScene scene = new KsScene.Builder(posId).
                adNum(1).
                build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onFail(i, s);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                List<Object> list = new ArrayList<>();
                list.add(ksSplashScreenAd);
                listener.onSuccess(list);
            }
        });
    }
}
