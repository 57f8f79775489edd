package com.poc.idiomx.net.bean;

/** A successful answer without data (null, or an empty list). */
public class ApiEmptyResponse<T> extends ApiResponse<T> {

    public ApiEmptyResponse() {
        super(null, 0, null, null);
    }
}
