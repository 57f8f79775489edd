// Stand-in for the AB-config client's log switch (com.cpcphone.abtestcenter.util.LogUtil): when on,
// the AbtestCenterService stand-in logs each request and answer.
package com.cpcphone.abtestcenter.util;

import android.util.Log;

public final class LogUtil {
    private static volatile boolean sDebug;

    private LogUtil() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String message) {
        if (sDebug) {
            Log.d(tag, message);
        }
    }
}
