package com.daldera.hotwallet;

/**
 * OnNetRetryListener
 * <p>
 * 准备重新加载网络状态监听
 * </p>
 */
public interface OnNetRetryListener {
    /**
     * Network retry callback, held by StatusLayoutManager as netRetryListener.
     */
    void onNetRetry();
}
