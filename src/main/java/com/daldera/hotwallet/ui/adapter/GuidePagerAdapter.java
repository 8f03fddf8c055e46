/*
 * Pages a fixed list of prebuilt views in a ViewPager. A view is added when the pager instantiates
 * its position and removed when that position is destroyed. Only the last page gets a click
 * listener, and it forwards to the ClickListener given through setClickListener. The field is read
 * at click time, so the listener may be set after the page already exists.
 */
package com.daldera.hotwallet.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private ClickListener   clickListener;

    public GuidePagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of a NullPointerException.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1), 0);
        // With four views, only position 3 becomes clickable; the earlier pages never get a
        // listener.
        if (arg1 == views.size() - 1) {
            views.get(arg1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
        return views.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough to match them.
        if (arg0 == arg1) {
            return true;
        }
        return false;
    }

    public interface ClickListener {
        public void onClick(View v);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
