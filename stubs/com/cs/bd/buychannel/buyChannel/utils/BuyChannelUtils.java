// Stand-in for the maker's buy-channel date helpers (com.cs.bd.buychannel.buyChannel.utils.BuyChannelUtils):
// the calendar day after a given time, in the device's time zone.
package com.cs.bd.buychannel.buyChannel.utils;

import java.util.Calendar;

public final class BuyChannelUtils {
    private BuyChannelUtils() {
    }

    /** 00:00:00.000 of the day after the given time. */
    public static long getSecondDayStartTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The last millisecond of the day after the given time. */
    public static long getSecondDayEndTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getSecondDayStartTime(time));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    /** true: now is on the day after the given time. */
    public static boolean isSecondDay(long time) {
        long now = System.currentTimeMillis();
        return now >= getSecondDayStartTime(time) && now <= getSecondDayEndTime(time);
    }
}
