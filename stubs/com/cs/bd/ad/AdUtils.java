// Stand-in for the maker's ad helper (com.cs.bd.ad.AdUtils): the ecpm last recorded for an ad id,
// kept in the "ad_ecpm" preferences (0 when none was recorded).
package com.cs.bd.ad;

import android.content.Context;

public final class AdUtils {
    private static final String PREFS = "ad_ecpm";

    private AdUtils() {
    }

    public static float getEcpm(Context context, String adId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(String.valueOf(adId), 0f);
    }
}
