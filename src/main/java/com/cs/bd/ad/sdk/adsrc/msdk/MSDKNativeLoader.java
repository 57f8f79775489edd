/*
 * Requests a native ad through the msdk unified native API and hands the first returned ad to an
 * IAdLoadListener. The flow matches MSDKNativeExpressLoader step for step, except that the slot
 * gets style type 2.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.utils.DataUtil;

import java.util.Arrays;
import java.util.List;

/**
 * MSDKNativeLoader
 */
public class MSDKNativeLoader extends MSDKLoader {

	@Override
	protected void startLoad(AdSlot.Builder builder, final AdSrcCfg adSrcCfg,final IAdLoadListener listener) {
		// Without an Activity the request fails at once with code 21, the same code the other
		// loaders here use.
		Activity activity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
		if (activity == null) {
			listener.onFail(21,"MSDKSplash广告需要Activity才能请求！");
			return;
		}
		adSrcCfg.getAppId();
		String placementId = adSrcCfg.getPlacementId();
		TTUnifiedNativeAd mTTAdNative = new TTUnifiedNativeAd(activity, placementId);
		AdSlot adSlot = builder
				.setAdStyleType(2)
				.build();
		mTTAdNative.loadAd(adSlot, new TTNativeAdLoadCallback() {
			@Override
			public void onAdLoaded(List<TTNativeAd> ads) {
				Log.d("MSDKNativeLoader", "onAdLoaded"+ads.size());
				if (DataUtil.isEmpty(ads)) {
					return;
				}
				// Only the first ad is used; any further ads in the list are dropped.
				final TTNativeAd ttNativeAd=DataUtil.getFirst(ads);
				ttNativeAd.setTTNativeAdListener(new TTNativeAdListener() {//开发者需要自定义的广告交互类
					@Override
					public void onAdClick() {//广告被点击的回调
						adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ttNativeAd);
					}

					@Override
					public void onAdShow() {//广告被展示的回调
						adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ttNativeAd);
					}
				});
				//渲染广告 (注意：程序自定义渲染无需进行该操作,renderAd只适合adn模板渲染)
				ttNativeAd.render();
				// render() runs before onSuccess, so the caller receives an ad whose render has
				// already been requested.
				listener.onSuccess(Arrays.<Object>asList(ttNativeAd));
			}

			@Override
			public void onAdLoadedFial(AdError adError) {
				Log.d("MSDKNativeLoader", "onError: "+" code=" + adError.code + " , msg=" + adError.message);
				// SDK errors pass through unchanged, code and message, to the caller's listener.
				listener.onFail(adError.code,adError.message);
			}
		});
	}
}
