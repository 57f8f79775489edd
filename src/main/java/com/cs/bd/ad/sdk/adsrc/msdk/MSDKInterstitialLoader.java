/*
 * Loads an interstitial ad through the ByteDance mediation SDK with the slot prepared by
 * MSDKLoader and reports it to the caller. startLoad resolves an activity, creates the ad and
 * starts loading it. On success it first attaches an event listener that forwards click, close and
 * show to the load-advert-data listener in the ad params, then hands the ad to onSuccess. A
 * failure returns the SDK's code and message.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

public class MSDKInterstitialLoader extends MSDKLoader {


    @Override
    protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        // Without an activity the request fails with code 21 and no ad object is created.
        Activity mActivity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
        if (mActivity == null) {
            listener.onFail(21, "MSDKSplash广告需要Activity才能请求！");
            return;
        }

        String appId = adSrcCfg.getAppId();
        String posId = adSrcCfg.getPlacementId();

        // Declared final so that the anonymous callbacks can pass this same instance to both
        // listeners.
        final TTInterstitialAd mInterstitialAd = new TTInterstitialAd(mActivity, posId);


        mInterstitialAd.loadAd(builder.build(), new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {

                // The event listener is attached before onSuccess, so events from a show started
                // by the receiver of onSuccess already reach the data listener.
                mInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onInterstitialAdClick() {
                        // Click, close and show are forwarded with the ad object so the receiver
                        // can match them to the ad from onSuccess, while open, left-application
                        // and show-fail do nothing.
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(mInterstitialAd);

                    }

                    @Override
                    public void onInterstitialClosed() {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(mInterstitialAd);

                    }

                    @Override
                    public void onInterstitialShow() {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(mInterstitialAd);

                    }

                    @Override
                    public void onInterstitialShowFail(AdError adError) {

                    }
                });
                // Wrapped in a one-element list to match the list form of the load listener.
                listener.onSuccess(Arrays.asList(mInterstitialAd));
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                Log.d("MSDKInterstitialLoader","load fail");
                listener.onFail(adError.code,adError.message);
            }
        });
    }
}
