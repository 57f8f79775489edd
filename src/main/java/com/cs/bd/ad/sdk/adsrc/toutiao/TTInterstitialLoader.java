/*
 * Loads Toutiao interstitial ads for the configured placement. startLoad picks express
 * interstitials when the TouTiaoAdCfg in the SDK params exists and enables interstitial express,
 * and normal interaction ads otherwise, including when that config is null. The normal path
 * attaches a listener that forwards click, show and dismiss of the loaded TTInteractionAd to
 * mLoadAdvertDataListener, then hands the ad to onSuccess. The express path hands the loaded list
 * to onSuccess without attaching any listener. Load errors on either path go to onFail.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <br> Description: 头条插页广告加载
 */
public class TTInterstitialLoader extends TTLoader {

    private void loadNormal(Context context, AdSlot.Builder builder, final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadInteractionAd(builder.build(), new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onInteractionAdLoad(final TTInteractionAd ttInteractionAd) {
                // The listener is attached before onSuccess, so events for this ad reach
                // mLoadAdvertDataListener with the same TTInteractionAd object the load listener
                // receives; dismiss is forwarded as onAdClosed.
                ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ttInteractionAd);
                    }

                    @Override
                    public void onAdShow() {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ttInteractionAd);
                    }

                    @Override
                    public void onAdDismiss() {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ttInteractionAd);
                    }
                });
                // This builds a one-element List<Object>, and the explicit type argument keeps the
                // list from being typed as List<TTInteractionAd>.
                listener.onSuccess(Arrays.<Object>asList(ttInteractionAd));
            }
        });
    }

    private void loadExpress(Context context, AdSlot.Builder builder,final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadInteractionExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Every express ad in the SDK's list is copied into a List<Object>, and an empty
                // list is still reported as success.
                listener.onSuccess(new ArrayList<Object>(list));
            }
        });
    }


    @Override
    protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {

        Context context = SdkAdContext.getContextPriorActivity(adSrcCfg.getAdSdkParams().mContext);

        // 广告请求配置
        TouTiaoAdCfg touTiaoAdCfg = adSrcCfg.getAdSdkParams().mTouTiaoAdCfg;
        if (touTiaoAdCfg != null && touTiaoAdCfg.isUseInterstitialAdExpress()) {
            loadExpress(context, builder, adSrcCfg, listener);
        } else {
            loadNormal(context, builder, adSrcCfg, listener);
        }

    }
}
