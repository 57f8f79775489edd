/*
 * Requests rewarded video ads from the Kuaishou SDK for one placement and relays the result to the
 * caller's listener. The scene carries only the numeric position id, with no ad count or size set.
 */
package com.cs.bd.ad.sdk.adsrc.ks;

import android.util.Log;

import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class KSRewardVideoAdLoader implements AdLoader {


    @Override
    public void load(AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        String placementId = adSrcCfg.getPlacementId();
        long posId = Long.parseLong(placementId);
        Log.i("load: ",""+posId);
        // No adNum is set here, unlike the draw and feed loaders, so the desired count in the
        // config is not used.
        KsScene scene = new KsScene.Builder(posId).
                  build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onFail(i, s);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // Copying into an ArrayList<Object> lets a List<KsRewardVideoAd> be passed where
                // an object list is expected.
                listener.onSuccess(new ArrayList<Object>(adList));

            }
        });
    }
}
