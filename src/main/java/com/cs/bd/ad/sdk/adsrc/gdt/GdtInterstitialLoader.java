/*
 * Loads a GDT unified interstitial for one ad source and reports the result to an IAdLoadListener,
 * sending exposure, click and close to the params' mLoadAdvertDataListener. An Activity is
 * required, so the request fails at once when the params' context yields none. The SDK object
 * takes a ListenerWrapper in its constructor; the real listener, which captures that object, is
 * installed before loadAD() starts the request, and the wrapper replays a receive that came
 * earlier.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.app.Activity;

import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.LogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

public class GdtInterstitialLoader implements AdLoader {


    @Override
    public void load(final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        Activity activity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
        // With no Activity nothing is created; the failure is reported synchronously with code 21
        // and no other callback follows from this call.
        if (activity == null) {
            listener.onFail(21, "GdtInterstitial广告需要Activity才能请求！");
            return;
        }

        final String appId = adSrcCfg.getAppId();
        String codeId = adSrcCfg.getPlacementId();
        final ListenerWrapper listenerWrapper = new ListenerWrapper();
        // The wrapper is passed because the anonymous listener below captures iad and cannot exist
        // before it.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(activity, codeId,
                listenerWrapper);
        listenerWrapper.setListener(new UnifiedInterstitialADListener() {

            @Override
            public void onNoAD(AdError adError) {
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // The interstitial object is the load result, wrapped in a one-element list, and
                // is also passed with every later show, click and close event.
                listener.onSuccess(Arrays.asList(new Object[]{iad}));
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADOpened() {
            }

            // Display is reported from exposure; the opened, video-cached and render callbacks
            // produce no event.
            @Override
            public void onADExposure() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(iad);
            }

            @Override
            public void onADClicked() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(iad);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(iad);
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        // Called after setListener so receive and no-ad callbacks reach the inner listener.
        iad.loadAD();
    }


    static class ListenerWrapper
            implements com.qq.e.ads.interstitial2.UnifiedInterstitialADListener {
        private com.qq.e.ads.interstitial2.UnifiedInterstitialADListener mListener;
        /**
         * True once onADReceive has fired, even if mListener was null then.
         */
        private boolean mLoadCalled;


        void setListener(
                com.qq.e.ads.interstitial2.UnifiedInterstitialADListener listener) {
            mListener = listener;
            // Replays a receive that happened before the listener was set, so the success still
            // reaches IAdLoadListener.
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

        /**
         * The opened event is not forwarded, so the inner listener's onADOpened never runs through
         * this wrapper.
         */
        @Override
        public void onADOpened() {
        }

        @Override
        public void onADReceive() {
            // Recorded before the null check so setListener can replay an early receive.
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onADReceive();
            }
        }

        @Override
        public void onVideoCached() {
            if (mListener != null) {
                // A Throwable thrown by the inner listener here is logged as a warning under the
                // Ad_SDK tag instead of propagating back into the SDK; no other callback has this
                // guard.
                try {
                    mListener.onVideoCached();
                } catch (Throwable e) {
                    LogUtils.w("Ad_SDK", "GdtInterstitialLoader error", e);
                }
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
        public void onRenderSuccess() {
            if (mListener != null) {
                mListener.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail() {
            if (mListener != null) {
                mListener.onRenderFail();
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
    }
}
