package com.rennevex.knxmember.utils;

/**
 * Callback for a request with three outcomes: a typed result, a failure message, or no network.
 */
public interface onRequestListener<T> {

    void requestSuccess(T result);

    void requestFailed(String result);

    void noNetwork();
}
