// Stand-in for the maker's buy-tracker callback base (com.cs.bd.buytracker.BuyCallbackAdapter).
package com.cs.bd.buytracker;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;

/** A BuyCallback that ignores both calls; subclasses override the one they need. */
public class BuyCallbackAdapter implements BuyCallback {
    @Override
    public void onBuyInfo(UserInfo userInfo) {
    }

    @Override
    public void onAuditInfo(AuditInfo auditInfo) {
    }
}
