// Stand-in for the maker's audit model (com.cs.bd.buytracker.data.http.model.audit.AuditInfo).
package com.cs.bd.buytracker.data.http.model.audit;

public class AuditInfo {
    /** 1: the app is under store audit; anything else: not */
    private int auditState;

    public int getAuditState() {
        return auditState;
    }

    @Override
    public String toString() {
        return "AuditInfo{auditState=" + auditState + "}";
    }
}
