package com.poc.idiomx.net.bean;

/** A successful answer that carries data (not null, and not an empty list). */
public class ApiSuccessResponse<T> extends ApiResponse<T> {

    public ApiSuccessResponse(T data) {
        super(data, 0, null, null);
    }

    /** The data, under the name some callers use. */
    public T getResponse() {
        return getData();
    }
}
