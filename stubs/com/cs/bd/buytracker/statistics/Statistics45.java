// Stand-in for the maker's buy-tracker 45 record (com.cs.bd.buytracker.statistics.Statistics45): the
// attributed user info, uploaded as a 45 statistic.
package com.cs.bd.buytracker.statistics;

import android.content.Context;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.util.DomainHelper;
import com.cs.bd.buytracker.util.Logger;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.commerce.util.statistics.BaseStatistic;

/**
 * Fields joined by "||": buy channel, campaign, account id, user class, the Android id (only when
 * withDeviceId, i.e. the user allowed it; empty otherwise), statistic id.
 */
public class Statistics45 extends BaseStatistic {
    private static final int LOG_ID = 45;
    private static final int FUN_ID = 670;

    public static void upload(Context context, UserInfo userInfo, boolean withDeviceId) {
        StringBuffer sb = new StringBuffer();
        appendStatisticField(sb, userInfo.getChannel());
        sb.append("||");
        appendStatisticField(sb, userInfo.getCampaign());
        sb.append("||");
        appendStatisticField(sb, userInfo.getAccountId());
        sb.append("||");
        appendStatisticField(sb, String.valueOf(userInfo.getUserFrom()));
        sb.append("||");
        appendStatisticField(sb, withDeviceId ? Machine.getAndroidId(context) : "");
        sb.append("||");
        appendStatisticField(sb, String.valueOf(DomainHelper.getInstance(context).getStatisticID()));
        uploadStatisticData(context, LOG_ID, FUN_ID, sb);
        Logger.i("BuyTracker_statistics", String.format("[Statistics45::upload] %s", sb));
    }
}
