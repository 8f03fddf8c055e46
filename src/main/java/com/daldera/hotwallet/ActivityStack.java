/*
 * Keeps a process-wide static list of activities that callers add and remove themselves; finishAll
 * calls finish on each listed activity not already finishing, and leaves the list itself
 * untouched.
 */
package com.daldera.hotwallet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
