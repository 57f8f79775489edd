/*
 * Requests template-rendered feed ads from the Kuaishou SDK, sized to the screen width, and
 * forwards the outcome to the caller's listener. load parses the placement id and builds a scene
 * with a width and a count. It then relays either the SDK's error code and message or the loaded
 * ad list.
 */
package com.cs.bd.ad.sdk.adsrc.ks;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.DrawUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class KSNativeExpressAdLoader implements AdLoader {
    private static final String TAG= "KSNativeExpressAdSelfLoader";

    @Override
    public void load(AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        String placementId = adSrcCfg.getPlacementId();
        // A non-numeric placement id makes parseLong throw before any request is made or the
        // listener is called.
        long posId = Long.parseLong(placementId);
        LogUtils.i(TAG,"加载id"+posId);
        Context context= AdSdkApi.getContext();
        // The ad width is the value of DrawUtils.getRealWidth minus 36 dp converted to pixels.
        // Unlike the draw loader, this one passes the desired count through without a cap.
        KsScene scene = new KsScene.Builder(posId).
                width(DrawUtils.getRealWidth(context)- DrawUtils.dip2px(36)).
                adNum(adSrcCfg.getDesireCount()).
                build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onFail(i, s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                listener.onSuccess(new ArrayList<Object>(adList));
            }
        });
    }
}
