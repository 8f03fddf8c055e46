/*
 * Supplies the RefreshView whose callbacks drive the pull-to-refresh display.
 */
package com.daldera.hotwallet;

public interface RefreshViewProvider {
    public RefreshView getRefreshView();
}
