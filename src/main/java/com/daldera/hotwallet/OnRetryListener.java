package com.daldera.hotwallet;

/**
 * OnRetryListener
 * <p>
 * 重新请求网络的监听
 * </p>
 */
public interface OnRetryListener {
    /**
     * Retry callback, held by StatusLayoutManager as retryListener.
     */
    void onRetry();
}
