/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter.
 * Whichever fragment instance the pager actually attaches at a position is written back into that
 * same list. Item IDs depend on the list size, so after the count changes FragmentPagerAdapter
 * looks fragments up under new IDs instead of reusing the ones cached under the old IDs.
 */
package com.daldera.hotwallet.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
        fm.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        // With 3 fragments, position 2 gets ID 302; with 4 fragments the same position would get
        // 402.
        return mFragments.size() * 100 + position;

    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager restored, rather than the one
        // in the list. Storing it keeps getFragments pointing at the attached instances. The size
        // check avoids an IndexOutOfBoundsException for a position past the end of the list.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment
            Fragment f = (Fragment) obj;
            if (mFragments.size() > position) {
                mFragments.set(position, f);
            }
        }
        return obj;
    }
}
