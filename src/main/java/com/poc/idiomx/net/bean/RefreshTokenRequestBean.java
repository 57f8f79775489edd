package com.poc.idiomx.net.bean;

import com.poc.idiomx.IdiomAppState;

/**
 * Body of ISO1880106: trades the refresh token for a new token pair. The answer is a
 * UserRegisterResponseBean with only the token set.
 */
public class RefreshTokenRequestBean extends BaseRequestBean {

    private String refreshToken;

    /** Uses the current user's refresh token. */
    public RefreshTokenRequestBean() {
        this.refreshToken = IdiomAppState.INSTANCE.getFacade().getUserRefreshToken();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * False: the refresh runs while the other calls wait for it, so waiting itself would never
     * end.
     */
    @Override
    public boolean needAccessToken() {
        return false;
    }
}
