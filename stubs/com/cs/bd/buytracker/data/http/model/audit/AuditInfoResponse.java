// Stand-in for the maker's audit model (com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse).
package com.cs.bd.buytracker.data.http.model.audit;

public class AuditInfoResponse {
    /** 0: success */
    private int status;
    private AuditInfo auditInfo;

    public int getStatus() {
        return status;
    }

    public AuditInfo getAuditInfo() {
        return auditInfo;
    }
}
