/*
 * Supplies one EveryWeekFragment per EveryDayData entry to a ViewPager. Each fragment gets its
 * day's data in its arguments under schedule.data.key, along with the shared refresh listener.
 * Until setData supplies a non-empty list, the pager has no pages.
 */
package com.tortelio.android.Schedule.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortelio.android.Schedule.Bean.EveryDayData;
import com.tortelio.android.Schedule.Fragment.EveryWeekFragment;

import java.util.List;

public class WeekFragmentPagerAdapter extends FragmentStatePagerAdapter{

    private List<EveryDayData> data;
    public EveryWeekFragment.ScheduleFragmentRefreshListener mScheduleFragmentRefreshListener;
    public WeekFragmentPagerAdapter(FragmentManager fm,EveryWeekFragment.ScheduleFragmentRefreshListener ScheduleFragmentRefreshListener) {
        super(fm);
        mScheduleFragmentRefreshListener = ScheduleFragmentRefreshListener;
    }

    @Override 
    public Fragment getItem(int position) {
    	EveryWeekFragment mEveryWeekFragment = new EveryWeekFragment();
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("schedule.data.key", data.get(position));
    	mEveryWeekFragment.setArguments(bundle);
    	mEveryWeekFragment.setScheduleFragmentRefreshListener(mScheduleFragmentRefreshListener);
        return mEveryWeekFragment;
    }


    @Override
    public int getCount() {
    	// Null and empty data both give zero pages, so getItem is never asked to read a null list.
    	if(data!=null&& data.size()>0){
    		return data.size();
    	}else{
    		return 0;
    	}
    	
    }
    
    public void setData(List<EveryDayData> Data){
        // The list is stored as given, not copied.
        this.data=Data;
    }

}
