package com.poc.idiomx.net.bean;

/**
 * Body of ISO1880101 (register). Sent before the user has any token, so it does not wait for one.
 */
public class UserRegisterRequestBean extends BaseRequestBean {

    /** "visitor" or "wechat". */
    private String accountType;

    /** The device's Android ID for a visitor; it becomes the local user id. */
    private String identityId;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    /** False: registering is how the user gets a token in the first place. */
    @Override
    public boolean needAccessToken() {
        return false;
    }
}
