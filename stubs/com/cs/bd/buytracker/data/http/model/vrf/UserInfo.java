// Stand-in for the maker's attribution model (com.cs.bd.buytracker.data.http.model.vrf.UserInfo):
// the user info the attribution server answers, as JSON fields of the same names.
package com.cs.bd.buytracker.data.http.model.vrf;

public class UserInfo {
    /** the buy channel the user was attributed to */
    private String channel;
    /** the user's class: -1 organic, 1 bought (Statistics103.Uf) */
    private int userFrom = -1;
    /** true: a bought user; false: an organic one */
    private boolean buy;
    private String campaign;
    private String accountId;

    public String getChannel() {
        return channel;
    }

    public int getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(int userFrom) {
        this.userFrom = userFrom;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isOrganic() {
        return !buy;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public String toString() {
        return "UserInfo{channel=" + channel + ", userFrom=" + userFrom + ", buy=" + buy
                + ", campaign=" + campaign + ", accountId=" + accountId + "}";
    }
}
