/*
 * Footer view for SpringView. createView inflates default_footer and caches its title and progress
 * bar, and the later callbacks switch between showing the title and showing the progress bar.
 * createView must run before onLimitReached, onStartLoading or onFinishLoading, because those use
 * the cached views.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooter extends DefaultSpringListener {

    private Context context;

    private TextView titleView;
    private ProgressBar progressBar;

    private int progressDrawableRes;

    /**
     * Falls back to R.drawable.progress_small as the progress bar's indeterminate drawable.
     */
    public LoadMoreFooter(Context context) {
        this(context, R.drawable.progress_small);
    }

    public LoadMoreFooter(Context context, int progressDrawableRes) {
        this.context = context;
        this.progressDrawableRes = progressDrawableRes;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate attaches the layout to viewGroup and returns viewGroup
        // itself, so the lookups below search the parent and the parent is what gets returned.
        View view = inflater.inflate(R.layout.default_footer, viewGroup, true);
        titleView = (TextView) view.findViewById(R.id.default_footer_title);
        progressBar = (ProgressBar) view.findViewById(R.id.default_footer_progressbar);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, progressDrawableRes));
        return view;
    }

    @Override
    public void onLimitReached(View view, boolean b) {
        if (b) {
            titleView.setText(context.getResources().getString(R.string.text_load_more_unstuck));
        } else {
            titleView.setText(context.getResources().getString(R.string.text_load_more));
        }
    }

    @Override
    public void onDragMove(View view, int distance) {
    }

    @Override
    public void onStartLoading() {
        // INVISIBLE rather than GONE keeps the title's space, so the footer does not change size
        // while loading.
        titleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishLoading() {
        // Resets the text in case onLimitReached left the unstuck string before loading began.
        titleView.setText(context.getResources().getString(R.string.text_load_more));
        titleView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPreDrag(View view) {
    }

}
