/*
 * Loads a GDT express reward video for one ad source, turning a successful load or an error into
 * IAdLoadListener calls. Show, click, close and video completion become events on the params'
 * mLoadAdvertDataListener. The ad object takes its listener in the constructor but the real
 * listener captures that object, so a ListenerWrapper is passed at construction and filled by
 * setListener before loadAD() runs.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.Map;

public class GdtExpressRewardVideoLoader implements AdLoader {


    @Override
    public void load(final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        final String appId = adSrcCfg.getAppId();
        String codeId = adSrcCfg.getPlacementId();

        final ListenerWrapper listenerWrapper = new ListenerWrapper();
        // The wrapper is used because the anonymous listener below refers to expressRewardVideoAD
        // and can only be built after this assignment.
        final ExpressRewardVideoAD expressRewardVideoAD = new ExpressRewardVideoAD(
                adSrcCfg.getAdSdkParams().mContext,
                codeId, listenerWrapper);

        listenerWrapper.setListener(new ExpressRewardVideoAdListener() {
            @Override
            public void onError(AdError adError) {
                // The SDK's error code and message are forwarded as they are.
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onAdLoaded() {
                // The ad object itself, in a one-element list, is the load result and also the
                // argument of every later event.
                listener.onSuccess(Arrays.asList(new Object[]{expressRewardVideoAD}));
            }

            // Caching, exposure and reward callbacks produce no event; display is reported from
            // onShow instead.
            @Override
            public void onVideoCached() {
            }

            @Override
            public void onShow() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(expressRewardVideoAD);
            }

            @Override
            public void onExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onClick() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(expressRewardVideoAD);
            }

            @Override
            public void onVideoComplete() {
                AdSdkManager.ILoadAdvertDataListener dataListener = adSrcCfg.getAdSdkParams().mLoadAdvertDataListener;
                // Only the video-aware listener subtype hears about completion, and it gets two
                // calls for the same ad: a generic video finish followed by a reward-video finish.
                if (dataListener instanceof AdSdkManager.IVLoadAdvertDataListener) {
                    ((AdSdkManager.IVLoadAdvertDataListener) dataListener).onVideoPlayFinish(
                            expressRewardVideoAD);
                    ((AdSdkManager.IVLoadAdvertDataListener) dataListener).onRewardVideoPlayFinish(
                            expressRewardVideoAD);
                }
            }

            @Override
            public void onClose() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(expressRewardVideoAD);
            }
        });
        // Runs after setListener so the load callbacks reach the inner listener.
        expressRewardVideoAD.loadAD();
    }

    static class ListenerWrapper
            implements ExpressRewardVideoAdListener {
        private ExpressRewardVideoAdListener mListener;
        /**
         * True once onAdLoaded has fired, whether or not a listener was set at the time.
         */
        private boolean mLoadCalled;


        void setListener(
                ExpressRewardVideoAdListener listener) {
            mListener = listener;
            // Replays a load success that arrived before the listener was installed; an earlier
            // onError is not remembered and is not replayed.
            if (mLoadCalled) {
                onAdLoaded();
            }
        }

        @Override
        public void onAdLoaded() {
            // Set before the null check so the success survives until setListener.
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onAdLoaded();
            }
        }

        @Override
        public void onVideoCached() {
            if (mListener != null) {
                mListener.onVideoCached();
            }
        }

        @Override
        public void onShow() {
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onExpose() {
            if (mListener != null) {
                mListener.onExpose();
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (mListener != null) {
                mListener.onReward(map);
            }
        }

        @Override
        public void onClick() {
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onVideoComplete() {
            if (mListener != null) {
                mListener.onVideoComplete();
            }
        }

        @Override
        public void onClose() {
            if (mListener != null) {
                mListener.onClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            if (mListener != null) {
                mListener.onError(adError);
            }
        }
    }
}
