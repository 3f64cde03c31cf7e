/*
 * Serves a list of history fragments to a ViewPager and marks the first tab in the header whenever
 * a new list arrives. Pages are tied to fragment instances: item ids come from each instance's
 * identity hash, and getItemPosition looks the instance up in the current list, so a new list
 * replaces the pages instead of reusing old ones.
 */
package com.tortelio.android.History.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortelio.android.CustomUI.TwoTabHeaderLayout;
import com.tortelio.android.History.ui.HisBaseFragment;

import java.util.ArrayList;

/**
 * Pager of the history tabs: the fragments handed in by setFragments, in tab order (0 videos,
 * 1 posts). The pager shows these very instances, so the host can call them directly.
 */
public class HisPageAdapter extends FragmentPagerAdapter {

    private ArrayList<HisBaseFragment> fragments = new ArrayList<HisBaseFragment>();
    private TwoTabHeaderLayout tabHeader;

    public HisPageAdapter(FragmentManager fm, TwoTabHeaderLayout tabHeader) {
        super(fm);
        this.tabHeader = tabHeader;
    }

    public void setFragments(ArrayList<HisBaseFragment> fragments) {
        // The caller's list is kept by reference, not copied.
        this.fragments = fragments;
        notifyDataSetChanged();
        // The pager starts on the first tab without a page-selected event, so the header is set here.
        if (tabHeader != null) {
            tabHeader.setTabSelected(0);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Tag the page by the instance, so a fragment restored or cached for an earlier set is not reused.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments == null ? -1 : fragments.indexOf(object);
        // A fragment no longer in the list returns POSITION_NONE, so notifyDataSetChanged drops
        // its page.
        return index >= 0 ? index : POSITION_NONE;
    }
}
