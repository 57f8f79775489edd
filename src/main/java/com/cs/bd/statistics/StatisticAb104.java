/*
 * Reports AB-test events to the 104 statistics channel. Each public method gets a base parameter
 * object from getParam, which fixes the function id, the operation code, the result "1" and the
 * app package name as sender. The method then adds its own fields and passes the object to upload.
 * Every path swaps in the application context, so any Context an app holds can be passed.
 */
package com.cs.bd.statistics;

import android.content.Context;

import com.cs.bd.commerce.util.statistics.Base104Statistic;

/**
 * AB算法上报
 */
public class StatisticAb104 extends Base104Statistic {
    private static final int FUN_ID = 534;

    /**
     * 请求下发
     *
     * @param httpStatusCode 请求返回的HTTP状态码
     * @param errorMsg       错误信息
     */
    public static void upAbRequest(Context context, String bid, int httpStatusCode, String errorMsg) {
        // The bid goes through String.valueOf, so a null bid is sent as the text "null". The HTTP
        // status goes into associatedObj and the error text into remark.
        StatisticAb104.upload(context, StatisticAb104.getParam(context, "ab_request")
                .entrance(String.valueOf(bid))
                .associatedObj(String.valueOf(httpStatusCode))
                .remark(errorMsg));
    }

    /**
     * 当前处于AbTest ID下发
     *
     * @param abTestId 当前跑的AbtestId
     * @param filterId 投放过滤的filter id
     */
    public static void upAbRetention(Context context, String bid, int abTestId, int filterId) {
        // The AB test id goes into tabCategory and the filter id into position, both turned into
        // strings.
        StatisticAb104.upload(context,
                StatisticAb104.getParam(context.getApplicationContext(), "ab_retention")
                        .entrance(String.valueOf(bid))
                        .tabCategory(String.valueOf(abTestId))
                        .position(String.valueOf(filterId)));
    }

    /**
     * All uploads go through here with the same false flag and the application context.
     */
    private static void upload(Context context, Base104Statistic.Statistic104Params params) {
        Base104Statistic.upload(context.getApplicationContext(), false, params);
    }


    /**
     * The operation result is always "1", whatever HTTP status or error the caller passes in.
     */
    private static Base104Statistic.Statistic104Params getParam(Context context, String operationCode) {
        return new Base104Statistic.Statistic104Params()
                .funId(StatisticAb104.FUN_ID)
                .operationCode(operationCode)
                .operationResult("1")
                .sender(context.getApplicationContext().getPackageName());
    }
}
