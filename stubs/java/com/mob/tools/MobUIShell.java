package com.mob.tools;

import android.app.Activity;

/**
 * Stand-in for Mob's MobUIShell, the activity that hosts the SDK's pages; ShareSDK's QQ callback
 * returns to it.
 */
public class MobUIShell extends Activity {
}
