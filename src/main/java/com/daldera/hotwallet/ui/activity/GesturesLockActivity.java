/*
 * Shows a gesture pattern lock that checks the user's drawn pattern against the stored answer from
 * AccountLockManagerUtil, then acts on the result. The caller picks the behaviour through two
 * intent extras: a tag that selects the mode and a boolean gesture state. In switch mode, a
 * correct pattern saves that boolean as the new lock state. In monitor mode, it returns to
 * ColdWalletActivity. Any other tag only records the background time. Failed attempts show a toast
 * and clear the drawing after a short delay.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RefreshView;
import com.daldera.hotwallet.RefreshViewProvider;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.view.gestureslockview.DalderaLockView;
import com.daldera.hotwallet.view.gestureslockview.GestureLockLayout;

/**
 * 手势密码
 */

public class GesturesLockActivity extends BaseTileActivity {

    /**
     * Intent extra key for the boolean that, in switch mode, becomes the saved lock state.
     */
    public static final String KEY_GESTURES_STATE = "GESTURES_STATE";//手势状态
    public static final String KEY_GESTURES_STATE_TAG = "GESTURES_STATE_TAG";//手势开启标记
    /**
     * Tag values read from KEY_GESTURES_STATE_TAG; any other value, including a missing extra,
     * falls to the default branches.
     */
    public static final int KEY_MONITOR_ACCOUNT = 17;//监控账户
    public static final int KEY_ACCOUNT_SWITCH = 18;//手势开关

    /**
     * Handler on the creating thread, used only for the delayed gesture reset and emptied in
     * onDestroy.
     */
    private Handler mHandler = new Handler();
    private GestureLockLayout mGestureLockLayout;
    private boolean mGesturesState = false;//手势状态
    private int mGesturesStateTag;//手势开启标记
    private TextView mHintText1, mHintText, tvResetWallet;

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            // In switch mode this view just closes the screen; in other modes it opens the wallet
            // reset flow.
            case R.id.tv_reset_wallet://重置钱包
                if (mGesturesStateTag == KEY_ACCOUNT_SWITCH) {
                    finish();
                } else
                    gotoActivity(ResetWalletActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {
        setTopLineVisibility(View.GONE);
        setLefttText(getResources().getString(R.string.cancel), 14f);
        // A missing extra yields -1, which matches neither tag, so verification takes the default
        // branch of onVerify.
        mGesturesStateTag = getIntent().getIntExtra(KEY_GESTURES_STATE_TAG, -1);//手势开启标记
        mGesturesState = getIntent().getBooleanExtra(KEY_GESTURES_STATE, false);//手势状态
        // initView must run first, because initEvents registers its listener on the layout that
        // initView looks up.
        initView();
        initEvents();
    }

    public void initView() {
        mGestureLockLayout = (GestureLockLayout) findViewById(R.id.l_lock_view);
        mHintText1 = (TextView) findViewById(R.id.tv_hint1);
        mHintText = (TextView) findViewById(R.id.tv_hint);
        tvResetWallet = (TextView) findViewById(R.id.tv_reset_wallet);
        tvResetWallet.setOnClickListener(this);
        //模式设置为校验模式
        mGestureLockLayout.setMode(1);
        //设置点的数量
        mGestureLockLayout.setDotCount(3);
        //设置可尝试次数为5次
        mGestureLockLayout.setTryTimes(5);
        //开启触摸震动
        mGestureLockLayout.setUseVibrate(true);
        //设置触摸的轨迹颜色
        mGestureLockLayout.setTouchedPathColor(Color.parseColor("#467bd1"));
        //设置轨迹的宽度
        mGestureLockLayout.setPathWidth(6f);
        //设置最少连接的点为3个
        mGestureLockLayout.setMinCount(3);
        //设置正确答案
        mGestureLockLayout.setAnswer(AccountLockManagerUtil.getInstance().getGesturesLocAnswer());
        //设置一个提供者，可以配置自己的LockView
        mGestureLockLayout.setLockView(new RefreshViewProvider() {
            @Override
            public RefreshView getRefreshView() {
                return new DalderaLockView(GesturesLockActivity.this);
            }
        });
        //手势开关模式下显示开启/关闭提示
        if (mGesturesStateTag == KEY_ACCOUNT_SWITCH) {
            if (!mGesturesState) {
                mHintText.setText(getResources().getString(R.string.text_shut_gesture_lock));
            } else
                mHintText.setText(getResources().getString(R.string.text_open_gesture_lock));
        }
    }

    private void resetGesture() {
        // The 200 ms delay keeps the drawn path on screen briefly before the layout clears it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGestureLockLayout.resetGesture();
            }
        }, 200);
    }

    private void initEvents() {
        mGestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onPatternStart() {
                // Switch mode keeps touch enabled and never shows the reset-wallet option.
                if (mGesturesStateTag == KEY_ACCOUNT_SWITCH)
                    return;
                mGestureLockLayout.setTouchable(false);
                // Once the try count reaches zero, the user sees a toast and the reset-wallet
                // option appears, so they have a way out.
                if (mGestureLockLayout.getTryTimes() == 0) {
                    showToast(getResources().getString(R.string.text_gesture_error_retry));
                    if (mGesturesStateTag != KEY_ACCOUNT_SWITCH) {
                        tvResetWallet.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPatternTooShort(int low, int correctIndex) {
                showToast(String.format(getResources().getString(R.string.text_least_num), mGestureLockLayout.getMinCount()));
                resetGesture();
            }

            @Override
            public void onVerify(boolean verified) {
                if (verified) {
                    switch (mGesturesStateTag) {
                        case KEY_ACCOUNT_SWITCH://手势开关
                            // Saves 0 as the background time before writing the chosen lock state.
                            AccountLockManagerUtil.getInstance().saveAppBackgroundTime(0l);
                            // When the saved state will be true, the stored answer is first
                            // replaced with an empty string.
                            if (mGesturesState)
                                AccountLockManagerUtil.getInstance().setGesturesLocAnswer("");
                            AccountLockManagerUtil.getInstance().setGesturesLockState(mGesturesState);
                            break;
                        case KEY_MONITOR_ACCOUNT://监控账户
                            // 冷钱包已在下面启动：回到那一个，不再开第二个
                            gotoActivity(new Intent(GesturesLockActivity.this, ColdWalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            AccountLockManagerUtil.getInstance().saveAppBackgroundTime();
                            break;
                        default:
                            AccountLockManagerUtil.getInstance().saveAppBackgroundTime();
                            break;
                    }
                    // Every successful branch closes this screen after it acts.
                    finish();
                } else {
                    if (mGesturesStateTag != KEY_ACCOUNT_SWITCH) {
                        // Outside switch mode, the toast appends the remaining tries from
                        // getTryTimes() to the error text.
                        showToast(getResources().getString(R.string.text_answer_error) + "，" + String.format(getResources().getString(R.string.text_remaining_opportunity_nul), mGestureLockLayout.getTryTimes()));
                    } else {
                        showToast(getResources().getString(R.string.text_answer_error));
                    }
                    resetGesture();
                }
            }

            @Override
            public void onCountChanged(int count) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes the pending reset so the runnable cannot touch the layout after the activity
            // is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gestures_lock;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the user cannot dismiss the lock that way and must use the
            // cancel action instead.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

    @Override
    protected void onLeftClick(View view) {
        // Cancel finishes every activity that AppManager tracks and then starts MainActivity.
        AppManager.getAppManager().finishAllActivity();
        gotoActivity(MainActivity.class);
    }

}
