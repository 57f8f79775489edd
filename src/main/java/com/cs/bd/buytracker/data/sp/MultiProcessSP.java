/*
 * Gives the same two getters as LocalSP, with the same default file "buyTrackerLocalConfigs" and
 * private mode. The difference is that each SharedPreferences comes from MPSPImpl rather than
 * straight from the Context.
 */
package com.cs.bd.buytracker.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buytracker.CoreBuyTracker;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;

/**
 * <br>类描述: 操作{@link android.content.SharedPreferences}
 *
 */

public class MultiProcessSP {

    public static SharedPreferences get() {
        return get(CoreBuyTracker.getInstance().getContext(), "buyTrackerLocalConfigs");
    }

    public static SharedPreferences get(String fileName) {
        return get(CoreBuyTracker.getInstance().getContext(), fileName);
    }

    /**
     * Both public getters read the context from CoreBuyTracker's instance and end here, so every
     * file opened through this class goes through MPSPImpl.
     */
    private static SharedPreferences get(Context context, String fileName) {
        return MPSPImpl.getSharedPreferences(context, fileName, Context.MODE_PRIVATE);
    }

}
