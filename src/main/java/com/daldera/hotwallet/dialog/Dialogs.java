/*
 * Helper that closes a dialog fragment found by its tag in a FragmentManager.
 */
package com.daldera.hotwallet.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class Dialogs {

    /**
     * 关掉 tag 对应的对话框（页面暂停时调用，允许状态已保存）。
     */
    public static void dismissDialog(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        // The instanceof test is also false when no fragment has the tag, so a missing or
        // non-dialog fragment is ignored.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
