/*
 * Loads Toutiao banner ads through TTAdSdk for the configured placement. startLoad picks one of
 * two paths from the TouTiaoAdCfg in the SDK params. It loads express banners when that config
 * exists and enables banner express, and normal banners otherwise, including when the config is
 * null. Both paths report errors and loaded ads to the IAdLoadListener. The normal path also wires
 * each banner's show and click events to mLoadAdvertDataListener, while express ads are handed
 * over with no interaction listener set here.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <br> Description: 头条Banner广告加载
 */
public class TTBannerLoader extends TTLoader {

    private void loadNormal(Context context, AdSlot.Builder builder, final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadBannerAd(builder.build(), new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd banner) {
                // The interaction listener is set before onSuccess, so show and click events reach
                // mLoadAdvertDataListener with the same banner object the load listener received.
                banner.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(banner);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        adSrcCfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(banner);
                    }

                });
                // The explicit <Object> type argument makes this single-banner list a List<Object>
                // rather than a List<TTBannerAd>.
                listener.onSuccess(Arrays.<Object>asList(banner));
            }

        });
    }

    private void loadExpress(Context context, AdSlot.Builder builder,final AdSrcCfg adSrcCfg, final IAdLoadListener listener) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadBannerExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Copying into an ArrayList<Object> turns the List<TTNativeExpressAd> into a
                // List<Object>, which Java generics do not allow by plain assignment; an empty
                // list is still passed on as a success.
                listener.onSuccess(new ArrayList<Object>(list));
            }
        });
    }

    @Override
    protected void startLoad(AdSlot.Builder builder, AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(adSrcCfg.getAdSdkParams().mContext);
        // 广告请求配置
        TouTiaoAdCfg touTiaoAdCfg = adSrcCfg.getAdSdkParams().mTouTiaoAdCfg;
        if (touTiaoAdCfg != null && touTiaoAdCfg.isUseBannerAdExpress()) {
            LogUtils.i("TTBannerLoader.startLoad: " +adSrcCfg.getPlacementId()+", loadExpress");
            loadExpress(context, builder, adSrcCfg, listener);
        } else {
            LogUtils.i("TTBannerLoader.startLoad: " +adSrcCfg.getPlacementId()+", loadNormal");
            loadNormal(context, builder, adSrcCfg, listener);
        }
    }
}
