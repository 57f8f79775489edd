/*
 * Loads Toutiao Draw feed ads for the configured placement. startLoad chooses express Draw ads
 * when the TouTiaoAdCfg in the SDK params exists and enables Draw express, and normal Draw feed
 * ads otherwise, including when that config is null. On either path errors go to the
 * IAdLoadListener's onFail and the loaded list goes to onSuccess. No show, click or close events
 * are wired here.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> Description: 今日头条Draw信息流广告加载
 */
public class TTDrawFeedLoader extends TTLoader {

    private void loadNormal(Context context, AdSlot.Builder builder, final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadDrawFeedAd(builder.build(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // The SDK's typed list is copied into an ArrayList<Object>, so every ad in it is
                // passed on, and an empty list still counts as success.
                listener.onSuccess(new ArrayList<Object>(list));
            }
        });
    }

    private void loadExpress(Context context, AdSlot.Builder builder,final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadExpressDrawFeedAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // This is the same copy as the normal path, so callers get a List<Object>
                // whichever branch startLoad took.
                listener.onSuccess(new ArrayList<Object>(list));
            }
        });
    }


    @Override
    protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(adSrcCfg.getAdSdkParams().mContext);
        // 广告请求配置
        TouTiaoAdCfg touTiaoAdCfg = adSrcCfg.getAdSdkParams().mTouTiaoAdCfg;
        if (touTiaoAdCfg != null && touTiaoAdCfg.isUseDrawAdExpress()) {
            loadExpress(context, builder, adSrcCfg, listener);
        } else {
            loadNormal(context, builder, adSrcCfg, listener);
        }
    }
}
