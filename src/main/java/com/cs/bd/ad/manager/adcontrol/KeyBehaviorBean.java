/*
 * Holds one key-behavior rule: the behavior type and attribution id it tracks, the target count,
 * and filters on ad id, ad type and module. Its preference keys all derive from "<type>_<advId>",
 * the same string getKey returns and the pair that equals and hashCode compare. Each contains
 * check passes when its filter is empty (for ids, when no list URL is set), so an unset filter
 * matches everything. The id set is filled from the downloaded spreadsheet; the type and module
 * sets come from setter calls.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 关键行为实体类
 */
@SuppressWarnings("unused")
class KeyBehaviorBean {
    public final String keyBehaviorType;//关键行为类型
    public final String advId; //归因ID
    public final int count;     //关键行为次数
    public final String adIdListUrl;  //广告ID列表xls下载地址
    /**
     * Derived keys, e.g. type "1" and advId "a9" give "1_a9_count", "1_a9_ads", "1_a9_uploaded"
     * and "1_a9_static".
     */
    public final String spCountKey;//次数存储key
    public final String spAdsKey;//广告id存储key
    public final String spUploadedKey;//上报存储key
    public final String spUpStaticKey;//统计上报key
    public final String eventType;//事件类型，0为上传

    public long statisticDuration;  //统计上报时间段
    public int baseEcpm;
    /**
     * Set only by the spreadsheet parser; here it is read just for toString.
     */
    private boolean parseXlsSuccess = false;
    /**
     * Ids from the spreadsheet's "site_id" column; empty until a parse succeeds.
     */
    private final HashSet<String> adIdsSet = new HashSet<>();
    private final HashSet<String> adTypeSet = new HashSet<>();
    private final HashSet<String> adModuleSet = new HashSet<>();


    public KeyBehaviorBean(String eventType, String keyBehaviorType, int count, String advId, String adIdListUrl, int baseEcpm, long statisticDuration) {
        this.eventType = eventType;
        this.keyBehaviorType = keyBehaviorType;
        this.count = count;
        this.advId = advId;
        this.adIdListUrl = adIdListUrl;
        this.statisticDuration = statisticDuration;
        this.baseEcpm = baseEcpm;
        String str = keyBehaviorType + "_" + advId;
        this.spCountKey = str + "_count";
        this.spAdsKey = str + "_ads";
        this.spUploadedKey = str + "_uploaded";
        this.spUpStaticKey = str + "_static";
    }


    /**
     * "0" gives AdShow, "1" gives AdClick, and every other value, known or not, falls back to
     * AdRewardFinish.
     */
    public KeyBehaviorType getKeyBehaviorType() {
        if (keyBehaviorType.equals("0")) {
            return KeyBehaviorType.AdShow;
        } else if (keyBehaviorType.equals("1")) {
            return KeyBehaviorType.AdClick;
        }

        return KeyBehaviorType.AdRewardFinish;
    }

    /**
     * Replaces the whole set; null leaves it empty.
     */
    public void setAdsId(List<String> adIds) {
        adIdsSet.clear();
        if (adIds != null) {
            adIdsSet.addAll(adIds);
        }
    }

    /**
     * Maps online type codes to local ones: "0" to "7" become "1" to "8", and "8" to "10" become
     * "10" to "12", so "9" is never produced. Empty and unknown codes are dropped; if all are
     * dropped the set stays empty and containsAdType then accepts every type.
     */
    public void setAdTypes(String... adTypes) {
        adTypeSet.clear();
        if (adTypes != null) {
            for (String adType : adTypes) {
                if (TextUtils.isEmpty(adType)) {
                    continue;
                }
                //在线广告广告类型到本地广告广告类型的转化
                String localAdType = "";
                switch (adType) {
                    case "0":
                        localAdType = "1";
                        break;
                    case "1":
                        localAdType = "2";
                        break;
                    case "2":
                        localAdType = "3";
                        break;
                    case "3":
                        localAdType = "4";
                        break;
                    case "4":
                        localAdType = "5";
                        break;
                    case "5":
                        localAdType = "6";
                        break;
                    case "6":
                        localAdType = "7";
                        break;
                    case "7":
                        localAdType = "8";
                        break;
                    case "8":
                        localAdType = "10";
                        break;
                    case "9":
                        localAdType = "11";
                        break;
                    case "10":
                        localAdType = "12";
                        break;
                }
                if (!TextUtils.isEmpty(localAdType)) {
                    adTypeSet.add(localAdType);
                }
            }
        }
    }


    /**
     * Empty ids are skipped and duplicates collapse in the set; if none remain, every module
     * matches.
     */
    public void setAdModule(String... adModules) {
        adModuleSet.clear();
        if (adModules != null) {
            for (String adModule : adModules) {
                if (TextUtils.isEmpty(adModule)) {
                    continue;
                }
                adModuleSet.add(adModule);
            }
        }
    }

    /**
     * xls loading数据 标识
     *
     * @param parseXlsSuccess 加载数据是否成功
     */
    public void setParseXlsSuccess(boolean parseXlsSuccess) {
        this.parseXlsSuccess = parseXlsSuccess;
    }

    /**
     * 是否是上传事件，非广告展示事件
     *
     * @return
     */
    public boolean isUploadEvent() {
        return "0".equals(eventType);
    }

    /**
     * @param o 当且仅当关键行为类型和归因id一样才一样
     * @return
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeyBehaviorBean that = (KeyBehaviorBean) o;
        // Count, URL, ecpm and filters are ignored, so two rules for the same type and advId are
        // equal and share one directory and set of keys.
        return keyBehaviorType.equals(that.keyBehaviorType) &&
                advId.equals(that.advId);
    }

    public String getKey() {
        return keyBehaviorType + "_" + advId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyBehaviorType, advId);
    }


    /**
     * With no URL every id matches; with a URL but no successful parse yet the set is empty and no
     * id matches.
     */
    public boolean containsId(String adId) {
        if (TextUtils.isEmpty(adIdListUrl)) {
            return true;
        }
        return adIdsSet.contains(adId);
    }

    /**
     * 是否包含广告类型
     */
    public boolean containsAdType(String adType) {
        if (adTypeSet.isEmpty()) {
            return true;
        }
        return adTypeSet.contains(adType);
    }

    /**
     * 是否包含广告模块
     */
    public boolean containsAdModule(String moduleId) {
        if (adModuleSet.isEmpty()) {
            return true;
        }
        return adModuleSet.contains(moduleId);
    }

    /**
     * Only upload events ("0") have a statistic duration; for any other event type this returns 0
     * whatever the field holds.
     */
    public long getStatisticDuration() {
        if ("0".equals(eventType)) {
            return statisticDuration;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "KeyBehaviorBean{" +
                ", eventType=" + eventType +
                "  keyBehaviorType='" + keyBehaviorType + '\'' +
                ", advId='" + advId + '\'' +
                ", count=" + count +
                ", adIdListUrl='" + adIdListUrl + '\'' +
                ", parseXlsSuccess=" + parseXlsSuccess +
                ", baseEcpm=" + baseEcpm +
                ", statisticDuration=" + statisticDuration +
                ", adIdsSet=" + adIdsSet +
                ", adTypeSet=" + adTypeSet.toString() +
                ", adModuleSet=" + adModuleSet.toString() +
                '}';
    }

}
