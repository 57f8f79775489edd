package com.cs.bd.commerce.util;

import android.util.Log;

/**
 * Stand-in for the maker's log helper of the same name: writes through android.util.Log while the
 * switch is on (off until setShowLog(true)).
 */
public final class LogUtils {
    private static boolean sShowLog = false;

    private LogUtils() {
    }

    public static void setShowLog(boolean show) {
        sShowLog = show;
    }

    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void v(String tag, String msg) {
        if (sShowLog) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sShowLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sShowLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sShowLog) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sShowLog) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sShowLog) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, String detail) {
        if (sShowLog) Log.e(tag, msg + " " + detail);
    }
}
