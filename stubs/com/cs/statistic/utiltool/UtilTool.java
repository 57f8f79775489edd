// Stand-in for the statistics client's log switch (com.cs.statistic.utiltool.UtilTool): when on,
// the StatisticsManager stand-in logs each upload it sends.
package com.cs.statistic.utiltool;

import android.util.Log;

public final class UtilTool {
    private static volatile boolean sLog;

    private UtilTool() {
    }

    public static void enableLog(boolean enable) {
        sLog = enable;
    }

    public static void log(String tag, String message) {
        if (sLog) {
            Log.d(tag, message);
        }
    }
}
