// Stand-in for the maker's older buy-channel SDK data (com.cs.bd.buychannel.BuyChannelDataMgr): whether
// this install carries attribution data written by that older SDK.
package com.cs.bd.buychannel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older SDK kept its attribution in the preferences file "buychannelsdk" under "buy_channel".
 * This app never shipped it, so the answer is false unless such data is present.
 */
public final class BuyChannelDataMgr {
    private static BuyChannelDataMgr sInstance;
    private final Context mContext;

    private BuyChannelDataMgr(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BuyChannelDataMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BuyChannelDataMgr(context);
        }
        return sInstance;
    }

    /** true: the user was attributed by the older SDK before an upgrade to this one. */
    public boolean isUpFromOldSdk() {
        SharedPreferences sp = mContext.getSharedPreferences("buychannelsdk", Context.MODE_PRIVATE);
        return sp.contains("buy_channel");
    }
}
