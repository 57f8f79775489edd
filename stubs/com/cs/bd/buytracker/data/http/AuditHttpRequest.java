// Stand-in for the maker's audit request (com.cs.bd.buytracker.data.http.AuditHttpRequest): asks the
// attribution host whether the app is under store audit.
package com.cs.bd.buytracker.data.http;

import android.content.Context;

import com.cs.bd.buytracker.CoreBuyTracker;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;

import java.io.IOException;

public class AuditHttpRequest {

    AuditInfoResponse fetchAuditInfo() throws IOException {
        Context context = CoreBuyTracker.getInstance().getContext();
        return BuyTrackerHttp.post(context, "audit", BuyTrackerHttp.baseBody(context), AuditInfoResponse.class);
    }
}
