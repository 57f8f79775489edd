// Stand-in for the maker's attribution model (com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse):
// the answer to an event upload.
package com.cs.bd.buytracker.data.http.model.vrf;

public class EventUpResponse {
    /** 0: success */
    private int status;

    public int getStatus() {
        return status;
    }
}
