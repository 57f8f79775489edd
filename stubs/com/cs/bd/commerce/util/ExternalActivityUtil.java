package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's helper that opens an activity from outside the app's own screens (a
 * broadcast receiver or an alarm): starts it in a task of its own.
 */
public final class ExternalActivityUtil {
    private ExternalActivityUtil() {
    }

    public static void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
