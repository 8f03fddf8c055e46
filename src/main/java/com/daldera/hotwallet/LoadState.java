/*
 * The three states a load can be in: running, succeeded or failed.
 */
package com.daldera.hotwallet;

public enum LoadState {
    /**
     * 加载中
     */
    Loading,
    /**
     * 加载成功
     */
    LoadSuccess,
    /**
     * 加载失败
     */
    LoadFailure;
}
