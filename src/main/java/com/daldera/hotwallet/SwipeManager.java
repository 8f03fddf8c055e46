/*
 * Process-wide singleton that remembers one current SwipeLayout, registered with setCurrentLayout
 * and queried with isCurrent or isOtherOrNone.
 */
package com.daldera.hotwallet;

import com.daldera.hotwallet.view.SwipeLayout;

/**
 * Swipe 管理类
 */
public class SwipeManager {
    private SwipeLayout currentLayout;

    private SwipeManager() {
    }

    public static SwipeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setCurrentLayout(SwipeLayout layout) {
        currentLayout = layout;
    }

    /**
     * Returns true when sl is the current layout or when none is registered, and false only when a
     * different layout is current.
     */
    public boolean isOtherOrNone(SwipeLayout sl) {
        if (isCurrent(sl) || currentLayout == null) {
            return true;
        }
        return false;
    }

    public void closeCurrent() {
        if (currentLayout != null) {
            currentLayout.close();
            // Clearing after close makes a second call do nothing.
            currentLayout = null;
        }
    }

    public boolean isCurrent(SwipeLayout sl) {
        if (sl == currentLayout) {
            return true;
        }
        return false;
    }

    static class SingletonHolder {
        /**
         * The JVM creates this instance the first time getInstance loads SingletonHolder.
         */
        private static final SwipeManager INSTANCE = new SwipeManager();
    }
}
