/*
 * Rejects repeat taps on the same button id that arrive within a time window, keeping the last
 * accepted tap in static fields shared by every caller.
 */
package com.daldera.hotwallet.utils;

public class NoDoubleClickUitl {
    private static long lastClickTime = 0;
    private static long DIFF = 1500;
    private static int lastButtonId = -1;

    //判断两次点击的间隔，如果小于DIFF，则认为是多次无效点击
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    //判断两次点击的间隔，如果小于DIFF，则认为是多次无效点击
    public static boolean isFastDoubleClick(int v) {
        return isFastDoubleClick(v, DIFF);
    }

    /**
     * Returns true, without updating state, when the id matches the last accepted id and less than
     * diff ms has passed. With 1500 ms, taps at 1000, 2000 and 2600 give false, true, false. A
     * first call or a new id is always accepted.
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }

}
