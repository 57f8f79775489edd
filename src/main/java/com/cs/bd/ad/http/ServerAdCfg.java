/*
 * Decides once per process whether the new or the legacy server addresses are used. It reads a
 * boolean resource named by KEY from the host context's package, caches the answer and then serves
 * it without locking.
 */
package com.cs.bd.ad.http;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.Log;

/**
 * 广告新/旧地址
 */

public class ServerAdCfg {

    private static final String KEY = "cfg_commerce_is_new_url";
    private static final byte NEW = 1;
    private static final byte OLD = 2;
    private static final byte UNDEF = 0;

    /**
     * Stays UNDEF until the first isNew call, then holds NEW or OLD for the rest of the process.
     */
    private static int mState = UNDEF;

    public static boolean isNew(Context context) {
        if (mState == UNDEF) {
            synchronized (ServerAdCfg.class) {
                if (mState == UNDEF) {
                    // Unwraps to the innermost base context, so the package name and resources
                    // come from it.
                    context = getHostContext(context);
                    Resources res = context.getResources();
                    int resId = res.getIdentifier(KEY,
                            "bool", context.getPackageName());
                    // Defaults to OLD, so a missing resource means legacy addresses; the finally
                    // block caches this so the lookup is not retried.
                    byte result = OLD;
                    try {
                        result = res.getBoolean(resId) ? NEW : OLD;
                    } catch (Resources.NotFoundException exp) {
                        Log.w("ServerCfg", exp);
                    } finally {
                        mState = result;
                    }
                }
            }
        }
        return NEW == mState;
    }

    static Context getHostContext(Context c) {
        if (c == null) return c;
        // Stops at the first context that is not a wrapper or whose base context is null.
        while (c instanceof ContextWrapper 
                && ((ContextWrapper) c).getBaseContext() != null) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }
}
