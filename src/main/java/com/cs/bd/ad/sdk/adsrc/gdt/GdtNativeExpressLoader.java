/*
 * Loads template (express) native ads for one placement and forwards results and user events. The
 * load result goes to IAdLoadListener. Exposure, click and close events on each ad view go to the
 * ILoadAdvertDataListener held in the request's AdSdkParams. Render, overlay and leave-app
 * callbacks are ignored.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.content.Context;

import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeExpressLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        String appId = adSrcCfg.getAppId();
        String posId = adSrcCfg.getPlacementId();
        // SdkAdContext picks the context to use, and the name suggests it prefers an Activity when
        // the given context offers one.
        Context context = SdkAdContext.getContextPriorActivity(adSrcCfg.getAdSdkParams().mContext);
        GdtAdCfg adCfg = adSrcCfg.getAdSdkParams().mGdtAdCfg;
        // 尺寸
        ADSize adSize;
        // If there is no GdtAdCfg, or it sets no size, the size falls back to full width and
        // automatic height, so the GdtAdCfg is optional.
        if (adCfg == null || adCfg.getNativeAdSize() == null) {
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        } else {
            adSize = adCfg.getNativeAdSize();
        }
        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Each NativeExpressADView is handed over in a copied list. The caller must render
                // and show the views itself, because onRenderSuccess and onRenderFail are not
                // forwarded.
                listener.onSuccess(new ArrayList(list));
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // These event callbacks read mLoadAdvertDataListener when the event fires, not at
                // load time, and pass the same view object that onSuccess delivered.
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(nativeExpressADView);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(nativeExpressADView);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(nativeExpressADView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onNoAD(AdError error) {
                // The SDK's AdError is unpacked into a code and a message, so callers never see
                // the SDK type.
                listener.onFail(error.getErrorCode(), error.getErrorMsg());
            }
        };

        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, posId, adListener);
        // The number of ads requested comes from getDesireCount. The SDK may return fewer, and the
        // copied list holds whatever arrived.
        nativeExpressAD.loadAD(adSrcCfg.getDesireCount());
    }
}
