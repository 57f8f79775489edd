/*
 * Loads a Sigmob splash ad without showing it, through loadAdOnly, and acts as the SDK's listener
 * itself. load stores its config and load listener in fields that the callbacks below read, so
 * load must run before any callback. A second load on the same instance replaces those fields. The
 * WindSplashAD created in load is the object passed to onSuccess and to the show, click and close
 * events.
 */
package com.cs.bd.ad.sdk.adsrc.sigmob;

import android.app.Activity;

import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.Collections;

/**
 * <br>Description: Sigmob开屏广告加载
 */
public  class SigmobSplashLoader implements AdLoader, WindSplashADListener {

    private AdSrcCfg adSrcCfg;
    private IAdLoadListener listener;
    private WindSplashAD windSplashAD;

    @Override
    public void load(final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        Activity activity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
        // When no Activity resolves, the fields are left untouched and the load listener gets code
        // 21.
        if (activity == null) {
            listener.onFail(21,
                    "SigmobSplash\u5e7f\u544a\u9700\u8981Activity\u624d\u80fd\u8bf7\u6c42\uff01");
            return;
        }

        this.adSrcCfg = adSrcCfg;
        this.listener = listener;

        String posId = adSrcCfg.getPlacementId();
        WindSplashAdRequest request = new WindSplashAdRequest(posId, null, null);
        // Passing this registers the loader as the SDK listener, and windSplashAD is assigned
        // before loadAdOnly runs so the callbacks can use it.
        windSplashAD = new WindSplashAD(activity, request, this);
        windSplashAD.loadAdOnly();
    }

    @Override
    public void onSplashAdSuccessPresent() {
        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(windSplashAD);
    }

    @Override
    public void onSplashAdSuccessLoad() {
        listener.onSuccess(Collections.singletonList(windSplashAD));
    }

    @Override
    public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
        listener.onFail(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onSplashAdClicked() {
        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(windSplashAD);
    }

    @Override
    public void onSplashClosed() {
        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(windSplashAD);
    }

}
