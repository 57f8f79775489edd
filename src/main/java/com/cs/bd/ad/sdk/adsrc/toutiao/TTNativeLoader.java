/*
 * Requests native ads through loadNativeAd. This is the only subclass for which TTLoader sets a
 * native ad type on the slot: 1 by default, or the preset slot's type. Results and errors are
 * passed straight on to the IAdLoadListener, with the ads copied into an Object list.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.List;

public class TTNativeLoader extends TTLoader {
    @Override
    public void startLoad(final AdSlot.Builder adSlot,
                             AdSrcCfg cfg,
            final IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
        TTAdSdk.getAdManager().createAdNative(context).loadNativeAd(adSlot.build(),
                new TTAdNative.NativeAdListener() {
                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> list) {
                        // A new ArrayList is needed because the SDK's typed list cannot be passed
                        // where an Object list is expected.
                        listener.onSuccess(new ArrayList<Object>(list));
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);

                    }
                });
    }
}
