/*
 * Loads a Baidu full-screen video ad for one ad source configuration and reports the outcome to an
 * IAdLoadListener, while show, click, close and play-completion events go to the params'
 * mLoadAdvertDataListener. The SDK ad object takes its listener in the constructor, yet the real
 * callbacks must capture that same ad object, so a ListenerWrapper is handed to the constructor
 * first and the real listener is installed into it afterwards. load() calls setListener before
 * fullScreenVideoAd.load(), so callbacks from the load find the inner listener.
 */
package com.cs.bd.ad.sdk.adsrc.bd;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

/**
 * Holds no state of its own; each load call builds its own ad object and wrapper, so one instance
 * can serve several requests.
 */
public class BdFullVideoLoader implements AdLoader {


    @Override
    public void load(final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        final String appId = adSrcCfg.getAppId();
        String codeId = adSrcCfg.getPlacementId();
        final ListenerWrapper listenerWrapper = new ListenerWrapper();
        // The wrapper is passed instead of the real listener because the anonymous listener below
        // refers to fullScreenVideoAd and can only be created once this variable is assigned.
        final FullScreenVideoAd fullScreenVideoAd = new FullScreenVideoAd(
                adSrcCfg.getAdSdkParams().mContext, codeId, listenerWrapper);

        listenerWrapper.setListener(new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(fullScreenVideoAd);
            }

            @Override
            public void onAdClick() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(fullScreenVideoAd);
            }

            @Override
            public void onAdSkip(float v) {
            }

            @Override
            public void onAdClose(float v) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(fullScreenVideoAd);
            }

            @Override
            public void playCompletion() {
                AdSdkManager.ILoadAdvertDataListener dataListener = adSrcCfg.getAdSdkParams()
                        .mLoadAdvertDataListener;
                // Play completion is reported only when the data listener is the video-aware
                // subtype; a plain listener gets no event for it.
                if (dataListener instanceof AdSdkManager.IVLoadAdvertDataListener) {
                    ((AdSdkManager.IVLoadAdvertDataListener) dataListener)
                            .onVideoPlayFinish(fullScreenVideoAd);
                }
            }

            @Override
            public void onAdLoaded() {
                // Success delivers a one-element list holding the SDK ad object itself, the same
                // object later passed with show, click and close events, so callers can match
                // them.
                listener.onSuccess(Arrays.asList(new Object[]{fullScreenVideoAd}));
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK supplies only a message here, so the failure is reported with the fixed
                // code -1.
                listener.onFail(-1, s);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });
        // Started only after setListener, so results delivered from here on reach the inner
        // listener.
        fullScreenVideoAd.load();
    }

    /**
     * Forwards every SDK callback to mListener and ignores a callback while no listener is set.
     */
    static class ListenerWrapper
            implements FullScreenVideoAd.FullScreenVideoAdListener {
        private FullScreenVideoAd.FullScreenVideoAdListener mListener;
        /**
         * Becomes true once onVideoDownloadSuccess has fired, which lets setListener replay that
         * event if it came before the listener was installed.
         */
        private boolean mLoadCalled;


        void setListener(
                FullScreenVideoAd.FullScreenVideoAdListener listener) {
            mListener = listener;
            // Only the download-success event is replayed; any other callback received while
            // mListener was null is not delivered again.
            if (mLoadCalled) {
                onVideoDownloadSuccess();
            }
        }

        @Override
        public void onAdLoaded() {
            if (mListener != null) {
                mListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String s) {
            if (mListener != null) {
                mListener.onAdFailed(s);
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            // Set before the null check, so an early event is remembered even when nothing can
            // receive it yet.
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onVideoDownloadSuccess();
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            if (mListener != null) {
                mListener.onVideoDownloadFailed();
            }
        }

        @Override
        public void onAdShow() {
            if (mListener != null) {
                mListener.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (mListener != null) {
                mListener.onAdClick();
            }
        }

        @Override
        public void onAdSkip(float v) {
            if (mListener != null) {
                mListener.onAdSkip(v);
            }
        }

        @Override
        public void onAdClose(float v) {
            if (mListener != null) {
                mListener.onAdClose(v);
            }
        }

        @Override
        public void playCompletion() {
            if (mListener != null) {
                mListener.playCompletion();
            }
        }
    }
}
