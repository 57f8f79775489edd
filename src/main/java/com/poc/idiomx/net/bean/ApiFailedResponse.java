package com.poc.idiomx.net.bean;

/** The server answered, but with an error code other than 0. */
public class ApiFailedResponse<T> extends ApiResponse<T> {

    public ApiFailedResponse(int errorCode, String errorMsg) {
        super(null, errorCode, errorMsg, null);
    }
}
