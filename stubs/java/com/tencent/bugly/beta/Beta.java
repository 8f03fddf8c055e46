package com.tencent.bugly.beta;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * Stand-in for Tencent Bugly's Beta (upgrades and Tinker hot patches from Tencent's servers, not
 * served on Maven Central). The switches are kept; no patch is fetched or installed.
 */
public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;

    public static void installTinker(DefaultApplicationLike applicationLike) {
    }

    public static void unInit() {
    }
}
