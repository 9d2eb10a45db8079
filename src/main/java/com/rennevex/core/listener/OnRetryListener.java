package com.rennevex.core.listener;

/**
 * Reports each resend with its request code and bytes, then the request code given up.
 */
public interface OnRetryListener {
    void onRetry(int reqCode, byte[] bytes);

    void onRetryFailed(int reqCode);
}
