package com.poc.idiomx.net.bean;

/** Body of ISO1880107: binds a WeChat account to the current user. */
public class BindAccountRequestBean extends BaseRequestBean {

    /** Always "wechat" in this app. */
    private String accountType;

    /** The code from the WeChat authorisation answer. */
    private String authCode;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
