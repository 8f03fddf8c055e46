/*
 * Fragment template that inflates the layout, stores its root and runs the init hooks before
 * returning it. findViewById searches that stored root, so views can only be looked up after
 * onCreateView has run.
 */
package com.daldera.hotwallet.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 冷钱包 Fragment 模板：getLayoutId → initView → initListener → initData，点击交给 processClick。
 */
public abstract class ColdBaseFragment extends Fragment implements View.OnClickListener {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initListener();
        initData();
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Views that use this fragment as their listener end up in processClick.
        processClick(v);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void processClick(View v);
}
