/*
 * Loads self-rendered native ads with the SDK's NativeUnifiedAD for the configured placement and
 * returns them as NativeUnifiedADData items. It ignores GdtAdCfg entirely, unlike GdtNativeLoader,
 * and reports only load success or no-ad to the IAdLoadListener.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.content.Context;

import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativesLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        String posId = adSrcCfg.getPlacementId();
        Context context = SdkAdContext.getContextPriorActivity(adSrcCfg.getAdSdkParams().mContext);
        NativeUnifiedAD adUnified = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // The SDK list is copied into a new ArrayList before it goes to onSuccess.
                listener.onSuccess(new ArrayList(list));
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onFail(error.getErrorCode(), error.getErrorMsg());
            }
        });
        // The request count comes from getDesireCount, and the SDK may deliver fewer ads than
        // asked for.
        adUnified.loadData(adSrcCfg.getDesireCount());
    }
}
