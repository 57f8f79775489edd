package com.poc.idiomx.net.bean;

/** The user's token pair, kept in the local user row. */
public class Token {

    /** Sent with every request that needs the user. */
    private String accessToken;

    /** Traded for a new pair through ISO1880106 when the server answers 3007. */
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
