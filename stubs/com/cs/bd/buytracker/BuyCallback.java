// Stand-in for the maker's buy-tracker callback (com.cs.bd.buytracker.BuyCallback).
package com.cs.bd.buytracker;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;

/** Told the user info (attribution) and the audit info, each time they arrive or change. */
public interface BuyCallback {
    void onBuyInfo(UserInfo userInfo);

    void onAuditInfo(AuditInfo auditInfo);
}
