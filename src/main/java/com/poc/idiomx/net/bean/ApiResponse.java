package com.poc.idiomx.net.bean;

/**
 * The envelope of every answer: {"errorCode":0,"errorMsg":"","data":...}. Gson fills it from the
 * server; the repositories then hand on one of the subclasses (success, failed, error, empty).
 * Gson needs the public no-arg constructor, so the class is not abstract.
 */
public class ApiResponse<T> {

    private T data;

    /** 0 is success; 3007 means the access token expired. */
    private int errorCode;

    private String errorMsg;

    /** What went wrong on the client side (ApiErrorResponse); never part of the JSON. */
    private transient Throwable error;

    public ApiResponse() {
    }

    protected ApiResponse(T data, int errorCode, String errorMsg, Throwable error) {
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    /** Whether the server accepted the call (errorCode 0). Data may still be null or empty. */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + errorCode + ", errorMsg=" + errorMsg
                + ", data=" + data + ", error=" + error + "}";
    }
}
