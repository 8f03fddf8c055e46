package com.mob;

import android.content.Context;

/**
 * Stand-in for Mob's MobSDK (the base of ShareSDK, not served on Maven Central). Nothing to set up.
 */
public class MobSDK {
    public static void init(Context context) {
    }
}
