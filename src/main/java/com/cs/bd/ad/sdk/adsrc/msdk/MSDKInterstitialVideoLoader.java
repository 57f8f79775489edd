/*
 * Loads a full-screen video ad through the ByteDance mediation SDK with the slot from MSDKLoader.
 * Unlike the other mediation loaders it attaches no event listener. Only load success, reported as
 * a one-element list, and load failure, with the SDK's code and message, reach the caller.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

public class MSDKInterstitialVideoLoader extends MSDKLoader {

    @Override
    protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        Activity mActivity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
        // Code 21 is returned when no activity can be resolved, before the ad object is built.
        if (mActivity == null) {
            listener.onFail(21, "MSDKSplash广告需要Activity才能请求！");
            return;
        }

        String appId = adSrcCfg.getAppId();
        String posId = adSrcCfg.getPlacementId();

        final TTFullVideoAd mTTFullVideoAd = new TTFullVideoAd(mActivity, posId);


        mTTFullVideoAd.loadFullAd(builder.build(), new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                listener.onFail(adError.code,adError.message);
            }

            @Override
            public void onFullVideoAdLoad() {
                // Success is reported from the load callback, not from onFullVideoCached, which
                // does nothing.
                listener.onSuccess(Arrays.asList(mTTFullVideoAd));
            }

            @Override
            public void onFullVideoCached() {

            }
        });
    }
}
