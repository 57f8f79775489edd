/*
 * Loads a GDT unified banner for one ad source and reports success or failure to an
 * IAdLoadListener, while exposure, click and close go to the params' mLoadAdvertDataListener. A
 * banner needs an Activity, so the request fails at once when none can be obtained from the
 * params' context. A ListenerWrapper goes into the banner constructor, and the real listener,
 * which captures the banner, is installed in it before loadAD() starts the request.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.app.Activity;

import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

public class GdtBannerLoader implements AdLoader {

    @Override
    public void load(final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        Activity activity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
        // Without an Activity no banner is created; the failure is reported synchronously with
        // code 21, and this call produces no other callback.
        if (activity == null) {
            listener.onFail(21, "GdtBanner广告需要Activity才能请求！");
            return;
        }

        final String appId = adSrcCfg.getAppId();
        String codeId = adSrcCfg.getPlacementId();
        final ListenerWrapper listenerWrapper = new ListenerWrapper();
        // The wrapper is passed here because the real listener below captures banner and cannot
        // exist before it.
        final UnifiedBannerView banner = new UnifiedBannerView(activity, codeId, listenerWrapper);


        listenerWrapper.setListener(new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // The SDK's error code and message are passed through unchanged.
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // The banner view itself is the loaded ad, wrapped in a one-element list; the same
                // object goes with the exposure, close and click events.
                listener.onSuccess(Arrays.asList(new Object[]{banner}));
            }

            @Override
            public void onADExposure() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(banner);
            }

            @Override
            public void onADClosed() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(banner);
            }

            @Override
            public void onADClicked() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(banner);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // Called after setListener so the receive and no-ad callbacks reach the inner listener.
        banner.loadAD();
    }

    static class ListenerWrapper
            implements com.qq.e.ads.banner2.UnifiedBannerADListener {
        private com.qq.e.ads.banner2.UnifiedBannerADListener mListener;
        /**
         * True once onADReceive has fired, even if mListener was still null at that moment.
         */
        private boolean mLoadCalled;


        void setListener(
                com.qq.e.ads.banner2.UnifiedBannerADListener listener) {
            mListener = listener;
            // If the ad arrived before the listener was set, the receive event is replayed so the
            // success still reaches IAdLoadListener.
            if (mLoadCalled) {
                onADReceive();
            }
        }


        @Override
        public void onNoAD(AdError adError) {
            if (mListener != null) {
                mListener.onNoAD(adError);
            }
        }

        @Override
        public void onADReceive() {
            // Recorded before the null check so that setListener can replay an early receive.
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onADReceive();
            }
        }

        @Override
        public void onADExposure() {
            if (mListener != null) {
                mListener.onADExposure();
            }
        }

        @Override
        public void onADClosed() {
            if (mListener != null) {
                mListener.onADClosed();
            }
        }

        @Override
        public void onADClicked() {
            if (mListener != null) {
                mListener.onADClicked();
            }
        }

        @Override
        public void onADLeftApplication() {
            if (mListener != null) {
                mListener.onADLeftApplication();
            }
        }

        @Override
        public void onADOpenOverlay() {
            if (mListener != null) {
                mListener.onADOpenOverlay();
            }
        }

        @Override
        public void onADCloseOverlay() {
            if (mListener != null) {
                mListener.onADCloseOverlay();
            }
        }
    }
}
