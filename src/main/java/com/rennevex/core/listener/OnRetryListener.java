package com.rennevex.core.listener;

/**
 * Reports each resend with the count and bytes, then the final count.
 */
public interface OnRetryListener {
    void onRetry(int retriedCount, byte[] bytes);

    void onRetryFailed(int retriedCount);
}
