/*
 * Template for fragment dialogs: subclasses supply the layout, setup and click handling, while the
 * base inflates the layout, binds fields with ButterKnife and unbinds when the view is destroyed.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 对话框基类：加载 getLayoutId 的布局，绑定视图后调用 initViews，点击交给 handleClick。
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext stays null until the view is created, so subclasses cannot rely on it earlier.
        mContext = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so bound fields are already set inside initViews.
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears bound view references so they do not outlive the destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register this as a listener receive clicks through handleClick.
        handleClick(v);
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void handleClick(View view);
}
