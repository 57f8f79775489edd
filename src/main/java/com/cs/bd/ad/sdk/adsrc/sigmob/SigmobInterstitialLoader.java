/*
 * Requests a Sigmob interstitial ad for the configured placement and passes the SDK's callbacks on
 * to two listeners. The load outcome goes to the IAdLoadListener given to load, while show, click
 * and close events go to mLoadAdvertDataListener in the ad source's SDK params. The request needs
 * an Activity, so load fails at once when none can be resolved from the configured context. The
 * WindInterstitialAdRequest object itself is the ad handed to onSuccess and to every later event,
 * so a receiver can match those events to this load by identity.
 */
package com.cs.bd.ad.sdk.adsrc.sigmob;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.Collections;

/**
 * <br>Description: Sigmob插页广告加载
 */
public class SigmobInterstitialLoader implements AdLoader {


    @Override
    public void load(final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        Context context = adSrcCfg.getAdSdkParams().mContext;
        Activity activity = SdkAdContext.getActivity(context);
        // With no Activity nothing is sent to the SDK: the listener gets code 21 with a fixed
        // message, and load returns.
        if (activity == null) {
            listener.onFail(21,
                    "SigmobInterstitial\u5e7f\u544a\u9700\u8981Activity\u624d\u80fd\u8bf7\u6c42\uff01");
            return;
        }

        String posId = adSrcCfg.getPlacementId();
        WindInterstitialAd windInterstitialAd = WindInterstitialAd.sharedInstance();
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(posId, null, null);
        // The listener is attached to the shared SDK instance before loadAd is called below, so
        // the result of this request reports through it.
        windInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
            }

            // Preload outcomes are ignored, and the load is settled only by
            // onInterstitialAdLoadSuccess or onInterstitialAdLoadError.
            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                listener.onSuccess(Collections.singletonList(request));
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(request);
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {

            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(request);
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(request);
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                listener.onFail(windAdError.getErrorCode(), windAdError.getMessage());
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {

            }
        });
        windInterstitialAd.loadAd(activity, request);
    }

}
