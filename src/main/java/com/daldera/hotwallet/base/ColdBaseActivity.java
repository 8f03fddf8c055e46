/*
 * Template over BaseActivity. onCreate sets the layout through the overridden setContentView, so
 * the layout is wrapped in the status layout, then wires an optional back view to finish. Clicks
 * reach processClick through BaseActivity's onClick and handleClick.
 */
package com.daldera.hotwallet.base;

import android.os.Bundle;
import android.view.View;

import com.daldera.hotwallet.R;

/**
 * 冷钱包页面模板：getLayoutId → initView → initListener → initData，点击交给 processClick。
 */
public abstract class ColdBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Runs after the layout is set, so the init hooks can look up views.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void handleClick(View v) {
        processClick(v);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void processClick(View v);
}
