/*
 * Holds the resources and listeners for a content view that can be switched to loading, empty,
 * error and network-error states. Builder collects the settings, and the constructor copies them
 * into final fields and builds a RootFrameLayout that is handed this manager. Every show method
 * forwards to that layout, so callers place getRootView in their hierarchy and then call the show
 * methods.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.daldera.hotwallet.view.statuslayout.RootFrameLayout;

public class StatusLayoutManager {
    public final Context context;

    /**
     * Layout, image and text ids keep 0 when the matching builder setter is never called; 0 is
     * never a valid Android resource id.
     */
    public final int contentLayoutRes;
    /**
     * The empty, error and network-error layouts arrive as ViewStubs, so their views are created
     * only when inflated, while content and loading stay as plain layout ids.
     */
    public final ViewStub emptyStub;
    public final int emptyImageRes;
    public final ViewStub errorStub;
    public final int errorImageRes;
    public final int loadingLayoutRes;
    public final ViewStub netErrorStub;
    public final int netErrorImageRes;
    /**
     * Listeners are stored as given and are null when their setter is never called.
     */
    public final OnStatusViewListener statusListener;
    public final OnRetryListener retryListener;
    public final OnNetRetryListener netRetryListener;
    public final int emptyTextResId;
    public final int errorTextResId;
    public final int netErrorTextResId;
    public final StatusViewBase errorView;
    public final StatusViewBase emptyView;

    final int loadingTextResId;
    final int retryButtonResId;

    /**
     * Created once per manager, full-size in both directions, and returned by getRootView.
     */
    final RootFrameLayout rootLayout;

    public StatusLayoutManager(Builder builder) {
        this.context = builder.context;
        this.contentLayoutRes = builder.contentLayoutRes;
        this.emptyStub = builder.emptyStub;
        this.emptyImageRes = builder.emptyImageRes;
        this.errorStub = builder.errorStub;
        this.errorImageRes = builder.errorImageRes;
        this.netErrorStub = builder.netErrorStub;
        this.netErrorImageRes = builder.netErrorImageRes;
        this.loadingLayoutRes = builder.loadingLayoutRes;
        this.statusListener = builder.statusListener;
        this.emptyTextResId = builder.emptyTextResId;
        this.retryListener = builder.retryListener;
        this.netRetryListener = builder.netRetryListener;
        this.errorTextResId = builder.errorTextResId;
        this.netErrorTextResId = builder.netErrorTextResId;
        this.loadingTextResId = builder.loadingTextResId;
        this.retryButtonResId = builder.retryButtonResId;
        this.errorView = builder.errorView;
        this.emptyView = builder.emptyView;

        // Created after every field is assigned, so the layout sees complete settings when it is
        // given this manager.
        rootLayout = new RootFrameLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setStatusLayoutManager(this);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Returns the RootFrameLayout made in the constructor, the same object on every call.
     */
    public View getRootView() {
        return rootLayout;
    }

    public void showContent() {
        rootLayout.showContent();
    }

    public void showEmptyData() {
        showEmptyData(0, "");
    }

    /**
     * Image and text are passed per call, separate from the emptyImageRes and emptyTextResId
     * fields fixed at build time.
     */
    public void showEmptyData(int imageResId, String text) {
        rootLayout.showEmptyData(imageResId, text);
    }

    public void showError() {
        showError(0, "");
    }

    public void showError(int imageResId, String text) {
        rootLayout.showError(imageResId, text);
    }

    public void showLoading() {
        rootLayout.showLoading();
    }

    public void showNetWorkError() {
        rootLayout.showNetWorkError();
    }

    /**
     * Fluent builder: every setter returns this so calls chain, and build can be called after any
     * subset of them.
     */
    public static final class Builder {
        private ViewStub emptyStub;
        private ViewStub errorStub;
        private ViewStub netErrorStub;
        private OnStatusViewListener statusListener;
        private OnRetryListener retryListener;
        private OnNetRetryListener netRetryListener;
        private Context context;
        private int contentLayoutRes;
        private int emptyImageRes;
        private int errorImageRes;
        private int netErrorImageRes;
        private int loadingLayoutRes;
        private int emptyTextResId;
        private int errorTextResId;
        private int netErrorTextResId;
        private int loadingTextResId;
        private int retryButtonResId;

        private StatusViewBase errorView;
        private StatusViewBase emptyView;

        /**
         * The context is kept for creating ViewStubs and is passed on to the manager and its root
         * layout.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRetryListener(OnRetryListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        public Builder setNetRetryListener(OnNetRetryListener netRetryListener) {
            this.netRetryListener = netRetryListener;
            return this;
        }

        public Builder setStatusListener(OnStatusViewListener statusListener) {
            this.statusListener = statusListener;
            return this;
        }

        public Builder setEmptyTextResId(int emptyTextResId) {
            this.emptyTextResId = emptyTextResId;
            return this;
        }

        public Builder setErrorTextResId(int errorTextResId) {
            this.errorTextResId = errorTextResId;
            return this;
        }

        public Builder setNetErrorTextResId(int netErrorTextResId) {
            this.netErrorTextResId = netErrorTextResId;
            return this;
        }

        public Builder setLoadingTextResId(int loadingTextResId) {
            this.loadingTextResId = loadingTextResId;
            return this;
        }

        public Builder setRetryButtonResId(int retryButtonResId) {
            this.retryButtonResId = retryButtonResId;
            return this;
        }

        public Builder setContentLayoutRes(@LayoutRes int contentLayoutRes) {
            this.contentLayoutRes = contentLayoutRes;
            return this;
        }

        /**
         * Each call makes a new ViewStub with the builder's context, replacing any stub from an
         * earlier call.
         */
        public Builder setEmptyLayoutRes(@LayoutRes int emptyLayoutRes) {
            emptyStub = new ViewStub(context);
            emptyStub.setLayoutResource(emptyLayoutRes);
            return this;
        }

        public Builder setErrorLayoutRes(@LayoutRes int errorLayoutRes) {
            errorStub = new ViewStub(context);
            errorStub.setLayoutResource(errorLayoutRes);
            return this;
        }

        public Builder setNetErrorLayoutRes(@LayoutRes int netErrorLayoutRes) {
            netErrorStub = new ViewStub(context);
            netErrorStub.setLayoutResource(netErrorLayoutRes);
            return this;
        }

        /**
         * Unlike the empty, error and network-error layouts, loading is stored as a plain id, not
         * wrapped in a ViewStub.
         */
        public Builder setLoadingLayoutRes(@LayoutRes int loadingLayoutRes) {
            this.loadingLayoutRes = loadingLayoutRes;
            return this;
        }


        public Builder setEmptyImageRes(int emptyImageRes) {
            this.emptyImageRes = emptyImageRes;
            return this;
        }

        /**
         * Each call creates a new manager with its own root layout from the current settings; the
         * constructor assigns the ViewStub objects directly rather than copying them.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
