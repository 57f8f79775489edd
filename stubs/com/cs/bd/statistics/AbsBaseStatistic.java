// Stand-in for the maker's statistics base class (com.cs.bd.statistics.AbsBaseStatistic): hands a
// built statistics line to the StatisticsManager stand-in.
package com.cs.bd.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

public abstract class AbsBaseStatistic {

    /** Uploads data under logId; the extra objects (upload policies) are not used by the stand-in. */
    public static void uploadStatisticData(Context context, int logId, int funId, StringBuffer data, Object... objs) {
        StatisticsManager.getInstance(context).upload(logId, funId, data != null ? data.toString() : "", false);
    }
}
