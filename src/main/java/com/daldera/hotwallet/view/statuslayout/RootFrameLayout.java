/*
 * Holds several status views in one FrameLayout and keeps one visible at a time.
 * setStatusLayoutManager must run first. It inflates the content and loading layouts and attaches
 * the manager's stubs, which the matching show method inflates on first use. Every show method
 * ends in show, which hides the others and reports the change to the status listener.
 */
package com.daldera.hotwallet.view.statuslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.StatusLayoutManager;

/**
 * 状态布局的根：内容、加载、空数据、错误、网络错误五种视图，同一时间只显示一种。
 */
public class RootFrameLayout extends FrameLayout {
    /**
     * Ids given to the status listener to say which view was shown or hidden.
     */
    public static final int LAYOUT_CONTENT_ID = 1;
    public static final int LAYOUT_LOADING_ID = 2;
    public static final int LAYOUT_EMPTYDATA_ID = 3;
    public static final int LAYOUT_ERROR_ID = 4;
    public static final int LAYOUT_NETWORK_ERROR_ID = 5;

    private StatusLayoutManager mStatusLayoutManager;
    private View contentView, loadingView, emptyView, errorView, netErrorView;
    private View shownView;
    private int shownId;

    public RootFrameLayout(Context context) {
        super(context);
    }

    public RootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusLayoutManager(StatusLayoutManager manager) {
        mStatusLayoutManager = manager;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (manager.contentLayoutRes != 0) {
            // The content is visible from the start, while the loading view begins GONE.
            contentView = inflater.inflate(manager.contentLayoutRes, this, false);
            addView(contentView);
        }
        if (manager.loadingLayoutRes != 0) {
            loadingView = inflater.inflate(manager.loadingLayoutRes, this, false);
            loadingView.setVisibility(View.GONE);
            addView(loadingView);
        }
        for (ViewStub stub : new ViewStub[]{manager.emptyStub, manager.errorStub, manager.netErrorStub}) {
            // A stub is added only when it has no parent; once inflated, it replaces itself with
            // its layout inside this view.
            if (stub != null && stub.getParent() == null) {
                addView(stub);
            }
        }
    }

    public void showContent() {
        show(contentView, LAYOUT_CONTENT_ID);
    }

    public void showLoading() {
        show(loadingView, LAYOUT_LOADING_ID);
    }

    public void showEmptyData(int imageResId, String text) {
        // The stub is inflated only on the first call; later calls reuse emptyView and only refill
        // it.
        if (emptyView == null && mStatusLayoutManager.emptyStub != null) {
            emptyView = mStatusLayoutManager.emptyStub.inflate();
            if (mStatusLayoutManager.emptyView != null) {
                mStatusLayoutManager.emptyView.setView(emptyView);
            }
        }
        // Without a stub, emptyView stays null, and fill and show both return without effect.
        fill(emptyView, mStatusLayoutManager.emptyImageRes, imageResId, mStatusLayoutManager.emptyTextResId, text);
        show(emptyView, LAYOUT_EMPTYDATA_ID);
    }

    public void showError(int imageResId, String text) {
        if (errorView == null && mStatusLayoutManager.errorStub != null) {
            errorView = mStatusLayoutManager.errorStub.inflate();
            if (mStatusLayoutManager.errorView != null) {
                mStatusLayoutManager.errorView.setView(errorView);
            }
            // The listener is attached once, on first inflation; a tap shows loading before
            // onRetry, and only when a retry listener is set.
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStatusLayoutManager.retryListener != null) {
                        showLoading();
                        mStatusLayoutManager.retryListener.onRetry();
                    }
                }
            });
        }
        fill(errorView, mStatusLayoutManager.errorImageRes, imageResId, mStatusLayoutManager.errorTextResId, text);
        show(errorView, LAYOUT_ERROR_ID);
    }

    public void showNetWorkError() {
        if (netErrorView == null && mStatusLayoutManager.netErrorStub != null) {
            netErrorView = mStatusLayoutManager.netErrorStub.inflate();
            // Unlike the error view, a tap calls onNetRetry without switching to loading, and this
            // view is never refilled.
            netErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStatusLayoutManager.netRetryListener != null) {
                        mStatusLayoutManager.netRetryListener.onNetRetry();
                    }
                }
            });
        }
        show(netErrorView, LAYOUT_NETWORK_ERROR_ID);
    }

    /**
     * imageViewId / textViewId 是状态布局里的视图 id，imageResId 为 0 或 text 为空时保留布局里的默认值。
     */
    private void fill(View view, int imageViewId, int imageResId, int textViewId, String text) {
        if (view == null) {
            return;
        }
        // With imageResId 0, the layout's own image stays; a view under that id that is not an
        // ImageView is left alone.
        if (imageViewId != 0 && imageResId != 0) {
            View iv = view.findViewById(imageViewId);
            if (iv instanceof ImageView) {
                ((ImageView) iv).setImageResource(imageResId);
            }
        }
        if (textViewId != 0 && text != null && text.length() > 0) {
            View tv = view.findViewById(textViewId);
            if (tv instanceof TextView) {
                ((TextView) tv).setText(text);
            }
        }
    }

    private void show(View view, int id) {
        // Showing the view already shown sends no callbacks, and a view never inflated leaves the
        // current one in place.
        if (view == null || view == shownView) {
            return;
        }
        for (View v : new View[]{contentView, loadingView, emptyView, errorView, netErrorView}) {
            // Each hidden view is reported with the previously shown id, which is 0 before the
            // first show call.
            if (v != null && v != view && v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
                if (mStatusLayoutManager.statusListener != null) {
                    mStatusLayoutManager.statusListener.onViewHidden(v, shownId);
                }
            }
        }
        view.setVisibility(View.VISIBLE);
        shownView = view;
        shownId = id;
        if (mStatusLayoutManager.statusListener != null) {
            mStatusLayoutManager.statusListener.onViewShown(view, id);
        }
    }
}
