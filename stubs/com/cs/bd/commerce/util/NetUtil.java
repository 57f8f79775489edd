// Stand-in for the maker's network helper (com.cs.bd.commerce.util.NetUtil).
package com.cs.bd.commerce.util;

import android.content.Context;

public final class NetUtil {
    private NetUtil() {
    }

    /** true when the active network is connected. */
    public static boolean isNetWorkAvailable(Context context) {
        return Machine.isNetworkOK(context);
    }
}
