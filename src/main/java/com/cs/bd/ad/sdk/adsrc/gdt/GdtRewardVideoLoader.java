/*
 * Loads a rewarded video ad and passes it, with its lifecycle events, to the caller. The SDK needs
 * its listener in the constructor, but the real listener must capture the RewardVideoAD it
 * creates. So a ListenerWrapper is passed first and the real listener is set on it afterwards.
 * Load success and errors go to IAdLoadListener. Show, click, close and video-complete go to the
 * request's ILoadAdvertDataListener.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.Map;

public class GdtRewardVideoLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        String appId = adSrcCfg.getAppId();
        String posId = adSrcCfg.getPlacementId();
        // The wrapper exists before the ad object so that the constructor has a listener to take,
        // even though the inner listener refers to rewardVideoAD.
        ListenerWrapper listenerWrapper = new ListenerWrapper();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(adSrcCfg.getAdSdkParams().mContext, posId, listenerWrapper);
        listenerWrapper.setListener(new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The RewardVideoAD object itself is the single result, wrapped in a one-element
                // list, and the caller shows it later.
                listener.onSuccess(Arrays.asList(new Object[]{rewardVideoAD}));
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // The show, click and close events pass the same RewardVideoAD instance that was
                // delivered in onSuccess.
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(rewardVideoAD);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onADClick() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(rewardVideoAD);
            }

            @Override
            public void onVideoComplete() {
                AdSdkManager.ILoadAdvertDataListener listenerTmp = adSrcCfg.getAdSdkParams().mLoadAdvertDataListener;
                // Completion is forwarded only to listeners that implement
                // IVLoadAdvertDataListener. They get both onVideoPlayFinish and
                // onRewardVideoPlayFinish, in that order. Plain listeners get nothing.
                if (listenerTmp instanceof AdSdkManager.IVLoadAdvertDataListener) {
                    ((AdSdkManager.IVLoadAdvertDataListener) listenerTmp).onVideoPlayFinish(rewardVideoAD);
                    ((AdSdkManager.IVLoadAdvertDataListener) listenerTmp).onRewardVideoPlayFinish(rewardVideoAD);
                }
            }

            @Override
            public void onADClose() {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(rewardVideoAD);
            }

            @Override
            public void onError(AdError adError) {
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        // loadAD is called after setListener, so the load result finds the inner listener already
        // set.
        rewardVideoAD.loadAD();
    }

    /**
     * Forwards every SDK callback to an inner listener that may be attached after construction.
     * Callbacks that arrive while mListener is null are dropped, except the load, which is
     * remembered.
     */
    static class ListenerWrapper implements RewardVideoADListener {

        private RewardVideoADListener mListener;
        /**
         * Set by onADLoad whether or not a listener is present, so a late setListener can replay
         * the load.
         */
        private boolean mLoadCalled;

        /**
         * Attaching after a load replays onADLoad on the new listener. That replay calls
         * onSuccess, and calling setListener twice after a load replays it twice.
         */
        void setListener(RewardVideoADListener listener) {
            this.mListener = listener;
            // The ad may have loaded before the listener was attached
            if (mLoadCalled) {
                onADLoad();
            }
        }

        @Override
        public void onADLoad() {
            // The flag is set before forwarding, so the load counts as seen even when no listener
            // is attached yet.
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onADLoad();
            }
        }

        @Override
        public void onError(AdError adError) {
            if (mListener != null) {
                mListener.onError(adError);
            }
        }

        @Override
        public void onVideoCached() {
            if (mListener != null) {
                mListener.onVideoCached();
            }
        }

        @Override
        public void onADShow() {
            if (mListener != null) {
                mListener.onADShow();
            }
        }

        @Override
        public void onADExpose() {
            if (mListener != null) {
                mListener.onADExpose();
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (mListener != null) {
                mListener.onReward(map);
            }
        }

        @Override
        public void onADClick() {
            if (mListener != null) {
                mListener.onADClick();
            }
        }

        @Override
        public void onVideoComplete() {
            if (mListener != null) {
                mListener.onVideoComplete();
            }
        }

        @Override
        public void onADClose() {
            if (mListener != null) {
                mListener.onADClose();
            }
        }
    }
}
