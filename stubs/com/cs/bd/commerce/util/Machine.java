package com.cs.bd.commerce.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Stand-in for the maker's device helper of the same name: the members the app calls, answered
 * from the platform.
 */
public final class Machine {
    /** true on Android 4.4 (KitKat) and later. */
    public static final boolean IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    private Machine() {
    }

    /** True when the active network is connected. */
    public static boolean isNetworkOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's Settings.Secure.ANDROID_ID. */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The country of the default locale, lower case (e.g. "cn"). */
    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }
}
