/*
 * Singleton wrapper around FingerprintManagerCompat. It checks fingerprint prerequisites, starts a
 * scan once CryptoObjectHelper hands over a crypto object, and relays platform callbacks to one
 * AuthenticationCallbackListener. beginAuthenticate stores the listener and the cancellation
 * signal in fields that MyAuthCallback and stopsFingerprintListen read later, so a new call
 * replaces the listener of any earlier call. A lockout error saves a timestamp in preferences, and
 * getwaitTime turns it into the part of a one-minute wait still left.
 */
package com.daldera.hotwallet.utils;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseApplicationLike;

import java.util.Date;

/**
 * 描述：FingerprintManager工具(单例模式)
 */
public class FingerprintManagerUtil {

    private static FingerprintManagerUtil mFingerprintLockUtil=null;

    private FingerprintManagerCompat fingerprintManager;
    private KeyguardManager keyguardManager;
    private CryptoObjectHelper mCryptoObjectCreatorHelper;
    private AuthenticationCallbackListener mCustomCallback;
    private CancellationSignal cancellationSignal;
    private int happenCount = 0;

    public static FingerprintManagerUtil getInstance(){
        if(mFingerprintLockUtil==null){
            synchronized(FingerprintManagerUtil.class){
                if(mFingerprintLockUtil==null){
                    mFingerprintLockUtil=new FingerprintManagerUtil();
                }
            }
        }
        return mFingerprintLockUtil;
    }

    private FingerprintManagerUtil(){
        init();
    }

    /**
     * The managers are created only on API 23 and above. Below that, fingerprintManager stays null
     * and each check method returns false.
     */
    private void init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) BaseApplicationLike.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            fingerprintManager = FingerprintManagerCompat.from(BaseApplicationLike.getAppContext());
        }
    }

    /**
     * Restarts scanning the same way as beginAuthenticate, but keeps the current mCustomCallback
     * and does not call onCryptoObjectCreateComplete.
     */
    private void reBeginAuthenticate() {
        try {
            mCryptoObjectCreatorHelper = new CryptoObjectHelper(new CryptoObjectHelper.ICryptoObjectCreateListener() {
                @Override
                public void onDataPrepared(FingerprintManagerCompat.CryptoObject cryptoObject) {
                    AppLog.e("StaggeredGridLayoutManager","初始化加密对象完成，开始扫描");
                    cancellationSignal = new CancellationSignal();
                    fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new MyAuthCallback(), null);
                }
            });
        } catch (Exception e) {
            throw new FingerPrintException(e);
        }
    }

    /**
     * APP端开启指纹认证
     */
    @TargetApi(23)
    public void beginAuthenticate(AuthenticationCallbackListener listener) {
        // The listener is set before the helper is built, so MyAuthCallback can forward results as
        // soon as scanning begins.
        mCustomCallback=listener;
        AppLog.e("开始指纹认证");
        try {
            mCryptoObjectCreatorHelper = new CryptoObjectHelper(new CryptoObjectHelper.ICryptoObjectCreateListener() {
                @Override
                public void onDataPrepared(FingerprintManagerCompat.CryptoObject cryptoObject) {
                    AppLog.e("StaggeredGridLayoutManager","初始化加密对象完成，开始扫描");
                    // A new CancellationSignal is created for each scan and kept in the field so
                    // stopsFingerprintListen can cancel it. authenticate is called with flags 0
                    // and a null handler.
                    cancellationSignal = new CancellationSignal();
                    fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new MyAuthCallback(), null);
                    // The listener hears that the crypto object is ready only after authenticate
                    // has been called.
                    if(listener!=null)
                        listener.onCryptoObjectCreateComplete();
                }
            });
        } catch (Exception e) {
            // Any failure while building the helper is rethrown unchecked, so callers need no
            // throws clause but must catch FingerPrintException to recover.
            throw new FingerPrintException(e);
        }
    }

    /**
     * 停止指纹识别监听
     */
    public void stopsFingerprintListen() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Nulling the signal makes a repeated call skip the cancel. The helper is not nulled,
            // so its onDestroy may run again.
            cancellationSignal = null;
        }
        if (mCryptoObjectCreatorHelper != null)
            mCryptoObjectCreatorHelper.onDestroy();
    }

    /**
     * 判断指纹识别前置条件
     */
    public boolean isOpenFingerprint() {
        // The checks run in this order and stop at the first failure: hardware, screen lock,
        // enrolled fingerprints. The last two also open system settings. Each message text is read
        // from the current activity's resources.
        if (!isHardwareDetected()) {
            ToastUtils.showLongSafe(AppManager.getAppManager().currentActivity().getResources().getString(R.string.text_no_support_fingerprint));
            return false;
        } else if (!isKeyguardSecure()) {
            ToastUtils.showLongSafe(AppManager.getAppManager().currentActivity().getResources().getString(R.string.text_no_set_screen_pass));
            IntentSystemUtils.startSettingsActivity();
            return false;
        } else if (!hasEnrolledFingerprints()) {
            ToastUtils.showLongSafe(AppManager.getAppManager().currentActivity().getResources().getString(R.string.text_no_set_fingerprint));
            IntentSystemUtils.startSettingsActivity();
            return false;
        }
        return true;
    }

    /**
     * 硬件是否支持
     */
    public boolean isHardwareDetected() {
        // Returns false on null before the SDK check, so a device below API 23 never reaches
        // fingerprintManager.
        if (fingerprintManager == null)
            return false;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager.isHardwareDetected())
            return true;
        return false;
    }

    /**
     * 是否设置锁屏密码
     */
    public boolean isKeyguardSecure() {
        // Tests fingerprintManager rather than keyguardManager; init assigns both together, so one
        // is null only when the other is.
        if (fingerprintManager == null)
            return false;
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * 是否录入指纹
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasEnrolledFingerprints() {
        if (fingerprintManager == null) {
            return false;
        }
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * An inner class so it can read the outer listener and helper. A new instance is passed to
     * each authenticate call.
     */
    public class MyAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

        /**
         * 5 and 7 match the platform's canceled and lockout error codes.
         */
        public static final int ERROR_CANCEL = 5; //取消操作
        public static final int ERROR_BEYOND = 7;//识别错误次数超出限值。

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // Errors are forwarded first, and the listener gets the message as a String.
            if (mCustomCallback != null) {
                mCustomCallback.onAuthenticationError(errMsgId, errString.toString());
            }
            // The lockout time is saved only when errMsgId is ERROR_BEYOND.
            if (errMsgId == ERROR_BEYOND) {
                AppLog.e("onAuthenticationError>>>>>>>失误次数过多");
                FingerprintManagerUtil.getInstance().saveAuthenErrorTime();
            }
            // An error ends the scan, so the crypto helper is released. On ERROR_BEYOND, the
            // timestamp saved above is what getwaitTime later measures from.
            mCryptoObjectCreatorHelper.onDestroy();
            AppLog.e("onAuthenticationError>>>>>>>指纹不可恢复错误");
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            if (mCustomCallback != null)
                mCustomCallback.onAuthenticationHelp(helpString.toString());
            // Every help code takes the default branch and only logs.
            switch (helpMsgId) {
                default:
                    AppLog.e("onAuthenticationHelp>>>>指纹错误请重试");
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // Success reports true to the listener, then releases the crypto helper, which ends
            // the scan.
            if (mCustomCallback != null)
                mCustomCallback.onAuthenticationSucceeded(true);
            //结束对象
            mCryptoObjectCreatorHelper.onDestroy();
            AppLog.e("onAuthenticationSucceeded>>>>成功");
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // A finger that does not match only notifies the listener. The helper is kept and
            // scanning goes on, so the listener can see several failures before a success or an
            // error.
            if (mCustomCallback != null)
                mCustomCallback.onAuthenticationFailed();
            AppLog.e("onAuthenticationFailed>>>>失败");
        }
    }

    /**
     * 保存指纹识别错误的时间戳
     */
    public void saveAuthenErrorTime(){
        // Milliseconds since the epoch from new Date(), stored under
        // Constant.FINGERPRINT_VERIFY_EOORO_NUM_KEY, the key that getAuthenErrorTime and
        // getwaitTime read.
        SpfHelper.setParam(BaseApplicationLike.getAppContext(), Constant.FINGERPRINT_VERIFY_EOORO_NUM_KEY,new Date().getTime());
    }

    /**
     * 获取指纹识别错误的时间戳
     */
    public long getAuthenErrorTime(){
        // Returns 0 when no lockout has been recorded.
        return (long) SpfHelper.getParam(BaseApplicationLike.getAppContext(), Constant.FINGERPRINT_VERIFY_EOORO_NUM_KEY,0L);
    }

    public long getwaitTime(){
        // Remaining wait in ms is 60000 minus the time elapsed since the saved timestamp. A
        // lockout saved 40 s ago gives 20000. After more than a minute, or when nothing was saved
        // (stored 0), the result is zero or negative, which means no wait is left.
        return (1000 * 60) - (new Date().getTime() - (long) SpfHelper.getParam(BaseApplicationLike.getAppContext(), Constant.FINGERPRINT_VERIFY_EOORO_NUM_KEY,0L));
    }

    /**
     * Callbacks forwarded by MyAuthCallback. onCryptoObjectCreateComplete fires only from
     * beginAuthenticate, after scanning has started.
     */
    public interface AuthenticationCallbackListener {

        void onCryptoObjectCreateComplete();

        void onAuthenticationError(int errMsgId, String errString);

        void onAuthenticationHelp(String helpString);

        /**
         * MyAuthCallback only ever passes true.
         */
        void onAuthenticationSucceeded(boolean success);

        void onAuthenticationFailed();
    }
}
