/*
 * Requests a Sigmob rewarded video for the configured placement through the SDK's shared
 * WindRewardedVideoAd and forwards its callbacks. Load success or error goes to the
 * IAdLoadListener given to load. Playback start, click, end and close go to
 * mLoadAdvertDataListener in the SDK params. An Activity is required, and without one load fails
 * at once with code 21. The WindRewardAdRequest is the object reported on success and on every
 * later event, so receivers can tie those events to this load.
 */
package com.cs.bd.ad.sdk.adsrc.sigmob;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.Collections;

/**
 * <br>Description: Sigmob激励视频广告加载
 */
public class SigmobRewardVideoLoader implements AdLoader {

    @Override
    public void load(final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        Context context = adSrcCfg.getAdSdkParams().mContext;
        Activity activity = SdkAdContext.getActivity(context);
        if (activity == null) {
            listener.onFail(21,
                    "SigmobRewardVideo\u5e7f\u544a\u9700\u8981Activity\u624d\u80fd\u8bf7\u6c42\uff01");
            return;
        }

        String posId = adSrcCfg.getPlacementId();
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        WindRewardAdRequest request = new WindRewardAdRequest(posId, null, null);
        // The listener is set before loadAd so this request's load result arrives here, and the
        // anonymous listener captures request, adSrcCfg and listener for the later callbacks.
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                listener.onSuccess(Collections.singletonList(request));
            }

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {

            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(request);
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                // End of play is reported only when the data listener also implements
                // IVLoadAdvertDataListener, and then onVideoPlayFinish and onRewardVideoPlayFinish
                // both fire, in that order, with the request. A plain ILoadAdvertDataListener gets
                // nothing here.
                AdSdkManager.ILoadAdvertDataListener tmp =
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener;
                if (tmp instanceof AdSdkManager.IVLoadAdvertDataListener) {
                    ((AdSdkManager.IVLoadAdvertDataListener)tmp).onVideoPlayFinish(request);
                    ((AdSdkManager.IVLoadAdvertDataListener)tmp).onRewardVideoPlayFinish(request);
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(request);
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // The WindRewardInfo passed on close is not forwarded; only the request reaches
                // onAdClosed.
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(request);
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                listener.onFail(windAdError.getErrorCode(), windAdError.getMessage());
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {

            }

        });
        windRewardedVideoAd.loadAd(activity, request);
    }

}
