/*
 * Holds a static stack of live activities that callers add to and remove from. It offers lookups
 * on that stack, closing all activities, and ending the process. appContext reaches the running
 * Application by reflection, so helpers without a Context argument, such as PhoneUtils and
 * ActivityUtils, can still use one.
 */
package com.daldera.hotwallet.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：由 Application 的生命周期回调加入和移除。
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * 没有参数的工具方法从这里取得 Application。
     */
    static Context appContext() {
        try {
            // Calls ActivityThread.currentApplication reflectively; any failure is rethrown as
            // IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶（最后加入）的 Activity，栈空时为 null。
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    public boolean isOpenActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match only; a subclass of cls does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivity() {
        // Iterates over a copy so that removals during finishing cannot disturb the loop. The
        // stack is cleared afterwards either way.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 关闭所有页面后退出应用。
     */
    public void AppExit(Context context, boolean isBackground) {
        try {
            finishAllActivity();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
        } catch (Exception ignored) {
        } finally {
            // Runs in finally, so the process exits even if finishing or killing threw; with
            // isBackground true it keeps running.
            if (!isBackground) {
                System.exit(0);
            }
        }
    }
}
