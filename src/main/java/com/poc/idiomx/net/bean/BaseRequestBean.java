package com.poc.idiomx.net.bean;

/**
 * Base of the request bodies. Gson sends only the fields; needAccessToken() tells the repository
 * whether the call has to wait for a pending login or token refresh.
 */
public class BaseRequestBean {

    /**
     * True for calls made on behalf of the logged-in user. The register and refresh calls say
     * false, since they are what the others wait for.
     */
    public boolean needAccessToken() {
        return true;
    }
}
