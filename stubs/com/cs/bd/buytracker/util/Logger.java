// Stand-in for the maker's buy-tracker log helper (com.cs.bd.buytracker.util.Logger): android.util.Log
// under the tag "BuyTracker" (or the given tag).
package com.cs.bd.buytracker.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "BuyTracker";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
