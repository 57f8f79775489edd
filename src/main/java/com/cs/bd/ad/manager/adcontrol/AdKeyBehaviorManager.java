/*
 * Counts qualifying ad events against the configured KeyBehaviorBean records. Once a record's
 * count is reached and its duration since the server init time has passed, it uploads a statistic
 * once, then either sends an event request or fires the self-activation callback. Counters,
 * recorded ad ids and done flags live in the preferences file "adsdk_ad_key_behavior", so progress
 * survives restarts. addEventCount filters each incoming event and passes it to checkStatistic.
 * setAdKeyBehaviorBeans and the alarm with id 5 rerun checkStatistic for every record without
 * adding a count.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.uroi.URoiBean;
import com.cs.bd.ad.uroi.URoiEcpmManager;
import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.preferences.PreferencesManager;
import com.cs.bd.statistics.AdKeyBehaviorStatistic;
import com.cs.bd.utils.AlarmProxy;
import com.cs.bd.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AdKeyBehaviorManager {

    /**
     * The context from the first getInstance call is the one used for all later work; contexts
     * passed to later calls are ignored.
     */
    private final Context context;
    private final List<KeyBehaviorBean> keyBehaviorBeans = new ArrayList<>();
    private KeyBehaviorListener keyBehaviorListener;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile AdKeyBehaviorManager sInstance;

    public AdKeyBehaviorManager(Context context) {
        this.context = context;
    }

    public static AdKeyBehaviorManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdKeyBehaviorManager.class) {
                if (sInstance == null) {
                    sInstance = new AdKeyBehaviorManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setAdKeyBehaviorBeans(List<KeyBehaviorBean> adKeyBehaviorBeans) {
        // Refilling its own list means a later clear of the caller's list does not touch these
        // records. The recheck lets records that already met count and time upload without waiting
        // for a new event.
        keyBehaviorBeans.clear();
        keyBehaviorBeans.addAll(adKeyBehaviorBeans);
        checkAllRecord();
    }

    public void setKeyBehaviorListener(KeyBehaviorListener keyBehaviorListener) {
        this.keyBehaviorListener = keyBehaviorListener;
    }

    /**
     * The "KEY_SELF_ACTIVATION" flag lets the client callback fire at most once for these
     * preferences. With no listener set, nothing is flagged, so a later call can still deliver.
     */
    public void onSelfActivationUpload(KeyBehaviorType behaviorType) {
        SharedPreferences sharedPreferences = getSP();
        LogUtils.d("Ad_SDK_behavior", "符合自定义激活统计(回调给客户端):" + behaviorType + "  是否已回调或者已上报：" + sharedPreferences.contains("KEY_SELF_ACTIVATION"));
        if (!sharedPreferences.contains("KEY_SELF_ACTIVATION") && this.keyBehaviorListener != null) {
            LogUtils.d("Ad_SDK_behavior", "自定义激活统计:回调给客户端" + behaviorType);
            this.keyBehaviorListener.onSelfActivation(behaviorType);  //回调给客户端，激活upload事件
            //标记当前key值已经上报
            sharedPreferences.edit().putBoolean("KEY_SELF_ACTIVATION", true).apply();
        }
    }

    // 下一次闹钟触发的时间，0 表示当前没有等待中的闹钟
    private long nextAlarmTime;

    /**
     * 设置下一次时间到来
     */
    public void setNextAlarmTime(Context context, long delayTimeMillis) {
        // Delays of 0 or below are ignored. A new alarm only replaces a pending one if it fires
        // sooner. For example, with a pending alarm at T+600 s, a 300 s delay at T replaces it,
        // while one ending at T+900 s is dropped. The earlier alarm's recheck then schedules what
        // is still left.
        if (delayTimeMillis > 0) {
            long nextAlarmTime = TimeUtils.getServerTime() + delayTimeMillis;
            long oldAlarmTime = this.nextAlarmTime;
            if (nextAlarmTime < oldAlarmTime || oldAlarmTime == 0) {   //小于上次保存的时间
                this.nextAlarmTime = nextAlarmTime;
                LogUtils.d("Ad_SDK", ((delayTimeMillis / 1000) + "秒后触发闹钟检测关键行为统计"));
                // The pending alarm with id 5 is cancelled before the earlier one is set.
                AlarmProxy.getAlarm(context).cancelAarm(5);
                AlarmProxy.getAlarm(context).alarmOneTime(5, delayTimeMillis, true, new CustomAlarm.OnAlarmListener() {
                    @Override
                    public void onAlarm(int alarm) {
                        if (alarm == 5) {
                            // Cleared before checkAllRecord so checks that are still short of time
                            // can schedule a new alarm.
                            AdKeyBehaviorManager.this.nextAlarmTime = 0;
                            LogUtils.d("Ad_SDK", "触发检测关键行为统计");
                            checkAllRecord();
                        }
                    }
                });
            }
        }
    }

    @Deprecated
    public static boolean canRecordKeyBehavior(Context context) {
        return true;
    }

    public void checkAllRecord() {
        // canRecordKeyBehavior returns true, so the loop below runs on every call.
        if (!canRecordKeyBehavior(context)) {
            return;
        }
        for (KeyBehaviorBean keyBehaviorBean : keyBehaviorBeans) {
            checkStatistic(keyBehaviorBean, null);
        }
    }

    /**
     * A null or empty advId only re-evaluates the record and never adds to its count.
     */
    private void checkStatistic(final KeyBehaviorBean keyBehaviorBean, String advId) {
        SharedPreferences sharedPreferences = getSP();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        String spCountKey = keyBehaviorBean.spCountKey;
        String spAdsKey = keyBehaviorBean.spAdsKey;
        int recordCount = sharedPreferences.getInt(spCountKey, 0);
        String recordAdIds = sharedPreferences.getString(spAdsKey, "");
        // The spUpStaticKey flag means the statistic was already sent. Here only a pending event
        // request is retried, on each check, until its onSuccess sets spUploadedKey.
        if (sharedPreferences.contains(keyBehaviorBean.spUpStaticKey)) {   //已经存在字段，即认为已经统计过
            LogUtils.d("Ad_SDK_behavior", "已经统计过");
            if (keyBehaviorBean.isUploadEvent() && !sharedPreferences.contains(keyBehaviorBean.spUploadedKey)) {
                KeyBehaviorEventHttp behaviorEventHttp = new KeyBehaviorEventHttp(keyBehaviorBean.advId);
                behaviorEventHttp.startRequest(context, new KeyBehaviorEventHttp.Callback() {
                    @Override
                    public void onSuccess() {
                        editor.putBoolean(keyBehaviorBean.spUploadedKey, true).apply();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            return;
        }
        // The count stops at the record's count, and ids are joined by commas. For example, events
        // on "a" and then "b" give count 2 and "a,b".
        if (recordCount < keyBehaviorBean.count && !TextUtils.isEmpty(advId)) {
            recordCount++;
            if (TextUtils.isEmpty(recordAdIds)) {
                recordAdIds = advId;
            } else {
                recordAdIds = recordAdIds + "," + advId;
            }
            editor.putInt(spCountKey, recordCount);
            editor.putString(spAdsKey, recordAdIds);
            editor.apply();
        }
        LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 当前记录次数：" + recordCount + " 当前记录ids:" + recordAdIds);
        if (recordCount < keyBehaviorBean.count) {
            LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + "  次数小于，不上传：");
        } else {
            // leftTime is the duration minus the server time elapsed since init. For example, 24 h
            // (86,400,000 ms) with 10 h gone leaves 50,400,000 ms, so an alarm is set for 14 h.
            long leftTime = keyBehaviorBean.getStatisticDuration() - (TimeUtils.getServerTime() - ClientParams.getServerInitTime(context, System.currentTimeMillis()));
            if (leftTime > 0) {
                LogUtils.d("Ad_SDK", ("满足次数，但" + (leftTime / 1000) + "秒后才能触发关键行为统计"));
                setNextAlarmTime(context, leftTime);
            } else {
                if (sharedPreferences.contains(keyBehaviorBean.spUpStaticKey)) {   //已经存在字段，即认为已经统计过
                    LogUtils.d("Ad_SDK_behavior", "已经统计过");
                } else {
                    LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + "  符合上传条件");
                    //这里进行统计
                    editor.remove(spCountKey).remove(spAdsKey).putBoolean(keyBehaviorBean.spUpStaticKey, true).apply();

                    if (keyBehaviorBean.getKeyBehaviorType() == KeyBehaviorType.AdClick) {
                        AdKeyBehaviorStatistic.upKeyBehaviorAdClick(context, keyBehaviorBean.advId, recordAdIds, keyBehaviorBean.isUploadEvent());
                    } else if (keyBehaviorBean.getKeyBehaviorType() == KeyBehaviorType.AdShow) {
                        AdKeyBehaviorStatistic.upKeyBehaviorAdShow(context, keyBehaviorBean.advId, recordAdIds, keyBehaviorBean.isUploadEvent());
                    } else {
                        AdKeyBehaviorStatistic.upKeyBehaviorAdEnd(context, keyBehaviorBean.advId, recordAdIds, keyBehaviorBean.isUploadEvent());
                    }
                }
                if (!sharedPreferences.contains(keyBehaviorBean.spUploadedKey)) {
                    LogUtils.d("Ad_SDK_behavior", "关键行为归事件上报接（true）还是回调给客户端激活:" + keyBehaviorBean.isUploadEvent());

                    // On the event path spUploadedKey is set only after success, so a failed
                    // request is retried later. The callback path sets it first, then defers to
                    // onSelfActivationUpload's own once-only flag.
                    if (keyBehaviorBean.isUploadEvent()) {
                        KeyBehaviorEventHttp behaviorEventHttp = new KeyBehaviorEventHttp(keyBehaviorBean.advId);
                        behaviorEventHttp.startRequest(context, new KeyBehaviorEventHttp.Callback() {
                            @Override
                            public void onSuccess() {
                                editor.putBoolean(keyBehaviorBean.spUploadedKey, true).apply();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    } else {
                        //自定义激活的回调,回调给业务层记录
                        editor.putBoolean(keyBehaviorBean.spUploadedKey, true).apply();
                        onSelfActivationUpload(keyBehaviorBean.getKeyBehaviorType());
                    }
                }
            }
        }
    }

    /**
     * @param type      广告行为
     * @param adType    当前广告类型
     * @param adModule  当前广告位类型
     * @param advId     广告位id
     * @param msdkecmp  聚合返回的ecpm
     */
    public void addEventCount(KeyBehaviorType type, String adType, String adModule, String advId, int msdkecmp) {
        // Only a record that passes every check (type, account, ecpm floor, ad id, ad type,
        // module) reaches checkStatistic.
        LogUtils.d("Ad_SDK_behavior", "关键行为:" + type.name());
        for (KeyBehaviorBean keyBehaviorBean : keyBehaviorBeans) {
            if (keyBehaviorBean.getKeyBehaviorType() != type) {
                continue;
            }
            ClientParams clientParams = ClientParams.getFromLocal(context);
            // The record's advId holds the config's adv_id and is compared with the account id.
            // The advId parameter is the ad position id, used for the ecpm lookup and the id
            // checks.
            if (!keyBehaviorBean.advId.equals(clientParams.getAccountId())) {
                LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 账号ID不匹配: 当前账户:" + clientParams.getAccountId() + "   " + advId);
                continue;
            }
            LogUtils.d("Ad_SDK_behavior", "关键行为:  当前配置:" + keyBehaviorBean.toString());
            // With a floor set, a positive passed ecpm is used. Otherwise the URoiEcpmManager
            // estimate for advId is truncated to int, or 0 is used when there is no bean. For
            // example, floor 50, passed 0 and estimate 42.7 give 42, so the record is skipped.
            if (keyBehaviorBean.baseEcpm > 0) {  //ab配置的底价值大于0
                int msdkEcpm = msdkecmp; //聚合传来的ecpm（平台出价ecpm）
                LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 当前聚合底价:" + msdkEcpm);
                if (msdkEcpm <= 0) {
                    //若聚合没有传来ECPM，查询当前广告位预估的ecpm
                    URoiBean uRoiBean = URoiEcpmManager.getInstance(context).getURoiBean();
                    if (uRoiBean != null) {
                        msdkEcpm = (int) uRoiBean.getECpm(advId);
                    }
                    LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 查询的底价:" + msdkEcpm);
                }
                if (msdkEcpm < keyBehaviorBean.baseEcpm) {   //小于底价
                    LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 当前聚合ecpm:" + msdkEcpm + " 低于ab配置的底价" + advId);
                    continue;
                }
            }
            if (!keyBehaviorBean.containsId(advId)) {
                LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 不包括当前广告位" + advId);
                continue;
            }
            if (!keyBehaviorBean.containsAdType(adType)) {      //adType为 广告展示时的广告类型
                LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 不包括当前广告类型" + adType);
                continue;
            }
            if (!keyBehaviorBean.containsAdModule(adModule)) {      //adModule为 广告位类型
                LogUtils.d("Ad_SDK_behavior", "关键行为:" + keyBehaviorBean.advId + " 不包括当前广告模块" + adModule);
                continue;
            }
            checkStatistic(keyBehaviorBean, advId);
        }
    }

    /**
     * All counters and flags share this one private preferences file.
     */
    private SharedPreferences getSP() {
        return PreferencesManager.tryGetMPSP(context, "adsdk_ad_key_behavior", Context.MODE_PRIVATE);
    }

}
