// Stand-in for the maker's statistics base class (com.cs.bd.commerce.util.statistics.BaseStatistic):
// the two helpers its subclasses call; a finished "||" line is uploaded through the
// StatisticsManager stand-in.
package com.cs.bd.commerce.util.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

public class BaseStatistic {

    /** When an upload is sent; immediately_always sends it at once. */
    public enum SatisticsUploadPolicy {
        immediately_always
    }

    /** Appends the value, an empty field for null. */
    protected static void appendStatisticField(StringBuffer sb, String value) {
        sb.append(value == null ? "" : value);
    }

    protected static void uploadStatisticData(Context context, int logId, int funId, StringBuffer data) {
        StatisticsManager.getInstance(context).upload(logId, funId, data.toString(), false);
    }

    protected static void uploadStatisticData(Context context, int logId, int funId, StringBuffer data,
            SatisticsUploadPolicy policy) {
        StatisticsManager.getInstance(context).upload(logId, funId, data.toString(),
                policy == SatisticsUploadPolicy.immediately_always);
    }
}
