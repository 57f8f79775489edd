/*
 * Base for the mediation-SDK loaders. load runs the mediation SDK initialization at most once,
 * builds an AdSlot from the caller's MsdkAdCfg or from defaults, and then calls the subclass's
 * startLoad. If the mediation config has not finished loading, the call is deferred through
 * MyTTSettingConfigCallback, which unregisters itself and calls startLoad when the config arrives.
 * Initialization is guarded by static flags and a lock object shared by every subclass and runs on
 * the main thread. A caller on another thread posts the work there and blocks until it is done.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.MsdkAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.DrawUtils;

public abstract class MSDKLoader implements AdLoader {
    /**
     * Set once initialization has run, or has been found unnecessary because there are no dynamic
     * client params or no config builder. After that, initTtAd returns at once, and this code
     * never clears it.
     */
    private static boolean sTtInit = false;
    /**
     * True while an initialization is in progress. A worker thread that finds it set waits on
     * sObject instead of posting a second init. Cleared in realInitTtAdSdk after the SDK call
     * returns.
     */
    private static boolean sInitializing = false;
    /**
     * Monitor for both flags and for the wait/notifyAll handshake between calling threads and the
     * main-thread init.
     */
    private static final Object sObject = new Object();

    @Override
    public void load(AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        LogUtils.d("MSDKLoader", "com.cs.bd.ad.sdk.adsrc.msdk.MSDKLoader.load");

        // 将程序的context、appid传递SDK
        initTtAd(adSrcCfg.getAdSdkParams().mContext, adSrcCfg.getAppId());
        LogUtils.d("MSDKLoader", "com.cs.bd.ad.sdk.adsrc.msdk.MSDKLoader.load-initEnd");
        // An AdSlot supplied in MsdkAdCfg overrides the defaults field by field. Without one, the
        // slot is built from the screen size and fixed values.
        MsdkAdCfg adCfg = adSrcCfg.getAdSdkParams().mMsdkAdCfg;
        AdSlot adslot = null;
        if (adCfg != null) {
            adslot = adCfg.adSlot;
        }
        String posId = adSrcCfg.getPlacementId();



        AdSlot.Builder builder = new AdSlot.Builder();

        if (adslot == null) {
            DrawUtils.resetDensity(adSrcCfg.getAdSdkParams().mContext);
            // Defaults: image size from DrawUtils' screen pixel fields, deep links on, the desired
            // count, a reward amount of 1, and fixed reward name, user id and media extra strings.
            builder.setImageAdSize(DrawUtils.sWidthPixels, DrawUtils.sHeightPixels)
                    .setSupportDeepLink(true)
                    .setAdCount(adSrcCfg.getDesireCount())
                    .setRewardName("金币")
                    .setRewardAmount(1)
                    .setUserID("user123")
                    .setMediaExtra("media_extra");
        } else {
            builder
                    .setImageAdSize(adslot.getImgAcceptedWidth(), adslot.getImgAcceptedHeight())
                    .setSupportDeepLink(adslot.isSupportDeepLink())
                    .setAdCount(adslot.getAdCount() > 0 ? adslot.getAdCount() : adSrcCfg.getDesireCount())
                    .setRewardName(adslot.getRewardName())
                    .setRewardAmount(adslot.getRewardAmount())
                    .setUserID(adslot.getUserID())
                    .setAdStyleType(adslot.getAdStyleType())
                    .setOrientation(adslot.getOrientation())
                    .setBannerSize(adslot.getBannerSize())
                    .setTTVideoOption(adslot.getTTVideoOption())
                    .setAdmobNativeAdOptions(adslot.getAdmobNativeAdOptions())
                    .setMediaExtra(adslot.getMediaExtra());
        }

        if (TTMediationAdSdk.configLoadSuccess()) { // 如果配置文件加载成功则直接加载广告
            startLoad(builder, adSrcCfg, listener);
        } else { // 如果配置文件还未加载成功则监听其加载完成后再加载广告
            LogUtils.w("Ad_SDK", "聚合sdk还没配置完成，等待回调");
            // The callback keeps this loader, the built slot builder, the config and the listener,
            // so the later startLoad receives exactly what this call prepared.
            TTMediationAdSdk.registerConfigCallback(new MyTTSettingConfigCallback(this, builder, adSrcCfg, listener));
        }
    }

    /**
     * 初始化TT广告sdk
     */
    public static void initTtAd(Context context, String appId) {
        // Fast path outside the lock. The flag is checked again inside the lock before any init
        // starts.
        if (sTtInit) {
            return;
        }
        // Missing dynamic client params or config builder marks initialization done without
        // calling the SDK, so later loads skip this lookup for good.
        ClientParams clientParams = AdSdkManager.getInstance().getDynamicTTClientParams();
        if (clientParams == null) {
            sTtInit = true;
            return;
        }
        TTAdConfig.Builder ttAdConfigBuilder = clientParams.getMSdkTtAdConfigBuilder();

        if (ttAdConfigBuilder == null) {
            sTtInit = true;
            return;
        }

        synchronized (sObject) {
            if (sTtInit) {
                return;
            }

            // Another thread is initializing, so wait for its notifyAll and return. An interrupt
            // also returns early. The main thread can't wait for the init posted to it: it
            // initializes below, and the posted init then finds sTtInit set.
            if (sInitializing && Looper.myLooper() != Looper.getMainLooper()) {
                //阻塞等待
                try {
                    sObject.wait();
                } catch (InterruptedException e) {
                    LogUtils.e(e.getMessage());
                }
                return;
            }

            // Set inside the lock before either branch, so a worker thread entering later waits
            // instead of starting its own init.
            sInitializing = true;// 标志此时正在初始化

            // On the main thread the SDK is initialized directly. sTtInit is set and waiters are
            // woken in finally, so an init that throws still releases them.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    realInitTtAdSdk(context, appId, ttAdConfigBuilder);
                } catch(Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    sTtInit = true;
                    sObject.notifyAll();
                }
            } else {
                // Off the main thread, the init is posted to the main looper. The runnable checks
                // sTtInit again under the lock because the main thread may have initialized in the
                // meantime.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (sObject) {
                            if (sTtInit) {
                                return;
                            }
                            try {
                                realInitTtAdSdk(context, appId, ttAdConfigBuilder);
                            } catch (Exception e) {
                                LogUtils.e(e.getMessage());
                            } finally {
                                sTtInit = true;
                                sObject.notifyAll();
                            }
                        }
                    }
                });

                //阻塞等待
                try {
                    // wait releases sObject so the posted runnable can enter its synchronized
                    // block. The notifyAll in its finally wakes this thread, which then leaves
                    // initTtAd.
                    sObject.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Applies appId to the shared config builder, initializes the mediation SDK and clears
     * sInitializing, with the caller holding sObject. If initialize throws, sInitializing stays
     * set. The caller's finally still sets sTtInit, and initTtAd returns before reading
     * sInitializing once sTtInit is set.
     */
    private static void realInitTtAdSdk(Context context, String appId, TTAdConfig.Builder ttAdConfigBuilder) {
        TTAdConfig ttAdConfig = ttAdConfigBuilder.appId(appId).build();
        TTMediationAdSdk.initialize(context, ttAdConfig);
        LogUtils.d("MSDKLoader", "TTAdsSdk.initialize，AppId = " + appId);
        sInitializing = false;
    }

    /**
     * Creates and loads the specific ad type. In this class it is called only after the mediation
     * config is ready, either directly from load or from MyTTSettingConfigCallback.
     */
    protected abstract void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener);

    /**
     * One-shot bridge for a deferred load, holding the arguments of a single load call until the
     * mediation config arrives.
     */
    static class MyTTSettingConfigCallback implements TTSettingConfigCallback {
        private final MSDKLoader msdkLoader;
        private final AdSlot.Builder builder;
        private final AdSrcCfg adSrcCfg;
        private final IAdLoadListener listener;

        public MyTTSettingConfigCallback(MSDKLoader msdkLoader, AdSlot.Builder builder,
                                         AdSrcCfg adSrcCfg, IAdLoadListener listener) {
            this.msdkLoader = msdkLoader;
            this.builder = builder;
            this.adSrcCfg = adSrcCfg;
            this.listener = listener;
        }

        @Override
        public void configLoad() {
            LogUtils.w("Ad_SDK", "聚合sdk还配置完成，加载广告");
            // Unregisters itself before starting the load, so a later config notification does not
            // start this load a second time.
            TTMediationAdSdk.unregisterConfigCallback(this);
            msdkLoader.startLoad(builder, adSrcCfg, listener);
        }

    }
}
