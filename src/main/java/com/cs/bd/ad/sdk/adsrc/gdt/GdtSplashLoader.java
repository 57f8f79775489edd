/*
 * Fetches a splash ad, which needs an Activity, and reports it to the caller. A ListenerWrapper is
 * handed to the SplashAD constructor and the real listener is attached afterwards, so callbacks
 * can refer to the splashAD instance. Both onADLoaded and onADPresent report success to
 * IAdLoadListener. Present, click, dismiss and tick events go to the request's
 * ILoadAdvertDataListener. Any throwable during construction or fetch becomes an onFail.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.app.Activity;
import android.view.View;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

/**
 * @Description 广点通开屏广告
 */
public class GdtSplashLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        // When no Activity can be obtained from the context, the request fails at once and no SDK
        // object is created.
        Activity activity = SdkAdContext.getActivity(adSrcCfg.getAdSdkParams().mContext);
        if (activity == null) {
            listener.onFail(21, "GdtSplash广告需要Activity才能请求！");
            return;
        }
        String appId = adSrcCfg.getAppId();
        String posId = adSrcCfg.getPlacementId();
        ListenerWrapper listenerWrapper = new ListenerWrapper();
        // A SplashCfg is read only when GdtAdCfg exists. Otherwise the skip view stays null and
        // the fetch time stays 0.
        GdtAdCfg.SplashCfg cfg = adSrcCfg.getAdSdkParams().mGdtAdCfg != null
                ? adSrcCfg.getAdSdkParams().mGdtAdCfg.getSplashCfg() : null;
        View skipView = null; // 自定义跳过按钮
        int fetchTime = 0;// 拉取广告的超时时长
        if (cfg != null) {
            cfg.getContainer();
            // Only the skip view and the fetch delay from SplashCfg reach the SplashAD
            // constructor.
            skipView = cfg.getSkipView();
            cfg.getFloatView();
            fetchTime = cfg.getFetchDelay();
            cfg.getTags();
        }
        // Both SplashAD construction and fetchAdOnly are inside the try, so a failure from the SDK
        // there is turned into onFail instead of being thrown to the caller.
        try {
            SplashAD splashAD = new SplashAD(activity, skipView, posId, listenerWrapper, fetchTime);
            listenerWrapper.setListener(new SplashADListener() {
                @Override
                public void onADPresent() {
                    // Presenting the ad reports success and then the shown event, so onSuccess
                    // fires here even if onADLoaded already fired it.
                    listener.onSuccess(Arrays.asList(new Object[]{splashAD}));
                    adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(splashAD);
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                    adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(splashAD);
                }

                @Override
                public void onADTick(long time) {
                    AdSdkManager.ILoadAdvertDataListener listenerTmp = adSrcCfg.getAdSdkParams().mLoadAdvertDataListener;
                    // Countdown ticks go only to listeners that implement
                    // ITickLoadAdvertDataListener, together with the remaining time the SDK
                    // reports.
                    if (listenerTmp instanceof AdSdkManager.ITickLoadAdvertDataListener) {
                        ((AdSdkManager.ITickLoadAdvertDataListener) listenerTmp).onAdTick(splashAD, time);
                    }
                }

                @Override
                public void onADDismissed() {
                    adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(splashAD);
                }

                @Override
                public void onNoAD(AdError adError) {
                    listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onADLoaded(long time) {
                    // A fetched ad is reported as soon as it loads, before it is presented, so the
                    // caller gets splashAD and can show it later.
                    listener.onSuccess(Arrays.asList(new Object[]{splashAD}));
                }
            });
            // fetchAdOnly loads without displaying the ad. Display happens later on the returned
            // SplashAD, which is what leads to onADPresent.
            splashAD.fetchAdOnly();
        } catch (Throwable tr) {
            LogUtils.w("Ad_SDK", "GdtSplash error", tr);
            // The exception message is appended to the failure text so the caller can see why
            // construction or fetching failed.
            listener.onFail(21, "GdtSplash广告请求错误，尝试更新广点通sdk到最新版！error:\n" + tr.getMessage());
        }
    }

    /**
     * Delays delivery until the real listener exists. Events that arrive while mListener is null
     * are dropped, apart from load and present, which set mLoadCalled.
     */
    static class ListenerWrapper implements SplashADListener {

        private SplashADListener mListener;
        private boolean mLoadCalled;

        /**
         * When a load or present arrived earlier, attaching replays onADPresent, even if the
         * earlier event was onADLoaded. The replay therefore reports success and the shown event
         * through the new listener.
         */
        void setListener(SplashADListener listener) {
            this.mListener = listener;
            // The ad may have loaded before the listener was attached
            if (mLoadCalled) {
                listener.onADPresent();
            }
        }

        @Override
        public void onADDismissed() {
            if (mListener != null) {
                mListener.onADDismissed();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (mListener != null) {
                mListener.onNoAD(adError);
            }
        }

        @Override
        public void onADPresent() {
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onADPresent();
            }
        }

        @Override
        public void onADExposure() {
            if (mListener != null) {
                mListener.onADExposure();
            }
        }

        @Override
        public void onADLoaded(long time) {
            mLoadCalled = true;
            if (mListener != null) {
                // Exceptions from the inner onADLoaded are caught and printed here so they don't
                // escape into the SDK callback. Other forwarded callbacks have no such guard.
                try {
                    mListener.onADLoaded(time);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onADClicked() {
            if (mListener != null) {
                mListener.onADClicked();
            }
        }

        @Override
        public void onADTick(long time) {
            if (mListener != null) {
                mListener.onADTick(time);
            }
        }
    }
}
