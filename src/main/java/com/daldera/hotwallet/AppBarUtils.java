/*
 * Finds the AppBarLayout for a view by climbing to its nearest CoordinatorLayout ancestor and then
 * searching that layout's direct children.
 */
package com.daldera.hotwallet;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewParent;

public class AppBarUtils {
    public static AppBarLayout findAppBarLayout(View actionBarView) {
        ViewParent parent = actionBarView.getParent();
        while (parent != null) {
            if (parent instanceof CoordinatorLayout) {
                break;
            }
            parent = parent.getParent();
        }
        // The loop ends either on a CoordinatorLayout or on null, so an absent ancestor and the
        // lack of an AppBarLayout child both return null.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            // Scanning from the last child means the highest-indexed AppBarLayout wins when there
            // are several.
            for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                View child = coordinatorLayout.getChildAt(i);
                if (child instanceof AppBarLayout) {
                    return (AppBarLayout) child;
                }
            }
        }
        return null;
    }
}
