/*
 * Builds and sends statistic-103 records: the timing gaps ending at the callback, the user-source
 * value, and an upgrade marker. Each public method fills a Statistic103Params with a code and,
 * where needed, a sender and a position. uploadData then joins eight fields with "||" and hands
 * the text to BaseStatistic's uploadStatisticData together with 103 and 670.
 */
package com.cs.bd.buytracker.statistics;

import android.content.Context;

import com.cs.bd.buytracker.util.DomainHelper;
import com.cs.bd.buytracker.util.Logger;
import com.cs.bd.commerce.util.statistics.BaseStatistic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Statistics103 extends BaseStatistic {

    /**
     * Source-only marker for the values upUserFrom accepts; -1, 1 or 3 goes out as the sender
     * text.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Uf {
        int organic = -1;
        int buy = 1;
        int unrecognize = 3;
    }

    /**
     * Each setter stores one field and returns the same object, so a whole record is built in one
     * chained expression.
     */
    public static class Statistic103Params {

        protected String mChannel;

        // 广告位id，没有给空
        protected String mAdvertId;

        // 用户首次安装渠道
        protected String mBuyChannel;

        protected String mCode;

        // GP回传信息,默认为"null"
        protected String mReferrer;

        // 谁
        protected String mSender;

        // 入口
        protected String mEntrance;

        // 所属账号分类
        protected String mTabCategory;

        // 采集位置,默认 0
        protected int mPosition;

        protected String mAppflyer;


        /**
         * @param channel 渠道号
         */
        public Statistic103Params channel(String channel) {
            mChannel = channel;
            return this;
        }

        public Statistic103Params advertId(String advertId) {
            mAdvertId = advertId;
            return this;
        }

        public Statistic103Params buychannel(String buychannel) {
            mBuyChannel = buychannel;
            return this;
        }

        public Statistic103Params code(String code) {
            mCode = code;
            return this;
        }

        public Statistic103Params referrer(String referrer) {
            mReferrer = referrer;
            return this;
        }

        public Statistic103Params position(int position) {
            mPosition = position;
            return this;
        }

        public Statistic103Params appflyer(String conversationData) {
            mAppflyer = conversationData;
            return this;
        }

        public Statistic103Params sender(String sender) {
            mSender = sender;
            return this;
        }

        public Statistic103Params entrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Statistic103Params tabCategory(String tabCategory) {
            mTabCategory = tabCategory;
            return this;
        }
    }


    // ==========================================  【统计相关】   ================================================

    /**
     * 统计数据之 Init 与 Callback 回调之间间隔是毫秒转秒
     */
    public static void upInit2CallbackTime(Context context, long time) {
        upCallbackTime(context, time, 1);
    }

    /**
     * 统计数据之 网络恢复时刻 与 Callback 回调时刻之间间隔是毫秒转秒
     */
    public static void upNet2CallbackTime(Context context, long time) {
        upCallbackTime(context, time, 2);
    }

    /**
     * 统计数据之 请求开始时刻 与 Callback 回调时刻之间间隔是毫秒转秒
     */
    public static void upReq2CallbackTime(Context context, long time) {
        upCallbackTime(context, time, 3);
    }

    /**
     * collectP is 1, 2 or 3, depending on which timing method called, and becomes the position
     * field; the seconds become the sender. Example: a 4-second init gap gives sender "4", code
     * "gomo_get_time" and position 1.
     */
    private static void upCallbackTime(Context context, long time,
                                       int collectP) {
        Statistic103Params params = new Statistic103Params()
                .code("gomo_get_time")
                .sender("" + time)
                .position(collectP);
        uploadData(context, params);
    }

    /**
     * 用户来源
     */
    public static void upUserFrom(Context context, @Uf int uf) {
        // Position is fixed at 2 here, and the uf value is sent as text, so organic goes out as
        // "-1".
        Statistic103Params params = new Statistic103Params()
                .code("user_from")
                .sender("" + uf)
                .position(2);
        uploadData(context, params);
    }

    public static void upFromUpgrade(Context context) {
        // Only the code is set, so position is sent as "0" and the other params fields keep their
        // defaults.
        Statistic103Params params = new Statistic103Params()
                .code("from_upgrade");
        uploadData(context, params);
    }

    private static void uploadData(Context context, Statistic103Params params) {

        DomainHelper helper = DomainHelper.getInstance(context);
        // The statistic id from DomainHelper fills the last of the eight fields.
        int statisticId = helper.getStatisticID();
        StringBuffer sb = new StringBuffer();

        // The fields go in a fixed order: 670, sender, code, 1, entrance, tab category, position,
        // statistic id. Moving one changes which slot each value lands in.
        appendStatisticField(sb, "670");
        sb.append("||");
        appendStatisticField(sb, params.mSender);
        sb.append("||");
        appendStatisticField(sb, params.mCode);
        sb.append("||");
        appendStatisticField(sb, "1");
        sb.append("||");
        appendStatisticField(sb, params.mEntrance);
        sb.append("||");
        appendStatisticField(sb, params.mTabCategory);
        sb.append("||");
        appendStatisticField(sb, String.valueOf(params.mPosition));
        sb.append("||");
        appendStatisticField(sb, String.valueOf(statisticId));
        // The same joined text goes to uploadStatisticData and to the log line below.
        uploadStatisticData(context, 103, 670, sb);

        Logger.i("BuyTracker_statistics",
                String.format("[Statistics103::upload] %s", sb.toString()));
    }


}
