package com.poc.idiomx.net.bean;

/**
 * Answer of ISO1880101 (register) and of ISO1880106 (token refresh, which fills only the token).
 */
public class UserRegisterResponseBean {

    /** The server's user id; a wechat account uses it as the local user id too. */
    private String userId;

    private Token token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}
