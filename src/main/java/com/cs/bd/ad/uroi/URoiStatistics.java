/*
 * Reports ad operations to UROIStatsSdk after a one-time init with a non-empty roi id; the static
 * flag sHasRoiId gates every report. For each event, the data item's source code selects an ADN
 * value, and some sources are skipped entirely. A request id is reused from the item, or generated
 * and stored back, so later events for the same item share it. On ad_show the price comes from
 * URoiEcpmManager's cached bean, looked up by channel and ad id.
 */
package com.cs.bd.ad.uroi;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.http.signature.Signature;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.utils.AppUtils;

public class URoiStatistics {
    public static final String LOG_TAG = "Ad_SDK" + "_URoiStatistics";
    /**
     * Set only once a non-empty roi id was accepted; true means AppLog and UROIStatsSdk were
     * initialised.
     */
    private static boolean sHasRoiId = false;

    public static boolean isInit() {
        return sHasRoiId;
    }

    public static void init(Context context, String roiId) {
        if (sHasRoiId) {
            return;
        }
        if (TextUtils.isEmpty(roiId)) {
            return;
        }
        // Set before the SDK init calls, so any later call to init returns at once.
        sHasRoiId = true;
        String channel = "未知";
        InitConfig config = new InitConfig(roiId, channel);
        AppLog.init(context, config);
        UROIStatsSdk.init(context, roiId);
        UROIStatsSdk.openDebug(LogUtils.isShowLog());
    }

    /** 生成 event_id_cp */
    public static String generateRequestId(Context context) {
        String androidId = Machine.getAndroidId(context);
        String pkg = context.getPackageName();
        // The first element of getPkgTimeInfo is used as the install time. Appending the current
        // milliseconds makes the signed id differ between calls made at different milliseconds.
        long installTime = AppUtils.getPkgTimeInfo(context, pkg)[0];
        long currentTimeMillis = System.currentTimeMillis();
        return Signature.sign("adSdk", androidId + installTime + currentTimeMillis);
    }

    private static UROIAdEnum.ADN convertAdn(BaseModuleDataItemBean mModuleDataItemBean) {
        if (mModuleDataItemBean == null) {
            return null;
        }
        // Sources 64 and 70 return null, which makes onAdEvent send nothing; sources other than 62
        // and 63 map to other.
        if (mModuleDataItemBean.getAdvDataSource() == 64
                || mModuleDataItemBean.getAdvDataSource() == 70) {
            //穿山甲、聚合
            LogUtils.d(LOG_TAG, "穿山甲或者聚合类型 不上传事件");
            return null;
        } else if (mModuleDataItemBean.getAdvDataSource() == 62) {
            //腾讯
            return UROIAdEnum.ADN.gdt;
        } else if (mModuleDataItemBean.getAdvDataSource() == 63) {
            //百度
            return UROIAdEnum.ADN.baidu;
        } else {
            return UROIAdEnum.ADN.other;
        }
    }

    /**
     * The returned string is used as the src key of URoiBean. Unknown sources give "", which
     * selects entries parsed with an empty or missing src.
     */
    private static String convertChannel(BaseModuleDataItemBean mModuleDataItemBean) {
        if (mModuleDataItemBean == null) {
            return "";
        }

        if (mModuleDataItemBean.getAdvDataSource() == 62) {
            //腾讯 tencent
            return "tencent";
        } else if (mModuleDataItemBean.getAdvDataSource() == 63) {
            //百度 baidu
            return "baidu";
        } else if (mModuleDataItemBean.getAdvDataSource() == 69) {
            //快手 ks
            return "kuaishou";
        } else {
            return "";
        }
    }

    public static void onAdEvent(Context context, String adId, UROIAdEnum.Operate operate, BaseModuleDataItemBean mModuleDataItemBean) {
        if (!sHasRoiId) {
            return;
        }
        UROIAdEnum.ADN adn = convertAdn(mModuleDataItemBean);
        if (adn == null) {
            return;
        }
        // mModuleDataItemBean is non-null here, because convertAdn returned a value.
        String eventIdCp = mModuleDataItemBean.getRequestId();
        if (TextUtils.isEmpty(eventIdCp)) {
            eventIdCp = generateRequestId(context);
            mModuleDataItemBean.setRequestId(eventIdCp);
        }

        //以下数据在 ad_show 时需要上传
        UROIAdEnum.UnionType unionType = null;
        String ecpm = "";
        double cpm = 0;
        boolean ifPrice = false;
        // For every operation except ad_show, the event carries ifPrice false, an empty price and
        // a null union type.
        if (operate == UROIAdEnum.Operate.ad_show) {
            ifPrice = true;
            URoiBean uRoiBean = URoiEcpmManager.getInstance(context).getURoiBean();
            if (uRoiBean != null) {
                cpm = uRoiBean.getECpm(convertChannel(mModuleDataItemBean), adId);
            }
            if (cpm > 0) {
                unionType = UROIAdEnum.UnionType.bidding;
                // Price is cpm × 100,000, truncated to int; cpm 1.5 becomes "150000".
                int ecpmi = (int) (cpm * 1000 * 100);
                ecpm = String.valueOf(ecpmi);
            } else {
                // A missing, zero or negative price is reported as unknown_price with "0", while
                // ifPrice stays true.
                unionType = UROIAdEnum.UnionType.unknown_price;
                ecpm = "0";
            }
        }
        LogUtils.d(LOG_TAG, "URoiStatisticsManager onAdEvent requestId = " + eventIdCp
                + "，UROIAdEnum.Operate = " + operate
                + "，ad_union_type = " + unionType
                + "，adChannel = " + adn
                + "，if_price = " + ifPrice
                + "，cpm = " + cpm
                + "，ad_price = " + ecpm
                + "，adId = " + adId);
        UROIStatsSdk.onAdEvent(new UROIAdEvent.Builder()
                .event_id_cp(eventIdCp)
                .ad_placement_id(adId)
                .ad_operate(operate)
                .ad_adn(adn)
                .if_price(ifPrice)
                .ad_price(ecpm)
                .ad_union_type(unionType)
                .ad_third_sdk_version("1.0.1")
                .build());
    }
}
