/*
 * Supplies the pull-to-refresh header view and animates it as the pull state changes.
 * createHeaderView inflates the layout and caches its children, and onStateChanged swaps the title
 * and flips the arrow. onRefreshing shows the progress bar in place of the arrow, onRefreshStopped
 * swaps them back, and updateRefreshTime writes how long ago the last refresh happened.
 * createHeaderView must run before the other callbacks, since they use the cached views.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RefreshHeaderView extends EmptySpringListener {

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private Context context;
    private TextView timeView;
    private TextView titleView;
    private ImageView arrowView;
    private ProgressBar progressView;
    private long lastRefreshTime;
    private int progressDrawableRes;
    private int arrowDrawableRes;
    /**
     * Duration in milliseconds shared by both arrow flips.
     */
    private final int rotateDuration = 180;

    public RefreshHeaderView(Context context) {
        this(context, R.drawable.progress_small, R.mipmap.arrow_refresh);
    }

    public RefreshHeaderView(Context context, int progressDrawableRes, int arrowDrawableRes) {
        this.context = context;
        this.progressDrawableRes = progressDrawableRes;
        this.arrowDrawableRes = arrowDrawableRes;
        // Both rotations pivot on the arrow's centre. Fill-after keeps the arrow at its end angle,
        // so flip up leaves it at -180 degrees until flip down returns it to 0.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        flipUpAnimation.setDuration(rotateDuration);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(rotateDuration);
        flipDownAnimation.setFillAfter(true);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        // Passing true attaches the inflated layout to parent, so the returned view is the parent
        // rather than the header root; the findViewById calls still reach the header's children
        // through it.
        View view = inflater.inflate(R.layout.default_header, parent, true);
        titleView = (TextView) view.findViewById(R.id.default_header_title);
        timeView = (TextView) view.findViewById(R.id.default_header_time);
        arrowView = (ImageView) view.findViewById(R.id.default_header_arrow);
        progressView = (ProgressBar) view.findViewById(R.id.default_header_progressbar);
        Drawable mDrawableBitmap = ContextCompat.getDrawable(context, progressDrawableRes);
        progressView.setIndeterminateDrawable(mDrawableBitmap);
        arrowView.setImageResource(arrowDrawableRes);
        return view;
    }

    @Override
    public void onStateChanged(View headerView, boolean up) {
        if (!up) {
            String valStr = context.getResources().getString(R.string.text_refresh_release);
            titleView.setText(valStr);
            // Flips are skipped while the arrow is hidden during a refresh.
            if (arrowView.getVisibility() == View.VISIBLE) {
                arrowView.startAnimation(flipUpAnimation);
            }
        } else {
            String valStr = context.getResources().getString(R.string.pull_refresh);
            titleView.setText(valStr);
            if (arrowView.getVisibility() == View.VISIBLE) {
                arrowView.startAnimation(flipDownAnimation);
            }
        }
    }

    @Override
    public void onScroll(View headerView, int deltaY) {

    }

    @Override
    public void onRefreshing() {
        // Stamps the refresh start, which updateRefreshTime later measures from.
        lastRefreshTime = System.currentTimeMillis();
        String valStr = context.getResources().getString(R.string.refreshing);
        titleView.setText(valStr);
        arrowView.setVisibility(View.INVISIBLE);
        // Clearing the animation drops the fill-after rotation, so the arrow shows unrotated when
        // onRefreshStopped makes it visible again.
        arrowView.clearAnimation();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStopped() {
        arrowView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateRefreshTime(View headerView) {
        // The first call only records the current time and leaves the time text as it is.
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
        } else {
            // Elapsed whole minutes: 90 gives 1 hour, exactly 1440 still falls in the hour branch
            // as 24, and 1441 or more switches to days. A negative value, from a clock set
            // backwards, matches no branch and leaves the text unchanged.
            int time = (int) ((System.currentTimeMillis() - lastRefreshTime) / 1000 / 60);
            if (time >= 1 && time < 60) {
                String valStr = context.getResources().getString(R.string.text_time_ago);
                timeView.setText(time + valStr);
            } else if (time >= 60 && time <= 60 * 24) {
                int h = time / 60;
                String valStr = context.getResources().getString(R.string.text_hours_before);
                timeView.setText(h + valStr);
            } else if (time > 60 * 24) {
                int d = time / (60 * 24);
                String valStr = context.getResources().getString(R.string.text_days_before);
                timeView.setText(d + valStr);
            } else if (time == 0) {
                String valStr = context.getResources().getString(R.string.text_at_moment);
                timeView.setText(valStr);
            }
        }
    }
}
