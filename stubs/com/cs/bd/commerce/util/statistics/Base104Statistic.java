// Stand-in for the maker's 104 statistics helper (com.cs.bd.commerce.util.statistics.Base104Statistic):
// joins the params into the ten-field "||" line (funId||sender||operationCode||operationResult||
// entrance||tabCategory||position||associatedObj||adId||remark, as the app's own reporters do) and
// uploads it under log id 104 through the StatisticsManager stand-in.
package com.cs.bd.commerce.util.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

public class Base104Statistic {
    private static final int LOG_ID = 104;

    public static void upload(Context context, boolean immediately, Statistic104Params params) {
        StringBuilder line = new StringBuilder();
        line.append(params.funId).append("||")
                .append(text(params.sender)).append("||")
                .append(text(params.operationCode)).append("||")
                .append(text(params.operationResult)).append("||")
                .append(text(params.entrance)).append("||")
                .append(text(params.tabCategory)).append("||")
                .append(text(params.position)).append("||")
                .append(text(params.associatedObj)).append("||")
                .append("||") // no ad id
                .append(text(params.remark));
        StatisticsManager.getInstance(context).upload(LOG_ID, params.funId, line.toString(), immediately);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Chained setters; fields never set stay empty. */
    public static class Statistic104Params {
        private int funId;
        private String sender;
        private String operationCode;
        private String operationResult;
        private String entrance;
        private String tabCategory;
        private String position;
        private String associatedObj;
        private String remark;

        public Statistic104Params funId(int funId) {
            this.funId = funId;
            return this;
        }

        public Statistic104Params sender(String sender) {
            this.sender = sender;
            return this;
        }

        public Statistic104Params operationCode(String operationCode) {
            this.operationCode = operationCode;
            return this;
        }

        public Statistic104Params operationResult(String operationResult) {
            this.operationResult = operationResult;
            return this;
        }

        public Statistic104Params entrance(String entrance) {
            this.entrance = entrance;
            return this;
        }

        public Statistic104Params tabCategory(String tabCategory) {
            this.tabCategory = tabCategory;
            return this;
        }

        public Statistic104Params position(String position) {
            this.position = position;
            return this;
        }

        public Statistic104Params associatedObj(String associatedObj) {
            this.associatedObj = associatedObj;
            return this;
        }

        public Statistic104Params remark(String remark) {
            this.remark = remark;
            return this;
        }
    }
}
