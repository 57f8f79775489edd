/*
 * Loads one rewarded video ad. Before reporting success, it attaches an interaction listener that
 * forwards show, click and close events to mLoadAdvertDataListener. Completion and skip events
 * reach that listener only when it implements the extended listener interfaces. Success is
 * reported as soon as the ad has loaded, as a one-element list.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

/**
 * 穿山甲 激励视频Load
 */
public class TTRewardVideoLoader extends TTLoader {
    @Override
    protected void startLoad(final AdSlot.Builder adSlot,
            final AdSrcCfg cfg,
            final IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
        // 加载激励视频
        TTAdSdk.getAdManager().createAdNative(context).
                loadRewardVideoAd(adSlot.build(), new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                        // 广告生命周期回调
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                // Each event passes the same ad object, so the caller can match
                                // events to the ad returned by onSuccess.
                                cfg.getAdSdkParams().mLoadAdvertDataListener.
                                        onAdShowed(ttRewardVideoAd);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                cfg.getAdSdkParams().mLoadAdvertDataListener.
                                        onAdClicked(ttRewardVideoAd);
                            }

                            @Override
                            public void onAdClose() {
                                cfg.getAdSdkParams().mLoadAdvertDataListener.
                                        onAdClosed(ttRewardVideoAd);
                            }

                            //视频播放完成回调
                            @Override
                            public void onVideoComplete() {
                                AdSdkManager.ILoadAdvertDataListener tmp =
                                        cfg.getAdSdkParams().mLoadAdvertDataListener;
                                // A listener of the extended video type gets both
                                // onVideoPlayFinish and onRewardVideoPlayFinish for the same
                                // completion. Any other listener type gets no completion event.
                                if (tmp instanceof AdSdkManager.IVLoadAdvertDataListener) {
                                    ((AdSdkManager.IVLoadAdvertDataListener) (tmp)).
                                            onVideoPlayFinish(ttRewardVideoAd);
                                    ((AdSdkManager.IVLoadAdvertDataListener) (tmp)).
                                            onRewardVideoPlayFinish(ttRewardVideoAd);
                                }
                            }

                            @Override
                            public void onVideoError() {
                            }

                            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励的数量，rewardName：奖励的名称
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                                       String rewardName, int errorCode, String errorMsg) {
                            }

                            //视频跳过回调
                            @Override
                            public void onSkippedVideo() {
                                AdSdkManager.ILoadAdvertDataListener tmp =
                                        cfg.getAdSdkParams().mLoadAdvertDataListener;
                                // Skips are forwarded only to listeners implementing the
                                // skip-aware interface; other listeners are not told.
                                if (tmp instanceof AdSdkManager.IVSLoadAdvertDataListener) {
                                    ((AdSdkManager.IVSLoadAdvertDataListener) (tmp)).
                                            onSkippedVideo(ttRewardVideoAd);
                                }
                            }
                        });
                        // Arrays.asList returns a fixed-size list, so the receiver cannot add to
                        // it or remove from it.
                        listener.onSuccess(Arrays.asList(new Object[]{ttRewardVideoAd}));
                    }

                    // Success has already been reported on load, so neither cache callback changes
                    // what the caller sees.
                    @Override
                    public void onRewardVideoCached() {

                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    }
                });
    }
}
