/*
 * Sets up process-wide services when the app process starts under the Tinker application-like
 * wrapper, and keeps static shortcuts to them plus several hand-kept activity lists.
 * onBaseContextAttached installs MultiDex and Tinker first; onCreate then runs init and afterwards
 * the Bugly hot-fix setup, so static fields such as context, sp and queue stay null until onCreate
 * has run. A lifecycle callback registered in setRecycle feeds AppManager and a started-activity
 * counter. ACT_LIST, MULTI_ACT_LIST and activityStack are filled only by explicit calls from
 * screens, and the helpers that remove or finish entries match them by class name.
 */
package com.daldera.hotwallet.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.daldera.hotwallet.AppPreferences;
import com.daldera.hotwallet.AutoBackupHelper;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.HotWalletException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.daldera.hotwallet.greendao.greenUtils.DaoManager;
import com.daldera.hotwallet.ui.activity.MainActivity;
import com.daldera.hotwallet.ui.activity.MainBalanceActivity;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BaseApplicationLike extends DefaultApplicationLike {
    /**
     * Set to this instance in init, so it is null until onCreate has run.
     */
    public static BaseApplicationLike app;

    public static AppPreferences sp;
    public static String daldera_no1;
    private static Context context;
    public static RequestQueue queue;
    public Stack<Activity> activityStack;
    public Stack<Activity> activitySwipeStack;
    public MainBalanceActivity mainBalanceActivity;
    /**
     * Number of activities started but not yet stopped; onActivityStarted raises it and
     * onActivityStopped lowers it.
     */
    private int count = 0;
    /**
     * Cleared in onActivityStarted when an activity starts while count is 0; nothing in this class
     * sets it back to true.
     */
    public static boolean isActive = true;

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
       super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Filled only through addToActList; destroyed activities are not removed automatically, only
     * through removeActivity.
     */
    public static List<Activity> ACT_LIST = new ArrayList<Activity>();



    /*
     * 添加到Activity List
     */
    public static void addToActList(Activity act) {

        if (act != null) {
            ACT_LIST.add(act);
        }

    }

    /**
     * 把这个快退回到MainActivity
     */
    public static void toMainAct() {
        // Matching is by class name, so every MainActivity instance survives; the finished
        // activities stay in ACT_LIST afterwards.
        for (Activity act : ACT_LIST) {
            if (!act.getClass().getName().equals(MainActivity.class.getName())) {
                act.finish();
            }
        }
    }


    public static List<Activity> MULTI_ACT_LIST = new ArrayList<Activity>();

    public static void addMultiActList(Activity act) {
        if (act != null) {
            MULTI_ACT_LIST.add(act);
        }
    }

    public static void clearMultiAct() {
        // Finishes every entry but leaves them in the list, so a later call finishes them again
        // unless removeMultiAct removed them.
        for (Activity act : MULTI_ACT_LIST) {
            act.finish();
        }
    }

    public static void removeMultiAct(Activity act) {
        // Removes the first entry whose class name matches act, which may be a different instance
        // of the same class; returning right after the remove stops the loop from going on over
        // the changed list.
        for (Activity removeAct : MULTI_ACT_LIST) {
            if (removeAct.getClass().getName().equals(act.getClass().getName())) {
                MULTI_ACT_LIST.remove(removeAct);
                return;
            }
        }
    }

    public static void removeActivity(Activity act) {
        // Same first-match-by-class-name removal as removeMultiAct, applied to ACT_LIST.
        for (Activity removeAct : ACT_LIST) {
            if (removeAct.getClass().getName().equals(act.getClass().getName())) {
                ACT_LIST.remove(removeAct);
                return;
            }
        }
    }

    public static boolean isChinese() {
        // Reads the saved language setting with a default of 0, so a device that never saved one
        // gets true; the values 0, 1 and 4 all give true.
        int lang = (int) SpfHelper.getParam(context, "lauguage_key", 0);
        if (lang == 1 || lang == 0 || lang == 4) {
            return true;
        } else {
            return false;
        }

    }


    public static boolean isZh() {

        // Unlike isChinese, this takes the value from LanguageUtil and treats only 1 and 4 as
        // true, so 0 gives false here.
        int lang = LanguageUtil.getAppLanguage();
        if (lang == 1 || lang == 4) {
            return true;
        }
        return false;
    }


    public static Context getAppContext() {
        // context is set only in init, so a call made before onCreate throws HotWalletException
        // instead of returning null.
        if (context != null) {
            return context;
        }
        throw new HotWalletException("App context has not been initialized");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private void init() {
        // Assigned first because the push registration lookup and the preference writes below read
        // the static context.
        context = getApplication();
        MobSDK.init(getApplication());
        app = this;
        sp = new AppPreferences(getApplication());
        queue = Volley.newRequestQueue(getApplication());
        daldera_no1 = DALDERA.getDalderaKey();
        DaoManager.getInstance().init(getApplication());
        // The stacks exist only after this point, so addToStack, removeToStack and exit must not
        // run before onCreate.
        activityStack = new Stack<Activity>();
        activitySwipeStack = new Stack<Activity>();
        initImageLoad();
        setRecycle();
        isStartGuide();
        //极光

        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplication());
        // The registration ID is read straight after push init, stored under registrationID and
        // logged at the end of init.
        String registrationID = JPushInterface.getRegistrationID(context);
        SpfHelper.saveString(context, "registrationID", registrationID);
        // Both backup flags are set to true on every process start, whatever they held before.
        SpfHelper.saveBoolean(context, "already_backup_token", true);
        SpfHelper.saveBoolean(context, "already_backup_address", true);

        AppLog.init(getApplication())
                .setLogSwitch(false)
                .setConsoleSwitch(false)
                .setGlobalTag(null)

                .setLogHeadSwitch(true)

                .setLog2FileSwitch(false)
                .setDir("")
                .setFilePrefix("")
                .setBorderSwitch(true)
                .setSingleTagSwitch(true)
                .setConsoleFilter(2)
                .setFileFilter(2)

                .setStackDeep(1)
                .setStackOffset(0);

        //初始化应用锁
        AccountLockManagerUtil.getInstance().init(getApplication());
        AppLog.e("极光设备ID>>>>" + registrationID);
    }

    private void initImageLoad() {
        // Two loader threads at priority 3 share an LRU memory cache of 2 * 1024 * 1024 =
        // 2,097,152 bytes (2 MB); ImageLoader has to be initialised here before any screen
        // displays images through it.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(getApplication())
                .threadPoolSize(2)
                .threadPriority(3)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    private void setRecycle() {
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When the destroyed activity was the last one AppManager tracked, the count is 0
                // and an automatic backup starts with the application context.
                AppManager.getAppManager().removeActivity(activity);
                if (AppManager.getAppManager().getActivityCount() == 0) {
                    AutoBackupHelper.startAutoBackup(context);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity is registered with AppManager, which is what keeps the
                // count checked in onActivityDestroyed in step.
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: with no started activities count is 0, so the first onActivityStarted
                // sets isActive to false and raises count to 1; a second start while the first is
                // still started only raises it to 2.
                if (count == 0) {
                    isActive = false;
                }
                count++;

            }
        });
    }

    /**
     * The hot-fix flags are set before Bugly.init reads them; onCreate calls this after init so
     * the application is fully set up first.
     */
    private void initTinker() {
        // 开启热修复
        Beta.enableHotfix = true;
        // 允许自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 允许自动合成补丁
        Beta.canAutoPatch = true;
        // 不标识为开发设备
        Bugly.setIsDevelopmentDevice(getApplication(), false);
        Bugly.init(getApplication(), Constant.BUGLY_APPID, false);
    }

//------------------------------------------------------Activity栈管理相关---------------------------------------------------------------

    /**
     * 添加到栈
     *
     * @param activity
     */

    public void addToStack(Activity activity) {
        // Adds without checking for duplicates; the stack is filled only by these explicit calls.
        activityStack.add(activity);
    }

    /**
     * 移除栈
     *
     * @param activity
     */

    public void removeToStack(Activity activity) {
        // Finishes and removes entries whose class name matches, not only the given instance.
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i).getClass().getName().equals(activity.getClass().getName())) {
                activityStack.get(i).finish();
                activityStack.remove(i);
            }
        }
    }


    /**
     * 退出
     */
    public void exit() {
        // Finishes every stacked activity but leaves the stack itself unchanged.
        for (int i = 0; i < activityStack.size(); i++) {
            activityStack.get(i).finish();
        }
    }
    /**
     * 获取版本信息
     *
     * @param context
     * @return
     */
    public int getVersionCode(Context context) {// 获取版本号
        // Returns 0 when the package lookup fails, which isStartGuide treats as an unknown
        // version.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 判断出是否是第一次进入冷包
     */
    private void isStartGuide() {

        int currentVersion = getVersionCode(getApplication());
        int lastVersion = 0;
        // A version of 0 means getVersionCode failed; it is stored as is and the first-run flag is
        // left untouched.
        if (currentVersion == 0) {
            SpfHelper.saveInt(getApplication(), "VERSION_CODE", currentVersion);
        } else {
            // Example: stored 5 and installed 6 saves 6 and clears Firstin_daldera. On the next
            // launch 6 is not less than 6, so nothing changes.
            if (SpfHelper.getInt(getApplication(), "VERSION_CODE") < currentVersion) {
                //版本有升级，获取当前版本号，跳转引导页
                lastVersion = currentVersion;
                SpfHelper.saveInt(getApplication(), "VERSION_CODE", lastVersion);
                //获取冷包到第一次进入
                SpfHelper.saveBoolean(getApplication(), "Firstin_daldera", false);
            }
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed right after the base context is attached and before Tinker, so
        // classes in secondary dex files can load from then on.
        MultiDex.install(base);
        //安装bugly的tinker
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before initTinker so the static context and services exist when Bugly starts.
        init();
        //初始化补丁热修复
        initTinker();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit();
    }

    public void finishActivity() {
        // Only MainActivity instances are finished here; all other entries are left as they are
        // before the whole process is killed by its own pid.
        for (Activity act : ACT_LIST) {
            if (act != null) {
                if (act.getClass().getName().equals(MainActivity.class.getName())) {
                    act.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language through LanguageUtil on every configuration change, such as
        // rotation or a system locale change.
        LanguageUtil.setLanguage(getApplication());
    }

    public static RequestQueue getHttpQueue() {
        // Null until init has run in onCreate.
        return queue;
    }
}
