/*
 * Loads a Toutiao full-screen video ad for the configured placement and has no express branch. On
 * load the ad gets an interaction listener that forwards show, video-bar click and close to
 * mLoadAdvertDataListener. Completion and skip go only to listeners that implement the extended
 * IVLoadAdvertDataListener or IVSLoadAdvertDataListener interfaces. After that the ad is passed to
 * onSuccess. Cache callbacks are not passed on, so the load listener is told only through
 * onSuccess or onFail.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

/**
 * <br> Description: 今日头条全屏视频广告加载
 */
public class TTInterstitialVideoLoader extends TTLoader {

    @Override
    protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(adSrcCfg.getAdSdkParams().mContext);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);

        adNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The listener is attached before onSuccess, so playback events reach
                // mLoadAdvertDataListener with the same ad object the load listener received.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ttFullScreenVideoAd);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A click on the video bar is reported as a plain ad click.
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ttFullScreenVideoAd);
                    }

                    @Override
                    public void onAdClose() {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ttFullScreenVideoAd);
                    }

                    @Override
                    public void onVideoComplete() {
                        AdSdkManager.ILoadAdvertDataListener tmp = adSrcCfg.getAdSdkParams().mLoadAdvertDataListener;
                        // Completion is sent only to an IVLoadAdvertDataListener, and only
                        // onVideoPlayFinish fires; onRewardVideoPlayFinish is not called for this
                        // ad type.
                        if (tmp instanceof AdSdkManager.IVLoadAdvertDataListener) {
                            ((AdSdkManager.IVLoadAdvertDataListener)tmp).onVideoPlayFinish(ttFullScreenVideoAd);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdSdkManager.ILoadAdvertDataListener tmp = adSrcCfg.getAdSdkParams().mLoadAdvertDataListener;
                        // A skip is sent only when the data listener implements
                        // IVSLoadAdvertDataListener, and other listeners get no event for it.
                        if (tmp instanceof AdSdkManager.IVSLoadAdvertDataListener) {
                            ((AdSdkManager.IVSLoadAdvertDataListener)tmp).onSkippedVideo(ttFullScreenVideoAd);
                        }
                    }
                });

                listener.onSuccess(Arrays.<Object>asList(ttFullScreenVideoAd));
            }

            @Override
            public void onFullScreenVideoCached() {
                // 不回调缓存完成，只在加载成功时通知
            }

            // The overload that receives the ad is also left empty, so caching reaches neither
            // listener.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }
}
