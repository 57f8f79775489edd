/*
 * Loads a rewarded video ad once the msdk config is available. startLoad saves its arguments in
 * fields, then either calls loadAd directly or registers a config callback that calls loadAd when
 * the config arrives. loadAd builds the slot from the saved builder, requests the ad and reports
 * to the saved listener. This is why the fields must be set before either path runs.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

public class MSDKRewardVideoLoader extends MSDKLoader {

	/**
	 * State shared between startLoad and a possibly deferred loadAd; a second startLoad before the
	 * config arrives overwrites it, so the pending load uses the latest request.
	 */
	private AdSlot.Builder mBuilder ;
	private Activity mActivity;
	private String mAppID;
	private String mVerticalCodeId;
	private IAdLoadListener mListener;

	@Override
	protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
		mBuilder = builder;
		mListener = listener;
		mActivity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
		if (mActivity == null) {
			listener.onFail(21,"GdtSplash广告需要Activity才能请求！");
			return;
		}
		mAppID = adSrcCfg.getAppId();
		mVerticalCodeId = adSrcCfg.getPlacementId();
		//判断当前config配置是否存在
		if (TTMediationAdSdk.configLoadSuccess()) {
			Log.e("MSDKRewardVideoLoader", "load ad 当前config配置存在，直接加载广告");
			loadAd();
		} else {
			//config配置不存在，先请求config配置
			Log.e("MSDKRewardVideoLoader", "load ad 当前config配置不存在，正在请求config配置....");
			// The registered callback calls loadAd() when the config arrives; it is unregistered
			// once that ad load succeeds or fails.
			TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
		}
	}

	/**
	 * One callback instance per loader, so registering and unregistering refer to the same object.
	 */
	private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
		@Override
		public void configLoad() {
			Log.e("MSDKRewardVideoLoader", "load ad 在config 回调中加载广告");
			loadAd();
		}
	};

	private void loadAd(){
		// Final so the success callback can hand this same instance to the listener.
		final TTRewardAd mttRewardAd = new TTRewardAd(mActivity, mVerticalCodeId);
		mttRewardAd.loadRewardAd(mBuilder.build(), new TTRewardedAdLoadCallback() {
			@Override
			public void onRewardVideoLoadFail(AdError adError) {
				Log.e("MSDKRewardVideoLoader", "load RewardVideo ad error : " + adError.code + ", " + adError.message);
				mListener.onFail(adError.code, adError.message);
				TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
			}
			@Override
			public void onRewardVideoAdLoad() {
				mListener.onSuccess(Arrays.<Object>asList(mttRewardAd));
				Log.e("MSDKRewardVideoLoader", "load RewardVideo ad success !");
				//广告加载成功，移除config配置的监听器
				if (mSettingConfigCallback != null)
					TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
			}

			@Override
			public void onRewardVideoCached() {
				// Caching only logs; the listener hears only of load success or failure.
				Log.d("MSDKRewardVideoLoader", "onRewardVideoCached....缓存成功");
			}
		});
	}
}
