// Stand-in for the maker's audit task (com.cs.bd.buytracker.data.http.AuditInfoTask): one audit-info
// request; the caller reads the status.
package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;
import com.cs.bd.buytracker.util.net.UntilSuccessExecutor;

import java.io.IOException;

public class AuditInfoTask implements UntilSuccessExecutor.Task<AuditInfoResponse> {
    private final AuditHttpRequest mRequest;

    public AuditInfoTask(AuditHttpRequest request) {
        mRequest = request;
    }

    @Override
    public AuditInfoResponse execute() throws IOException {
        return mRequest.fetchAuditInfo();
    }
}
