/*
 * Loads native ads in one of two forms, chosen per request by GdtAdCfg.isUseNativeAdExpress. The
 * unified path returns NativeUnifiedADData items that the caller lays out itself. The express path
 * returns prebuilt NativeExpressADView items, and it forwards exposure, click and close events to
 * the request's ILoadAdvertDataListener. Both paths report the load result only through the same
 * IAdLoadListener.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.content.Context;

import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        String appId = adSrcCfg.getAppId();
        String posId = adSrcCfg.getPlacementId();
        Context context = SdkAdContext.getContextPriorActivity(adSrcCfg.getAdSdkParams().mContext);
        GdtAdCfg adCfg = adSrcCfg.getAdSdkParams().mGdtAdCfg;
        // A null GdtAdCfg selects the unified form, so express ads are used only when they are
        // turned on explicitly.
        if (adCfg == null || !adCfg.isUseNativeAdExpress()) {
            loadNormal(context, appId, posId, adSrcCfg, listener);
        } else {
            loadExpress(context, appId, posId, adSrcCfg, listener);
        }
    }

    /**
     * Self-rendered path: only load success and no-ad are handled. The caller tracks display and
     * clicks on the returned data objects.
     */
    private void loadNormal(Context context, String appId, String posId, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        NativeUnifiedAD adUnified = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                listener.onSuccess(new ArrayList(list));
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onFail(error.getErrorCode(), error.getErrorMsg());
            }
        });
        // The requested count is getDesireCount, so a count of 3 asks the SDK for up to three
        // NativeUnifiedADData items.
        adUnified.loadData(adSrcCfg.getDesireCount());
    }

    /**
     * This repeats GdtNativeExpressLoader's logic, so changes to one likely need to be made in the
     * other too.
     */
    private void loadExpress(Context context, String appId, String posId, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        GdtAdCfg adCfg = adSrcCfg.getAdSdkParams().mGdtAdCfg;
        // 尺寸
        ADSize adSize;
        // GdtAdCfg is looked up again here instead of being passed in. A null config or a null
        // size gives full width and automatic height.
        if (adCfg == null || adCfg.getNativeAdSize() == null) {
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        } else {
            adSize = adCfg.getNativeAdSize();
        }
        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The views are delivered unrendered from the caller's point of view, because
                // render callbacks are ignored below.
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
                // Exposure, click and close are looked up from AdSdkParams when each event fires
                // and receive the view that triggered it.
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
                listener.onFail(error.getErrorCode(), error.getErrorMsg());
            }
        };
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, posId, adListener);
        // The load starts only after the listener is attached, and its result arrives later
        // through the SDK callbacks above.
        nativeExpressAD.loadAD(adSrcCfg.getDesireCount());
    }
}
