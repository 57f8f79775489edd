/*
 * Requests express native ads. startLoad builds the slot prepared by TTLoader.load, including any
 * express view size copied from a preset slot, and calls loadNativeExpressAd with the context from
 * SdkAdContext.getContextPriorActivity. Failures go to onFail with the SDK's code and message;
 * loaded ads go to onSuccess as a new Object list.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressLoader extends TTLoader {
    @Override
    public void startLoad(final AdSlot.Builder adSlot,
            final AdSrcCfg cfg,
                             final IAdLoadListener listener) {

        Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
        TTAdSdk.getAdManager().createAdNative(context).
                loadNativeExpressAd(adSlot.build(),
                        new TTAdNative.NativeExpressAdListener() {

                            @Override
                            public void onError(int code, String message) {
                                listener.onFail(code, message);
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                                // Copies the list so the SDK's typed list can be passed as a list
                                // of Object.
                                listener.onSuccess(new ArrayList<Object>(list));
                            }
                        });
    }
}
