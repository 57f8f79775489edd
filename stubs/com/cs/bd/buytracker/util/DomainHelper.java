// Stand-in for the maker's buy-tracker domain helper (com.cs.bd.buytracker.util.DomainHelper): the
// statistic id written into the 103 records, which is the product id (cid) given to BuyTracker.init.
package com.cs.bd.buytracker.util;

import android.content.Context;

import com.cs.bd.buytracker.CoreBuyTracker;

public final class DomainHelper {
    private static DomainHelper sInstance;

    private DomainHelper() {
    }

    public static synchronized DomainHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DomainHelper();
        }
        return sInstance;
    }

    /** The cid of the tracker's InitParam; 0 before BuyTracker.init. */
    public int getStatisticID() {
        return CoreBuyTracker.getInstance().getInitParam() == null
                ? 0 : CoreBuyTracker.getInstance().getInitParam().getCid();
    }
}
