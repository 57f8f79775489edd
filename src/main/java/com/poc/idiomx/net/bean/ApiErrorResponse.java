package com.poc.idiomx.net.bean;

/**
 * The call did not produce an answer (no network, bad body, refresh failed, ...). The code is the
 * client-side -1, so isSuccess() is false.
 */
public class ApiErrorResponse<T> extends ApiResponse<T> {

    public ApiErrorResponse(Throwable error) {
        super(null, -1, error == null ? null : error.getMessage(), error);
    }
}
