/*
 * Decides when the wallet must show a fingerprint or gesture lock screen, and opens it. Callbacks
 * registered in init follow the app's visibility. A UI-hidden trim event marks the app as in
 * background and may stamp a background time. The next resumed activity stamps the front time, and
 * if it is one of the listed cold-wallet screens while ColdWalletActivity is open, it asks
 * isOpenAccountLock whether a lock is due. Lock flags, the gesture answer and both timestamps are
 * kept through SpfHelper, while the background flag lives only in memory. accoutToWallet and
 * toWallet open the target screen first and the lock screen 20 ms later, so the lock sits on top.
 */
package com.daldera.hotwallet.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.ui.activity.AcceptCoinActivity;
import com.daldera.hotwallet.ui.activity.AddContactActivity;
import com.daldera.hotwallet.ui.activity.BalanceActivity;
import com.daldera.hotwallet.ui.activity.BtcTxDetailsActivity;
import com.daldera.hotwallet.ui.activity.ChoiceCoinActivity;
import com.daldera.hotwallet.ui.activity.CoinMessageActivity;
import com.daldera.hotwallet.ui.activity.CoinTransactionActivity;
import com.daldera.hotwallet.ui.activity.ColdAddressListActivity;
import com.daldera.hotwallet.ui.activity.ColdWalletActivity;
import com.daldera.hotwallet.ui.activity.DalderaDetailActivity;
import com.daldera.hotwallet.ui.activity.EthBalanceActivity;
import com.daldera.hotwallet.ui.activity.EthTokenMsgActivity;
import com.daldera.hotwallet.ui.activity.EthTxDetailsActivity;
import com.daldera.hotwallet.ui.activity.FingerprintLockActivity;
import com.daldera.hotwallet.ui.activity.GesturesLockActivity;
import com.daldera.hotwallet.ui.activity.ImportAddressActivity;
import com.daldera.hotwallet.ui.activity.MainBalanceActivity;
import com.daldera.hotwallet.ui.activity.MonitoringHelpActivity;
import com.daldera.hotwallet.ui.activity.NemBalanceActivity;
import com.daldera.hotwallet.ui.activity.NemTxDetailActivity;
import com.daldera.hotwallet.ui.activity.RippleBalanceActivity;
import com.daldera.hotwallet.ui.activity.RippleTxDetailActivity;
import com.daldera.hotwallet.ui.activity.ScanQrActivity;
import com.daldera.hotwallet.ui.activity.SetGesturesLockActivity;
import com.daldera.hotwallet.ui.activity.VerifyMessageActivity;

import java.util.Date;

/**
 * Lazily created singleton. Every caller reaches the same instance through getInstance, so the
 * lifecycle callbacks and the navigation helpers share one mIsBackground flag.
 */
public class AccountLockManagerUtil {
    private static AccountLockManagerUtil mAccountLockUtil = null;
    public boolean isUnlock = false;
    /**
     * Set true by the UI-hidden trim event and cleared by the first onActivityResumed after it, so
     * only the first resume after returning from background runs the lock check. It is kept only
     * in memory, so a new process starts it as false.
     */
    private boolean mIsBackground = false;

    private AccountLockManagerUtil() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static AccountLockManagerUtil getInstance() {
        if (mAccountLockUtil == null) {
            synchronized (AccountLockManagerUtil.class) {
                if (mAccountLockUtil == null) {
                    mAccountLockUtil = new AccountLockManagerUtil();
                }
            }
        }
        return mAccountLockUtil;
    }

    /**
     * Must be called before any resume-time lock check can happen. Calling it twice registers two
     * sets of callbacks, so each resume and trim event would then be handled twice.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume, not only after background. If the device has a fingerprint
                // sensor but no enrolled fingerprints, the stored fingerprint flag is switched
                // off, so startAccountLock falls back to gestures.
                setFingerprintLockState();
                if (mIsBackground) {
                    // Cleared before the checks so later resumes in the same foreground session
                    // skip them. The front time saved next is what
                    // startAccountLockByBackgroundTime compares with the background stamp.
                    mIsBackground = false;
                    // 记录前台时间
                    saveAppFrontTime();
                    //判断恢复到前台的是哪个界面
                    if (activity instanceof ScanQrActivity && AppManager.getAppManager().isOpenActivity(ColdWalletActivity.class) && isOpenAccountLock()) {
                        // Every branch carries the same two extra conditions, so a lock opens only
                        // when the resumed screen is listed, ColdWalletActivity is still tracked
                        // by AppManager, and isOpenAccountLock says a lock is due.
                        startAccountLock();
                    } else if (activity instanceof AddContactActivity && AppManager.getAppManager().isOpenActivity(ColdWalletActivity.class) && isOpenAccountLock()) {
                        //从添加联系人界面进入后台后有效
                        startAccountLock();
                    } else if (activity instanceof ChoiceCoinActivity && AppManager.getAppManager().isOpenActivity(ColdWalletActivity.class) && isOpenAccountLock()) {
                        //从选择币种界面进入后台后有效
                        startAccountLock();
                    } else if ((activity instanceof BalanceActivity || activity instanceof EthBalanceActivity ||
                            activity instanceof RippleBalanceActivity || activity instanceof NemBalanceActivity) && AppManager.getAppManager().isOpenActivity(ColdWalletActivity.class) && isOpenAccountLock()) {
                        //从BTC、ETH、XRP、NEM余额界面进入后台后有效
                        startAccountLock();
                    } else if ((activity instanceof ColdWalletActivity || activity instanceof CoinTransactionActivity ||
                            activity instanceof MonitoringHelpActivity || activity instanceof DalderaDetailActivity ||
                            activity instanceof CoinMessageActivity || activity instanceof EthTokenMsgActivity ||
                            activity instanceof VerifyMessageActivity || activity instanceof BtcTxDetailsActivity
                            || activity instanceof EthTxDetailsActivity || activity instanceof NemTxDetailActivity ||
                            activity instanceof RippleTxDetailActivity || activity instanceof AcceptCoinActivity
                            || activity instanceof ColdAddressListActivity || activity instanceof MainBalanceActivity
                            || activity instanceof ImportAddressActivity)
                            && AppManager.getAppManager().isOpenActivity(ColdWalletActivity.class) && isOpenAccountLock()) {
                        //从冷钱包相关界面进入后台后有效
                        startAccountLock();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (AppManager.getAppManager().getActivityCount() == 0) {

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI has been hidden, which is
        // why it serves here as the going-to-background signal instead of per-activity stop
        // events.
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onTrimMemory(int level) {
                switch (level) {
                    case TRIM_MEMORY_UI_HIDDEN:
                        mIsBackground = true;
                        AppLog.e("APP进入后台了");
                        // 已有后台时间记录时：没有界面则重置后台时间，否则记录当前时间
                        if (getAppBackgroundTime() != 0) {
                            // A zero stamp is left at zero by this path, so a stamp is rewritten
                            // here only when one already exists.
                            if (AppManager.getAppManager().getActivityCount() == 0) {
                                // With no activities left the stamp is reset to 0, which
                                // startAccountLockByBackgroundTime treats as a lock being due,
                                // however little time passes.
                                saveAppBackgroundTime(0);
                                AppLog.e("TAG", "APP重置时间");
                            } else {
                                // Otherwise the current time in milliseconds is stored; after the
                                // return to foreground, front time minus this value is the time
                                // spent away.
                                saveAppBackgroundTime();
                                AppLog.e("TAG", "APP记录后台时间");
                            }
                        }

                        AppManager.getAppManager().currentActivity();
                        break;
                }
            }
        });
    }

    /***
     * 启动账号锁定
     */
    public void startAccountLock() {
        //开启指纹则使用指纹锁定，其他则使用手势密码
        if (!getFingerprintLockState()) {
            //判断手势是否设置密码，没设置跳转设置手势密码，设置跳转手势验证密码
            if (!isSetGesturesLocAnswer()) {
                // No gesture answer is stored yet, so the user is sent to create one instead of to
                // verify one.
                startSetGesturesLock();
            } else {
                startGesturesLock();
            }
        } else {
            // Chosen from the stored fingerprint flag alone; the resume callback has already
            // cleared that flag when no fingerprints are enrolled.
            startFingerprintLock();
        }
    }

    /***
     * 设置指纹锁定状态
     */
    public void setFingerprintLockState() {
        //判断手机是否支持有硬件指纹模块
        if (FingerprintManagerUtil.getInstance().isHardwareDetected()) {
            //判断手机是否设置过指纹
            if (!FingerprintManagerUtil.getInstance().hasEnrolledFingerprints() && getInstance().getFingerprintLockState()) {
                //关闭指纹锁定
                getInstance().setFingerprintLockState(false);
            }
        }
    }

    /***
     * 保存手势锁的密码
     */
    public void setGesturesLocAnswer(String answer) {
        // isSetGesturesLocAnswer treats a null or empty value stored under this key as no gesture
        // set.
        SpfHelper.saveString(BaseApplicationLike.getAppContext(), Constant.GESTURES_LOCK_ANSWER_KEY, answer);
    }

    /***
     * 获取手势锁的密码
     */
    public String getGesturesLocAnswer() {
        return SpfHelper.getString(BaseApplicationLike.getAppContext(), Constant.GESTURES_LOCK_ANSWER_KEY);
    }

    /***
     * 设置指纹锁定状态
     */
    public void setFingerprintLockState(boolean isEnabled) {
        // Read by startAccountLock to pick fingerprint over gesture, and one of the two inputs of
        // getAccountLockSwitch.
        SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), Constant.ACCOUNT_FINGERPRINT_LOCK_KEY, isEnabled);
    }

    /***
     * 获取指纹锁定状态
     */
    public boolean getFingerprintLockState() {
        return SpfHelper.getBoolean(BaseApplicationLike.getAppContext(), Constant.ACCOUNT_FINGERPRINT_LOCK_KEY);
    }

    /***
     * 设置手势锁定状态
     */
    public void setGesturesLockState(boolean isEnabled) {
        // Feeds only getAccountLockSwitch; which screen startAccountLock opens depends on the
        // fingerprint flag being false.
        SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), Constant.ACCOUNT_GESTURES_LOCK_KEY, isEnabled);
    }

    /***
     * 获取手势锁定状态
     */
    public boolean getGesturesLockState() {
        return SpfHelper.getBoolean(BaseApplicationLike.getAppContext(), Constant.ACCOUNT_GESTURES_LOCK_KEY);
    }

    /***
     * 获取账号锁定的开关状态
     */
    public boolean getAccountLockSwitch() {
        // True when either lock type is enabled; with both off, isOpenAccountLock returns false
        // and this class opens no lock screen.
        if (getGesturesLockState() || getFingerprintLockState()) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 指纹锁定
     */
    public void startFingerprintLock() {
        // Started from whatever AppManager reports as the current activity, so it relies on
        // AppManager having one at that moment.
        AppManager.getAppManager().currentActivity().startActivity(new Intent(AppManager.getAppManager().currentActivity(), FingerprintLockActivity.class));
    }

    /***
     * 设置手势锁定
     */
    public void startSetGesturesLock() {
        AppManager.getAppManager().currentActivity().startActivity(new Intent(AppManager.getAppManager().currentActivity(), SetGesturesLockActivity.class));
    }

    /***
     * 手势锁定
     */
    public void startGesturesLock() {
        AppManager.getAppManager().currentActivity().startActivity(new Intent(AppManager.getAppManager().currentActivity(), GesturesLockActivity.class));
    }

    /***
     * 保存后台时间的时间戳
     */
    public void saveAppBackgroundTime() {
        // Milliseconds from Date.getTime(), the same unit as saveAppFrontTime, so the two stamps
        // subtract directly.
        SpfHelper.setParam(BaseApplicationLike.getAppContext(), Constant.APP_BACKGROUND_TIME_KEY, new Date().getTime());
    }

    public void saveAppBackgroundTime(long time) {
        // Called with 0 to clear the record; 0 is the value that makes the next lock check fire.
        SpfHelper.setParam(BaseApplicationLike.getAppContext(), Constant.APP_BACKGROUND_TIME_KEY, time);
    }

    /***
     * 获取后台时间的时间戳
     */
    public long getAppBackgroundTime() {
        // The 0L default stands for no record, the case startAccountLockByBackgroundTime treats as
        // a lock being due.
        return (Long) SpfHelper.getParam(BaseApplicationLike.getAppContext(), Constant.APP_BACKGROUND_TIME_KEY, 0L);
    }

    /***
     * 保存前台时间的时间戳
     */
    public void saveAppFrontTime() {
        // Stamped on the first resume after background, just before isOpenAccountLock reads it
        // back.
        SpfHelper.setParam(BaseApplicationLike.getAppContext(), Constant.APP_FRONT_TIME_KEY, new Date().getTime());
    }

    /***
     * 获取前台时间的时间戳
     */
    public long getAppFrontTime() {
        return (Long) SpfHelper.getParam(BaseApplicationLike.getAppContext(), Constant.APP_FRONT_TIME_KEY, 0L);
    }

    /**
     * True from the UI-hidden trim event until the next resumed activity.
     */
    public boolean getAppIsBackground() {
        return mIsBackground;
    }

    /***
     * 判断是否设置手势锁定密码
     */
    public boolean isSetGesturesLocAnswer() {
        // TextUtils.isEmpty is true for both null and an empty string, so a missing answer and a
        // cleared one both count as not set.
        if (TextUtils.isEmpty(getGesturesLocAnswer())) {
            return false;
        } else {
            return true;
        }
    }

    /***
     * 判断是否打开账号锁定
     */
    public boolean isOpenAccountLock() {
        // Both must hold: a lock type is enabled, and the time spent in background is long enough.
        if (getAccountLockSwitch()) {
            //判断后台的锁定时间小于设置的时间，小于则不弹出指纹和手势锁定(控制锁定时间间隔)
            if (startAccountLockByBackgroundTime()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /***
     * 表示是否进入后台运行超过账号锁定的时间差（超过或没有后台时间记录返回true）
     */
    private boolean startAccountLockByBackgroundTime() {
        // The front stamp is written in onActivityResumed right before this runs, so the
        // difference is the time away. Example: background 100000 and front 160000 give 60000 ms,
        // which locks only if it is greater than START_ACCOUNT_LOCK_MAX_TIME; an equal value does
        // not lock.
        long frontTime = getAppFrontTime();
        long backgroundTime = getAppBackgroundTime();
        AppLog.e("前台时间>>>" + frontTime);
        AppLog.e("后台时间>>>" + backgroundTime);
        // A background time of 0 short-circuits to true, so a missing or reset stamp always asks
        // for a lock.
        if (backgroundTime == 0 || (frontTime - backgroundTime) > Constant.START_ACCOUNT_LOCK_MAX_TIME) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 进入货币钱包，是否有资格
     */
    public void accoutToWallet(Class<?> cls) {
        // The target intent is built first; isOpenAccountLock then decides whether it opens alone
        // or under a lock screen.
        final Intent coldWalletIntent = new Intent(AppManager.getAppManager().currentActivity(), cls);
        // The lock type here is chosen by FingerprintManagerUtil.isOpenFingerprint(), not by
        // getFingerprintLockState() as in startAccountLock.
        if (AccountLockManagerUtil.getInstance().isOpenAccountLock()) {
            //开启指纹则使用指纹锁定，其他则使用手势密码
            if (FingerprintManagerUtil.getInstance().isOpenFingerprint()) {
                final Intent fingerprintLockIntent = new Intent(AppManager.getAppManager().currentActivity(), FingerprintLockActivity.class);
                // Only this path puts a FINGERPRINT_STATE_TAG of 1 on the lock intent; toWallet
                // adds no extra.
                fingerprintLockIntent.putExtra("FINGERPRINT_STATE_TAG", 1);
                // The array holds both intents as final references for the delayed Runnable: index
                // 0 is the target, index 1 the lock screen.
                final Intent[] fingerprintIntents = new Intent[2];
                fingerprintIntents[0] = coldWalletIntent;
                fingerprintIntents[1] = fingerprintLockIntent;
                // The target starts first and the lock screen 20 ms later, so the lock ends up
                // above the target in the back stack.
                AppManager.getAppManager().currentActivity().startActivity(fingerprintIntents[0]);
                // The no-argument Handler binds to the calling thread's Looper, so this must be
                // called on a thread that has one, normally the main thread. The Runnable asks
                // AppManager for the current activity again when it runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppManager.getAppManager().currentActivity().startActivity(fingerprintIntents[1]);
                    }
                }, 20);
            } else {
                final Intent gesturesLockIntent = new Intent();
                final Intent[] gesturesIntents = new Intent[2];
                // Set before the class is chosen, so both the set-gesture and verify-gesture
                // screens receive GESTURES_STATE_TAG 17.
                gesturesLockIntent.putExtra("GESTURES_STATE_TAG", 17);
                //判断手势是否设置密码，没设置跳转设置手势密码，设置跳转手势验证密码
                if (!AccountLockManagerUtil.getInstance().isSetGesturesLocAnswer()) {
                    gesturesLockIntent.setClass(AppManager.getAppManager().currentActivity(), SetGesturesLockActivity.class);
                    gesturesIntents[0] = coldWalletIntent;
                    gesturesIntents[1] = gesturesLockIntent;
                    // The toast text differs by case: here it says no gesture is set, while the
                    // other branch asks for gesture verification.
                    ToastUtils.showShortSafe(AppManager.getAppManager().currentActivity().getResources().getString(R.string.text_no_set_gesture));
                } else {
                    gesturesLockIntent.setClass(AppManager.getAppManager().currentActivity(), GesturesLockActivity.class);
                    gesturesIntents[0] = coldWalletIntent;
                    gesturesIntents[1] = gesturesLockIntent;
                    ToastUtils.showShortSafe(AppManager.getAppManager().currentActivity().getResources().getString(R.string.text_auth_gesture));
                }
                // Same order as the fingerprint path: target now, gesture screen 20 ms later on
                // top.
                AppManager.getAppManager().currentActivity().startActivity(gesturesIntents[0]);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppManager.getAppManager().currentActivity().startActivity(gesturesIntents[1]);
                    }
                }, 20);
            }


        } else {
            AppManager.getAppManager().currentActivity().startActivity(coldWalletIntent);
        }

    }

    /***
     * 进入应用的时候，是否有资格
     */
    public void toWallet(Intent intent) {
        // Same flow as accoutToWallet, but for an intent built by the caller and with no state
        // extras on the lock screens.
        if (AccountLockManagerUtil.getInstance().isOpenAccountLock()) {
            //开启指纹则使用指纹锁定，其他则使用手势密码
            if (FingerprintManagerUtil.getInstance().isOpenFingerprint()) {
                final Intent fingerprintLockIntent = new Intent(AppManager.getAppManager().currentActivity(), FingerprintLockActivity.class);
                final Intent[] fingerprintIntents = new Intent[2];
                fingerprintIntents[0] = intent;
                fingerprintIntents[1] = fingerprintLockIntent;
                // Target first, then the lock screen 20 ms later through the same Handler, so the
                // lock covers the caller's screen.
                AppManager.getAppManager().currentActivity().startActivity(fingerprintIntents[0]);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppManager.getAppManager().currentActivity().startActivity(fingerprintIntents[1]);
                    }
                }, 20);
            } else {
                final Intent gesturesLockIntent = new Intent();
                final Intent[] gesturesIntents = new Intent[2];
                //判断手势是否设置密码，没设置跳转设置手势密码，设置跳转手势验证密码
                if (!AccountLockManagerUtil.getInstance().isSetGesturesLocAnswer()) {
                    gesturesLockIntent.setClass(AppManager.getAppManager().currentActivity(), SetGesturesLockActivity.class);
                    gesturesIntents[0] = intent;
                    gesturesIntents[1] = gesturesLockIntent;
                    ToastUtils.showShortSafe(AppManager.getAppManager().currentActivity().getResources().getString(R.string.text_no_set_gesture));
                } else {
                    gesturesLockIntent.setClass(AppManager.getAppManager().currentActivity(), GesturesLockActivity.class);
                    gesturesIntents[0] = intent;
                    gesturesIntents[1] = gesturesLockIntent;
                    ToastUtils.showShortSafe(AppManager.getAppManager().currentActivity().getResources().getString(R.string.text_auth_gesture));
                }
                AppManager.getAppManager().currentActivity().startActivity(gesturesIntents[0]);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppManager.getAppManager().currentActivity().startActivity(gesturesIntents[1]);
                    }
                }, 20);
            }
        } else {
            // No lock is due, so the caller's intent is started directly from the current
            // activity.
            AppManager.getAppManager().currentActivity().startActivity(intent);
        }
    }
}
