/*
 * Loads ads from the TTAdSdk for one ad source. The final load method first makes sure the SDK has
 * been initialised for the process. It then builds an AdSlot.Builder, either from fixed defaults
 * or by copying a preset AdSlot from the TouTiaoAdCfg, and always sets the placement id as the
 * code id. It hands the builder to the subclass's startLoad, which makes the request and reports
 * to the IAdLoadListener. The init state lives in static flags shared by every loader and guarded
 * by one lock; the SDK init itself runs on the main thread, and worker threads post it there and
 * wait.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.DrawUtils;

public abstract class TTLoader implements AdLoader {
    /**
     * Set once init has finished, or once it was skipped for lack of config. Nothing resets it, so
     * later calls return from initTtAd at the first check.
     */
    private static boolean sTtInit = false;
    /**
     * True from the moment a thread claims the init until realInitTtAdSdk returns normally. Other
     * non-main threads use it to wait rather than start a second init.
     */
    private static boolean sInitializing = false;
    /**
     * 线程同步锁
     */
    private static final Object sObject = new Object();

    /**
     * Gets a builder that already has its code id and size fields set. It must build the slot,
     * start the SDK request and report the result through the listener.
     */
    protected abstract void startLoad(AdSlot.Builder adSlot,
            AdSrcCfg cfg, IAdLoadListener listener);

    @Override
    public final void load(
            final AdSrcCfg cfg, final IAdLoadListener listener) {
        LogUtils.d("yxq", "com.cs.bd.ad.sdk.adsrc.toutiao.TTLoader.load");
        // Runs before getAdManager, because the manager can be null until init has happened; the
        // null check below covers init that was skipped or failed.
        initTtAd(cfg.getAdSdkParams().mContext, cfg.getAppId());
        LogUtils.d("yxq", "com.cs.bd.ad.sdk.adsrc.toutiao.TTLoader.load-initEnd");

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            listener.onFail(21, "需要先初始化穿山甲广告sdk");
            return;
        }

        TouTiaoAdCfg ttCfg = cfg.getAdSdkParams().mTouTiaoAdCfg;
        AdSlot preAdSlot = null;
        // A preset slot in the caller's TouTiaoAdCfg takes precedence over the built-in defaults
        // below.
        if (ttCfg != null) {
            preAdSlot = ttCfg.adSlot;
        }
        String codeId = cfg.getPlacementId();
        AdSlot.Builder builder = new AdSlot.Builder();
        if (preAdSlot == null) {
            // Default path: the image size comes from the screen pixel sizes held by DrawUtils,
            // read right after resetDensity is called with this context.
            DrawUtils.resetDensity(cfg.getAdSdkParams().mContext);

            builder.setImageAcceptedSize(DrawUtils.sWidthPixels, DrawUtils.sHeightPixels)
                    .setSupportDeepLink(true)
                    // 请求广告数量
                    .setAdCount(cfg.getDesireCount())
                    // 激励视频专用，接收奖励的名称
                    .setRewardName("金币")
                    // 激励视频专用，接收奖励的数量
                    .setRewardAmount(1)
                    // 用户id
                    .setUserID("user123")
                    .setMediaExtra("media_extra");
            // Only the native loader sets a native ad type; the other subclasses leave it unset.
            if (this instanceof TTNativeLoader) {
                builder.setNativeAdType(1);
            }
        } else {
            builder.setImageAcceptedSize(preAdSlot.getImgAcceptedWidth(),
                    preAdSlot.getImgAcceptedHeight())
                    .setSupportDeepLink(preAdSlot.isSupportDeepLink())
                    .setAdCount(preAdSlot.getAdCount() > 0 ? preAdSlot.getAdCount() :
                            cfg.getDesireCount())
                    // 激励视频专用，接收奖励的名称
                    .setRewardName(preAdSlot.getRewardName())
                    // 激励视频专用，接收奖励的数量
                    .setRewardAmount(preAdSlot.getRewardAmount())
                    // 用户id
                    .setUserID(preAdSlot.getUserID())
                    .setOrientation(preAdSlot.getOrientation())
                    .setMediaExtra(preAdSlot.getMediaExtra())
                    .setExpressViewAcceptedSize(preAdSlot.getExpressViewAcceptedWidth(),
                            preAdSlot.getExpressViewAcceptedHeight());
            if (this instanceof TTNativeLoader) {
                builder.setNativeAdType(preAdSlot.getNativeAdType());
            }
        }
        // The preset's code id is never copied, so the placement id from cfg always decides which
        // slot is requested.
        builder.setCodeId(codeId);

        // Runs only after initTtAd has returned, which on a worker thread may be after waiting for
        // the main-thread init.
        startLoad(builder, cfg, listener);
    }

    public static void initTtAd(final Context context, final String appId) {
        LogUtils.d("yxq", "initTtAd sTtInit = " + sTtInit);
        // Unlocked fast path; the flag is checked again under the lock below.
        if (!sTtInit) {
            ClientParams dynamicTTClientParams = AdSdkManager.getInstance().
                    getDynamicTTClientParams();
            // With no dynamic params or config builder, init is marked done without calling
            // TTAdSdk.init. From then on, load depends on whatever getAdManager returns.
            if (dynamicTTClientParams == null) {
                sTtInit = true;
                return;
            }

            final TTAdConfig.Builder ttAdConfigBuilder = dynamicTTClientParams.getTtAdConfigBuilder();
            LogUtils.d("yxq", "initTtAd ttAdConfigBuilder = " + ttAdConfigBuilder);
            if (ttAdConfigBuilder == null) {
                sTtInit = true;
                return;
            }

            synchronized (sObject) {
                // Checked again because another thread may have finished init between the unlocked
                // check and taking the lock.
                if (!sTtInit) {
                    // Another thread started init, so this one waits for its notifyAll instead of
                    // initialising a second time. An interrupt just ends the wait. The main thread
                    // can't wait for the init posted to it: it initializes, and the posted init
                    // then finds sTtInit set.
                    if (sInitializing && Looper.myLooper() != Looper.getMainLooper()) {
                        try {
                            // wait releases sObject, so the thread doing the init can take it and
                            // call notifyAll.
                            sObject.wait();
                        } catch (InterruptedException e) {
                            LogUtils.e(e.getMessage());
                        }
                    } else {
                        // Claims the init under the lock, so later non-main threads take the wait
                        // branch.
                        sInitializing = true;
                        // 初始化穿山甲sdk需在主线程中执行
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            // The main thread initialises directly. The finally block sets sTtInit
                            // even when init throws, so a failed init is not retried.
                            try {
                                realInitTtAdSdk(context, appId, ttAdConfigBuilder);
                            } catch (Exception e) {
                                LogUtils.e(e.getMessage());
                            } finally {
                                sTtInit = true;
                                sObject.notifyAll();
                            }
                        } else {
                            // The posted runnable takes the same lock and returns at once if
                            // sTtInit is already set, for example after the main thread
                            // initialised in the meantime.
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
                            try {
                                // Releases the lock so the posted runnable can enter its
                                // synchronized block; its finally block wakes this thread with
                                // notifyAll.
                                sObject.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes appId into the shared config builder before building. sInitializing is cleared only
     * when TTAdSdk.init returns without throwing.
     */
    private static void realInitTtAdSdk(Context context, String appId,
            TTAdConfig.Builder ttAdConfigBuilder) {
        TTAdSdk.init(context, ttAdConfigBuilder.appId(appId).build());
        LogUtils.d("yxq", "TTAdSdk.init，AppId = " + appId);
        sInitializing = false;
    }
}
