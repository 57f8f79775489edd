// Stand-in for the maker's attribution model (com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse):
// the answer to the user-info and activation requests.
package com.cs.bd.buytracker.data.http.model.vrf;

public class UserInfoResponse {
    /** 0: success */
    private int status;
    /** null when the server knows nothing of the user */
    private UserInfo userInfo;

    public int getStatus() {
        return status;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
