/*
 * Serves a pager whose page count is the size of the stored label list. Page titles and fragments
 * come from a FragmentDataForTabAdapter callback, so setFragmentDataForTabAdapter must be called
 * before the pager asks for either.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationFragment;

import java.util.List;

public class TabAdapter<T> extends FragmentStatePagerAdapter {
    private List<T> labelList;
    SecondaryClassificationFragment.FragmentDataForTabAdapter mFragmentDataForTabAdapter;

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages. The list elements are never read, only counted.
        return labelList != null && labelList.size() > 0 ? labelList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentDataForTabAdapter.getTabTitle(position);
    }

    @Override
    public Fragment getItem(int i) {
        // Every fragment is built by the callback; the adapter keeps no fragments itself.
        mFragmentDataForTabAdapter.getTabFragment(i);
        return mFragmentDataForTabAdapter.getTabFragment(i);
    }

    /**
     * Only stores the list. The pager sees the new count after notifyDataSetChanged is called on
     * this adapter.
     */
    public void setData(List<T> labelList) {
        this.labelList = labelList;
    }

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragmentDataForTabAdapter(SecondaryClassificationFragment.FragmentDataForTabAdapter mFragmentDataForTabAdapter) {
        this.mFragmentDataForTabAdapter = mFragmentDataForTabAdapter;
    }
}
