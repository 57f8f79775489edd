/*
 * Loads a splash ad. startLoad wraps the request in a runnable that CustomThreadExecutorProxy runs
 * on the main thread. The SDK gets the request's timeout, narrowed to int. Both SDK errors and
 * timeouts go to onFail, so the caller sees one failure path. On load, a listener is attached that
 * forwards click and show events to mLoadAdvertDataListener, and then the ad is reported as a
 * one-element list.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

import java.util.Arrays;

public class TTSplashLoader extends TTLoader {
    @Override
    protected void startLoad(final AdSlot.Builder adSlot,
                             final AdSrcCfg cfg,
                             final IAdLoadListener listener) {
        final Context context =
                SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);

        // Everything the runnable uses is final, because it runs later on the main thread rather
        // than in this call.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The slot is built inside the runnable, so it reflects the builder's state when
                // the runnable runs, not when it was posted.
                TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(
                        adSlot.build(),
                        new TTAdNative.SplashAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                listener.onFail(code, message);
                            }

                            @Override
                            public void onTimeout() {
                                // A timeout has no SDK code, so it is reported with code -1 and
                                // the message "onTimeout".
                                listener.onFail(-1, "onTimeout");
                            }

                            @Override
                            public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
                                // Attached before onSuccess, so click and show events are
                                // forwarded from the ad's first display.
                                ttSplashAd.setSplashInteractionListener(
                                        new TTSplashAd.AdInteractionListener() {
                                            @Override
                                            public void onAdClicked(View view, int type) {
                                                cfg.getAdSdkParams()
                                                        .mLoadAdvertDataListener
                                                        .onAdClicked(ttSplashAd);
                                            }

                                            @Override
                                            public void onAdShow(View view, int type) {
                                                cfg.getAdSdkParams()
                                                        .mLoadAdvertDataListener
                                                        .onAdShowed(ttSplashAd);
                                            }

                                            // Skip and time-over events are not passed on to the
                                            // caller.
                                            @Override
                                            public void onAdSkip() {
                                            }

                                            @Override
                                            public void onAdTimeOver() {
                                            }
                                        }
                                );
                                listener.onSuccess(Arrays.asList(new Object[]{ttSplashAd}));
                            }
                        }, ((int) cfg.getAdSdkParams().mTimeOut));
            }
        };
        // The load itself always starts from the main thread, whatever thread called load.
        CustomThreadExecutorProxy.getInstance().runOnMainThread(runnable);
    }
}
