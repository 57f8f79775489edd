/*
 * Loads a splash ad through the msdk API and reports it to an IAdLoadListener. startLoad needs an
 * Activity, builds the slot straight from the caller's builder with no style type set, and starts
 * the load with a time limit. On success it attaches a listener that forwards clicks, impressions
 * and dismissal to the request's data listener, then hands the ad over as a one-element list. Load
 * errors and timeouts go to onFail.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

/**
 * MSDKSplashLoader
 */
public class MSDKSplashLoader extends MSDKLoader {
	/**
	 * Passed as the timeout argument of loadAd; when it runs out, onAdLoadTimeout reports code -1
	 * with the message timeout.
	 */
	private static final int AD_TIME_OUT = 15000;

	@Override
	protected void startLoad(AdSlot.Builder builder, final AdSrcCfg adSrcCfg,
			final IAdLoadListener listener) {
		Activity activity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
		if (activity == null) {
			listener.onFail(21,"MSDKSplash广告需要Activity才能请求！");
			return;
		}
		adSrcCfg.getAppId();
		String placementId = adSrcCfg.getPlacementId();
		Log.d("TTSplashAd:", placementId+"");
		final TTSplashAd ttSplashAd = new TTSplashAd(activity, placementId);
		Log.d("TTSplashAd:", ttSplashAd.toString());
		AdSlot adSlot = builder.build();
		ttSplashAd.loadAd(adSlot, new TTSplashAdLoadCallback() {
			@Override
			public void onSplashAdLoadFail(AdError error) {
				Log.d("onSplashAdLoadFail: ", "errorcode:"+error.code+" , errormsg:"+error.message);
				listener.onFail(error.code,error.message);
			}

			@Override
			public void onSplashAdLoadSuccess() {
				Log.d("onSplashAdLoadSuccess: ", "success");
				// The interaction listener is attached only after a successful load, just before
				// the ad goes to the caller.
				ttSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
					@Override
					public void onAdClicked() {

						adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ttSplashAd);
					}

					@Override
					public void onAdShow() {

						adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ttSplashAd);
					}

					// Show failures and skips are not forwarded; only dismissal reports a close.
					@Override
					public void onAdShowFail(AdError adError) {

					}

					@Override
					public void onAdSkip() {

					}

					@Override
					public void onAdDismiss() {

						adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ttSplashAd);
					}
				});
				listener.onSuccess(Arrays.<Object>asList(ttSplashAd));
			}

			@Override
			public void onAdLoadTimeout() {
				Log.d("onAdLoadTimeout: ", "timeout");
				listener.onFail(-1,"timeout");
			}
		},AD_TIME_OUT);

	}
}
