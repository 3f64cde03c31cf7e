/*
 * Pages through a fixed list of fragments by handing the fragment manager and the list unchanged
 * to ViewPagerAdapter, adding no behaviour of its own.
 */
package com.tortelio.android.Schedule.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tortelio.android.DefaultChannelPage.ViewPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments (ScheduleFragment declares one but pages with
 * WeekFragmentPagerAdapter).
 */
public class SchedulePagerAdapter extends ViewPagerAdapter {

    public SchedulePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
