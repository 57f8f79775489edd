/*
 * Requests content ads through the SDK's ContentAD and passes the outcome to the caller's
 * IAdLoadListener. Page number, channel and the manual-operation flag come from the optional
 * GdtAdCfg, with 1, 98 and true used when it is null.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeContentLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg adSrcCfg, IAdLoadListener listener) {
        String appId = adSrcCfg.getAppId();
        String posId = adSrcCfg.getPlacementId();
        GdtAdCfg gdtAdCfg = adSrcCfg.getAdSdkParams().mGdtAdCfg;
        int pageNum = 1;
        int channel = 98;
        boolean op = true;
        if (gdtAdCfg != null) {
            pageNum = gdtAdCfg.getPageNumber();
            channel = gdtAdCfg.getChannel();
            op = gdtAdCfg.isManualOperation();
        }
        ContentAD contentAD = new ContentAD(adSrcCfg.getAdSdkParams().mContext, appId, posId, new ContentAD.ContentADListener() {
            public void onContentADLoaded(List<ContentAdData> list) {
                // The loaded items are copied into a new ArrayList before they go to onSuccess.
                listener.onSuccess(new ArrayList(list));
            }

            public void onContentADStatusChanged(ContentAdData contentAdData) {
            }

            public void onContentADError(ContentAdData contentAdData, int i) {
            }

            // Only this callback reports failure, and it sends the SDK's code with a fixed
            // message. Per-item errors, status changes and video loads do nothing here.
            public void onNoContentAD(int i) {
                listener.onFail(i, "错误码参照广点通官方说明");
            }

            public void onADVideoLoaded(ContentAdData contentAdData) {
            }
        });
        // The request starts only after the listener is attached in the constructor, so every
        // result comes back through it.
        contentAD.loadAD(pageNum, channel, op);
    }
}
