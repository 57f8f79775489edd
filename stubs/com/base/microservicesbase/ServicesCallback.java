package com.base.microservicesbase;

/** Stand-in for the maker's service callback of the same name: one result or one error. */
public interface ServicesCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
