/*
 * Runs a draw-and-confirm flow. The first pattern is kept in memory and the second is compared
 * with it; only a match is stored through AccountLockManagerUtil before the screen closes. Every
 * other outcome clears the board after a short delay, on a handler whose pending tasks are dropped
 * in onDestroy. Two intent extras shape the save and cancel paths: the tag picks the switch flow
 * or the lock flow, and the boolean is the lock state stored in the switch flow.
 */
package com.daldera.hotwallet.ui.activity;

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
 * 设置手势密码：同一手势画两次后保存
 */
public class SetGesturesLockActivity extends BaseTileActivity {

    private Handler mHandler = new Handler();
    private GestureLockLayout mGestureLockLayout;
    private TextView mHintText;
    private boolean mGesturesState = false;//手势状态
    /**
     * -1 when the extra is absent, which takes the non-switch path in every check below.
     */
    private int mGesturesStateTag;//手势开启标记
    /**
     * Null until a first pattern is drawn, and set back to null after a mismatch so the user
     * starts over.
     */
    private String mFirstPattern;//第一次画的手势

    @Override
    protected void initData() {
        setTopLineVisibility(View.GONE);
        setLefttText(getResources().getString(R.string.cancel), 14f);
        mGesturesStateTag = getIntent().getIntExtra(GesturesLockActivity.KEY_GESTURES_STATE_TAG, -1);
        mGesturesState = getIntent().getBooleanExtra(GesturesLockActivity.KEY_GESTURES_STATE, false);
        mGestureLockLayout = (GestureLockLayout) findViewById(R.id.l_lock_view);
        mHintText = (TextView) findViewById(R.id.tv_hint);
        //模式设置为设置模式
        mGestureLockLayout.setMode(GestureLockLayout.RESET_MODE);
        mGestureLockLayout.setDotCount(3);
        mGestureLockLayout.setUseVibrate(true);
        mGestureLockLayout.setTouchedPathColor(Color.parseColor("#467bd1"));
        mGestureLockLayout.setPathWidth(6f);
        mGestureLockLayout.setMinCount(3);
        mGestureLockLayout.setLockView(new RefreshViewProvider() {
            @Override
            public RefreshView getRefreshView() {
                return new DalderaLockView(SetGesturesLockActivity.this);
            }
        });
        mHintText.setText(getResources().getString(R.string.text_draw_gesture));
        mGestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternTooShort(int count, int minCount) {
                // This callback leaves mFirstPattern unchanged, so a pattern already drawn once
                // still counts as the first.
                showToast(String.format(getResources().getString(R.string.text_least_num), minCount));
                resetGesture();
            }

            @Override
            public void onVerify(boolean verified) {
            }

            @Override
            public void onCountChanged(int count) {
            }
        });
        mGestureLockLayout.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {
            @Override
            public void onPatternDrawn(String pattern) {
                if (mFirstPattern == null) {
                    //第一次：记下，再画一次确认
                    mFirstPattern = pattern;
                    mHintText.setText(getResources().getString(R.string.text_draw_gesture_again));
                } else if (mFirstPattern.equals(pattern)) {
                    // Returns before the delayed reset because saveGesture finishes the activity.
                    saveGesture(pattern);
                    return;
                } else {
                    //两次不一致：重新开始
                    mFirstPattern = null;
                    showToast(getResources().getString(R.string.text_gesture_not_match));
                    mHintText.setText(getResources().getString(R.string.text_draw_gesture));
                }
                // Reached after the first draw and after a mismatch, clearing the board for the
                // next attempt.
                resetGesture();
            }
        });
    }

    private void saveGesture(String pattern) {
        // Stored before either branch, so both flows save the new gesture.
        AccountLockManagerUtil.getInstance().setGesturesLocAnswer(pattern);
        if (mGesturesStateTag == GesturesLockActivity.KEY_ACCOUNT_SWITCH) {
            //手势开关
            AccountLockManagerUtil.getInstance().saveAppBackgroundTime(0l);
            AccountLockManagerUtil.getInstance().setGesturesLockState(mGesturesState);
        } else {
            //监控账户或回到前台：目标界面已在下面
            AccountLockManagerUtil.getInstance().saveAppBackgroundTime();
        }
        finish();
    }

    private void resetGesture() {
        // The 200 ms delay keeps the drawn path visible briefly before the layout clears it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGestureLockLayout.resetGesture();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reset so it cannot run after the layout is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_gestures_lock;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed except in the switch flow, so the lock flow can be left only by saving
        // a gesture or pressing cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && mGesturesStateTag != GesturesLockActivity.KEY_ACCOUNT_SWITCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeftClick(View view) {
        //从开关进入只关闭本页；锁定时取消则关闭所有界面回到首页
        if (mGesturesStateTag == GesturesLockActivity.KEY_ACCOUNT_SWITCH) {
            finish();
        } else {
            // Everything is finished first, so the MainActivity started next is not closed by
            // finishAllActivity and is left as the only screen.
            AppManager.getAppManager().finishAllActivity();
            gotoActivity(MainActivity.class);
        }
    }
}
