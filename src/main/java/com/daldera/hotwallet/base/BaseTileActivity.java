/*
 * Base screen with a title bar: onCreate inflates the subclass layout from getLayoutId, binds
 * ButterKnife fields, looks up the title bar views and then calls initViews and initData in that
 * order. Clicks on the back, centre and right areas are routed through handleClick to onLeftClick,
 * centerClick and onRightClick, which subclasses override; by default the back area finishes the
 * screen. The setter helpers switch the left and right areas between text and image and change the
 * title text, background colour and top line.
 */
package com.daldera.hotwallet.base;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * 仿IOS样式
 */
public abstract class BaseTileActivity extends BaseActivity {

    private LinearLayout titleBar;
    private ImageView ivLeftImg, ivRightImg;
    private TextView tvLeftText, tvCentreText, tvRightText;
    private RelativeLayout rlBack, rlRight, rlHead;
    private View viewToLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 is rejected with a RuntimeException, so every subclass must return a
        // real layout resource.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Binding comes right after setContentView because ButterKnife looks its fields up in
            // the inflated views.
            ButterKnife.bind(this);
        } else {
            throw new RuntimeException("layoutResID is null!");
        }
        // The layout must contain titleBar, rl_back, tv_centre_text, rl_right, tv_right_text and
        // iv_right_img, since they are used below without null checks.
        titleBar = (LinearLayout) findViewById(R.id.titleBar);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);//返回按钮
        tvCentreText = (TextView) findViewById(R.id.tv_centre_text);//title文本
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);//右侧父容器
        tvRightText = (TextView) findViewById(R.id.tv_right_text);//右侧文本
        ivRightImg = (ImageView) findViewById(R.id.iv_right_img);//右侧图片
        ivLeftImg = (ImageView) findViewById(R.id.iv_left_img);//左侧图片
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);//头部布局
        tvLeftText = (TextView) findViewById(R.id.tv_left_text);//左侧文本
        viewToLine = findViewById(R.id.view_top_line);//顶部分割线
        titleBar.setVisibility(View.VISIBLE);//头部显示


        // handleClick dispatches only rl_back, tv_centre_text and rl_right; clicks on iv_right_img
        // and tv_right_text arrive under their own ids and reach no callback there.
        rlBack.setOnClickListener(this);
        tvCentreText.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        ivRightImg.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        // Both run after the views are bound, initViews first, so subclasses can use bound fields
        // in either.
        initViews();
        initData();
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                onLeftClick(v);
                break;
            case R.id.tv_centre_text:
                centerClick(v);
                break;
            case R.id.rl_right:
                onRightClick(v);
                break;
        }
    }

    @Override
    protected void initActBar() {
    }

    protected void initViews() {
    }

    ;

    protected void centerClick(View v) {
    }

    ;

    protected void onRightClick(View v) {
    }

    ;

    protected void onLeftClick(View v) {
        // Default back behaviour closes the screen; subclasses override this to intercept it.
        finish();
    }

    ;

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected void setLefttText(CharSequence text) {
        if (rlBack != null) {
            // Example: with rl_back gone the left text is still made visible, and the left image
            // is hidden in every case, so the left area shows text instead of an icon.
            if (rlBack.getVisibility() == View.GONE) {
                tvLeftText.setVisibility(View.VISIBLE);
            }
        }
        if (ivLeftImg != null) {
            ivLeftImg.setVisibility(View.GONE);
        }
        if (tvLeftText != null) {
            tvLeftText.setText(text);
            tvLeftText.setVisibility(View.VISIBLE);
        }
    }

    protected void setLefttText(CharSequence text, float size) {
        if (rlBack != null) {
            if (rlBack.getVisibility() == View.GONE) {
                tvLeftText.setVisibility(View.VISIBLE);
            }
        }
        if (ivLeftImg != null) {
            ivLeftImg.setVisibility(View.GONE);
        }
        if (tvLeftText != null) {
            tvLeftText.setText(text);
            tvLeftText.setTextSize(size);
            tvLeftText.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightImage(int resourceId) {
        if (rlRight != null) {
            if (rlRight.getVisibility() == View.GONE) {
                rlRight.setVisibility(View.VISIBLE);
            }
        }
        if (tvRightText != null) {
            tvRightText.setVisibility(View.GONE);
        }
        if (ivRightImg != null) {
            // Both dimensions are set to WRAP_CONTENT on the existing layout params so the icon
            // shows at its own size.
            ViewGroup.LayoutParams params = ivRightImg.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivRightImg.setVisibility(View.VISIBLE);
            ivRightImg.setImageResource(resourceId);
        }
    }

    protected void setRightText(CharSequence text) {
        if (rlRight != null) {
            if (rlRight.getVisibility() == View.GONE) {
                rlRight.setVisibility(View.VISIBLE);
            }
        }
        // Right text and right image are exclusive: showing one hides the other, as setRightImage
        // does the other way round.
        if (ivRightImg != null) {
            ivRightImg.setVisibility(View.GONE);
        }
        if (tvRightText != null) {
            tvRightText.setText(text);
            tvRightText.setVisibility(View.VISIBLE);
        }
    }

    protected void setTtle(CharSequence text) {
        if (tvCentreText != null) {
            tvCentreText.setText(text);
        }
    }

    protected void setTitleBarColor(@ColorRes int id) {
        if (rlHead != null) {
            // id is a colour resource, resolved through getResources().getColor before being
            // applied to the header.
            rlHead.setBackgroundColor(getResources().getColor(id));
        }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; does nothing when the layout has no top
     * line.
     */
    public void setTopLineVisibility(int visibility) {
        if (viewToLine != null) {
            viewToLine.setVisibility(visibility);
        }
    }
}
