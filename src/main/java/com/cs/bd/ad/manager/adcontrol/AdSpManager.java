/*
 * Stores ad-control counters in the "adsdk_ad_control" preferences: a show count per module id, a
 * clicked flag per ad id, and a one-hour click window made of its start time and click count.
 * recordAdClick opens a new window when the stored start is an hour or more old, and isAppCanReqAd
 * and getAdClickCount treat an expired window as zero clicks. The request check compares that
 * count with the configured hourly limit, where 0 means no limit.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.preferences.PreferencesManager;

import java.util.concurrent.TimeUnit;

public class AdSpManager {
    private static final String AD_ID_SHOW_COUNT = "ad_id_show_count";
    private static final String AD_ID_CLICK = "ad_id_click";
    private static final String AD_CLICK_COUNT = "ad_click_count";
    private static final String FIRST_AD_CLICK_TIME = "first_ad_click_time";
    /**
     * Window length of one hour, 3,600,000 ms.
     */
    private static final long TIME_LIMIT = TimeUnit.HOURS.toMillis(1);
    private static final String TAG = "AdControl";


    /**
     * 规则：一小时内点击广告次数达到{@link AdClickConfig}的上限后，不能请求广告；上限为0时不限制。
     */
    public static boolean isAppCanReqAd(Context context) {
        SharedPreferences sp = getSP(context);
        long firstTime = sp.getLong(FIRST_AD_CLICK_TIME, 0);
        //超过一小时 则点击次数为0
        int count = 0;
        // With no stored start the default 0 makes the elapsed time far above an hour, so the
        // count stays 0.
        if (System.currentTimeMillis() - firstTime < TIME_LIMIT) {
            count = sp.getInt(AD_CLICK_COUNT, 0);
        }
        // A limit of 0 always allows requests; otherwise, e.g. limit 3 with 3 clicks in the window
        // returns false and 2 clicks returns true.
        if (AdClickConfig.getAdClickMaxCountPerHour() == 0) {
            return true;
        }
        return count < AdClickConfig.getAdClickMaxCountPerHour();
    }

    /**
     * 记录广告展示次数，每个moduleId单独记录
     *
     * @param context
     * @param moduleId
     * @return 该moduleId的展示次数
     */
    public static int recordAdShow(Context context, String moduleId) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor edit = sp.edit();
        // Key per module, e.g. "ad_id_show_count_m1"; the returned count includes this show, so
        // the first show returns 1.
        String key = AD_ID_SHOW_COUNT + "_" + moduleId;
        int count = sp.getInt(key, 0);
        count++;
        edit.putInt(key, count);
        edit.apply();
        return count;
    }

    /**
     * Returns whether recordAdClick set the flag for this ad and clears it, so a second call
     * returns false until the ad is clicked again.
     */
    public static boolean getAndRemoveIsClickLastTime(Context context, String adId) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor edit = sp.edit();
        String key = AD_ID_CLICK + "_" + adId;
        boolean contains = sp.contains(key);
        edit.remove(key);
        edit.apply();
        return contains;
    }

    /**
     * 记录广告点击，统计一小时内所有广告点击总数
     *
     * @param context
     */
    public static void recordAdClick(Context context, String adId) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor edit = sp.edit();
        long firstTime = sp.getLong(FIRST_AD_CLICK_TIME, 0);
        // E.g. first click at T opens the window; a click at T+10 min raises the count to 2; a
        // click at T+61 min resets the count to 1 and the start to now.
        if (System.currentTimeMillis() - firstTime < TIME_LIMIT) {
            //在规定时间内记录点击
            int count = sp.getInt(AD_CLICK_COUNT, 0);
            int count_add = count + 1;
            edit.putInt(AD_CLICK_COUNT, count_add);
            LogUtils.i("Ad_SDK", "点击广告次数+1 ： 当前一小时内点击广告次数:" + count_add);
        } else {
            LogUtils.i("Ad_SDK", "点击广告超出一小时：重新刷新统计");
            edit.putInt(AD_CLICK_COUNT, 1);
            edit.putLong(FIRST_AD_CLICK_TIME, System.currentTimeMillis());
        }
        // Marks this ad as clicked for getAndRemoveIsClickLastTime; the flag is kept until that
        // method reads it.
        String key = AD_ID_CLICK + "_" + adId;
        edit.putBoolean(key, true);
        edit.apply();
    }

    /**
     * 获取最近一小时内用户的点击次数
     *
     * @param context
     * @return
     */
    public static int getAdClickCount(Context context) {
        SharedPreferences sp = getSP(context);
        // Here the default is the current time, so with no stored start the stored count (0 when
        // absent) is returned.
        long firstTime = sp.getLong(FIRST_AD_CLICK_TIME, System.currentTimeMillis());
        //超过一小时 则点击次数为0
        int count = 0;
        if ((System.currentTimeMillis() - firstTime < TIME_LIMIT)) {
            count = sp.getInt(AD_CLICK_COUNT, 0);
        }
        return count;
    }

    private static SharedPreferences getSP(Context context) {
        return PreferencesManager.tryGetMPSP(context, "adsdk_ad_control", Context.MODE_PRIVATE);
    }


}
