/*
 * Requests feed ads. startLoad builds the slot prepared by TTLoader.load and calls loadFeedAd with
 * the context that SdkAdContext.getContextPriorActivity gives for the request's context. Errors
 * pass the SDK's code and message to the listener unchanged, and the loaded list is copied into an
 * ArrayList of Object.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.List;

public class TTNativeContentLoader extends TTLoader {
    @Override
    public void startLoad(AdSlot.Builder adSlot,
                             final AdSrcCfg cfg, final IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(adSlot.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onFail(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // The copy widens the element type to Object, which is what onSuccess takes.
                listener.onSuccess(new ArrayList<Object>(list));
            }
        });
    }

}
