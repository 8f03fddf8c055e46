/*
 * onCreate hides any system ActionBar and styles the status bar through hooks that subclasses
 * override. setContentView wraps every layout in a StatusLayoutManager, so the show methods can
 * swap between views. The activity is its own click listener and forwards clicks to handleClick,
 * and a retry on the error view reaches onRetryCallback. The show methods do nothing until
 * setContentView has built the manager.
 */
package com.daldera.hotwallet.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.daldera.hotwallet.OnRetryListener;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.StatusLayoutManager;

/**
 * 所有普通页面的基类：点击分发、状态栏、状态布局（加载/空/错误）、跳转和提示。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so it is already available to any code that runs during super.onCreate.
        mContext = this;
        super.onCreate(savedInstanceState);
        initActBar();
        // A translucent status bar takes precedence. The color path needs API 21 for
        // setStatusBarColor, so older devices keep the theme's bar.
        if (translucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor is a hook that returns the color to apply; it does not set
            // anything itself.
            getWindow().setStatusBarColor(setStatusBarColor());
        }
    }

    /**
     * 布局放进状态布局里，showLoading/showContent/showEmptyData/showError 才能切换。
     */
    @Override
    public void setContentView(int layoutResID) {
        statusLayoutManager = StatusLayoutManager.builder(this)
                .setContentLayoutRes(layoutResID)
                .setLoadingLayoutRes(R.layout.layout_status_loading)
                .setEmptyLayoutRes(R.layout.layout_status_empty)
                .setEmptyImageRes(R.id.iv_status_image)
                .setEmptyTextResId(R.id.tv_status_text)
                .setErrorLayoutRes(R.layout.layout_status_error)
                .setErrorTextResId(R.id.tv_status_text)
                .setRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        onRetryCallback();
                    }
                })
                .build();
        // The manager's root view becomes the content instead of the layout itself, which is why
        // getRootView finds that root.
        super.setContentView(statusLayoutManager.getRootView());
        statusLayoutManager.showContent();
    }

    /**
     * 本类不用系统 ActionBar。
     */
    protected void initActBar() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
        }
    }

    protected boolean translucentStatusBar() {
        return false;
    }

    protected int setStatusBarColor() {
        return getResources().getColor(R.color.colorPrimaryDark);
    }

    /**
     * 深色文字用于浅色状态栏，浅色文字用于深色状态栏。
     */
    protected void setStatusBarTextColor(int color) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on, so earlier versions leave the bar
        // unchanged.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Weighted brightness out of 255. Black gives 0, below 128, so the light-status-bar flag
        // is set; white gives 255, so the flag is cleared.
        boolean darkText = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 < 128;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    protected View getRootView() {
        // Child 0 of the content frame, which after setContentView is the status layout's root,
        // not the subclass layout.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 布局中的 tv_back 点击后关闭页面。
     */
    public void addBackEvent() {
        // Does nothing when the layout has no tv_back.
        View back = findViewById(R.id.tv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register this activity as listener override handleClick instead of
        // onClick.
        handleClick(v);
    }

    protected void handleClick(View v) {
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showNetWorkNotice(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.text_network_notice), Toast.LENGTH_SHORT).show();
    }

    protected void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * bundle may be null. With finishSelf, this screen closes after the next one starts.
     */
    protected void gotoActivity(Class<?> cls, boolean finishSelf, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    protected void showLoading() {
        // Each show method does nothing until setContentView has built the manager.
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoading();
        }
    }

    protected void showContent() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showContent();
        }
    }

    protected void showEmptyData(String text) {
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyData(0, text);
        }
    }

    protected void showError() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showError();
        }
    }

    /**
     * 错误页点击重试时调用，子类重新加载。
     */
    protected void onRetryCallback() {
    }
}
