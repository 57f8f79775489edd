/*
 * Loads a banner ad through the ByteDance mediation SDK, using the slot builder prepared by
 * MSDKLoader, and bridges its events to two listeners. startLoad stores the builder, activity,
 * listener and config in fields so that loadAd can run later, either at once when the mediation
 * config is ready or from a config callback. Load success or failure goes to the IAdLoadListener.
 * Show, click and close events go to the load-advert-data listener carried in the ad params. A
 * second startLoad on the same instance replaces the state that a pending loadAd will read.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

public class MSDKBannerLoader extends MSDKLoader {

    /**
     * Activity resolved from the params' context. The banner view is built with it.
     */
    private Activity mActivity;

    /**
     * These fields are set in startLoad and read by loadAd and its callbacks, which may run after
     * startLoad has returned.
     */
    private AdSlot.Builder mBuilder;
    private IAdLoadListener mListener;
    private String posId;
    private AdSrcCfg mAdSrcCfg;


    @Override
    protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        this.mBuilder = builder;
        this.mActivity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
        this.mListener = listener;
        this.mAdSrcCfg = adSrcCfg;
        // Without an activity no banner view can be built, so the request fails at once with code
        // 21 and loadAd is never reached.
        if (mActivity == null) {
            listener.onFail(21, "MSDKSplash广告需要Activity才能请求！");
            return;
        }

        String appId = adSrcCfg.getAppId();
        posId = adSrcCfg.getPlacementId();


        Log.d("MSDKBannerLoader", "load: " + "posId = " + posId + ", appid =" + appId);

        if (TTMediationAdSdk.configLoadSuccess()) { // 如果配置文件加载成功则直接加载广告
            loadAd();
        } else { // 如果配置文件还未加载成功则监听其加载完成后再加载广告
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Kept as a field so that the same instance registered in startLoad can be unregistered after
     * a successful load.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };

    private void loadAd() {

        // Declared final so that the anonymous listeners can pass this same view object to the
        // data listener and to onSuccess.
        final TTBannerViewAd mTTBannerView = new TTBannerViewAd(mActivity, posId);
        mTTBannerView.setRefreshTime(30);
        mTTBannerView.setAllowShowCloseBtn(true);
        mTTBannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdClosed() {
                // Close, click and show events are forwarded with the banner object itself, so the
                // receiver can match them to the ad it got from onSuccess.
                mAdSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(mTTBannerView);

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                mAdSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(mTTBannerView);

            }

            @Override
            public void onAdShow() {
                mAdSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(mTTBannerView);

            }

            @Override
            public void onAdShowFail(AdError adError) {
            }

        });


        mTTBannerView.loadAd(mBuilder.build(), new TTAdBannerLoadCallBack() {
            @Override
            public void onAdLoaded() {
                Log.e("MSDKBannerLoader", "load banner ad success ");

                // A load callback with no view counts as a failure with code -1, so onSuccess only
                // delivers a banner that has a view.
                if (mTTBannerView.getBannerView() == null) {
                    mListener.onFail(-1, "TTBannerView.getBannerView() == null");
                    return;
                }
                mListener.onSuccess(Arrays.asList(mTTBannerView));

                // Unregistering after success stops a later config-load notification from calling
                // loadAd again for this instance.
                if (mSettingConfigCallback != null) {
                    TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
                }

            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e("MSDKBannerLoader", "load banner ad error : " + adError.code + ", " + adError.message);
                // Forwards the SDK's own error code and message unchanged.
                mListener.onFail(adError.code,adError.message);
            }
        });


    }
}
