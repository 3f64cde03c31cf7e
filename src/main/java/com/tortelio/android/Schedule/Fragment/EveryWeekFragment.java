/*
 * Shows one day's schedule as a vertical list. The day arrives as a serialized EveryDayData in the
 * fragment arguments, and initData flattens its card groups into one list: each non-empty time
 * label becomes a time entry, followed by that group's program entries. initView wires up the
 * views and pull-to-refresh, and it must run before initData, which uses the list view and
 * activity that initView sets. A refresh does not reload anything itself; it either shows a
 * no-internet hint or asks the registered listener for data.
 */
package com.tortelio.android.Schedule.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Schedule.Adapter.ScheduleAdapter;
import com.tortelio.android.Schedule.Bean.EveryDayData;
import com.tortelio.android.Schedule.Bean.ItemInfo_Schedule_Card_Info;
import com.tortelio.android.Schedule.Bean.ItemInfo_Schedule_Time;
import com.tortelio.android.Schedule.Bean.ScheduleCardsInfo;
import com.tortelio.android.Schedule.Bean.ScheduleItems;
import com.tortelio.android.Schedule.Bean.ScheduleTimeData;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EveryWeekFragment extends TorteLioBaseFragment {

    private EndlessRecyleView recyclerView;
    /**
     * Bundle key under which the caller stores the day's EveryDayData; initData reads it back with
     * getSerializable.
     */
    public static final String SCHEDULE_DATA_KEY = "schedule.data.key";
    private EveryDayData data;
    private List<BaseItemInfo> dataSet;
    private ScheduleAdapter adapter;
    private MainActivity mActivity;
    private RelativeLayout parentView;
    private RefreshLayout mRefreshLayout;
    /**
     * Set through setScheduleFragmentRefreshListener and may stay null, in which case a refresh
     * with network does nothing.
     */
    public ScheduleFragmentRefreshListener mScheduleFragmentRefreshListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_schedule_viewpager;
    }

    @Override
    public void initView() {
        // The cast throws ClassCastException under any host other than MainActivity; the reference
        // later feeds the layout manager and the adapter.
        mActivity = (MainActivity) getActivity();
        parentView = (RelativeLayout) findViewById(R.id.viewpager_parent_view);
        recyclerView = (EndlessRecyleView) findViewById(R.id.rv_item_schedule_viewpager_recycleview);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.schedule_refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Without network only a hint page is shown, and no data request is made.
                if (!Utils.hasInternet()) {
                    showContentHintViewPage(parentView, HintView.Type.NO_INTERNET);
                } else {
                    if (mScheduleFragmentRefreshListener != null) {//通过回调请求数据并展示到界面上
                        mScheduleFragmentRefreshListener.onGetData();
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void retryLoad() {
    }

    @Override
    public void initData() {
        // Rebuilt on every call, so entries never pile up across repeated calls.
        dataSet = new ArrayList<>();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // If the arguments or this value are missing, no adapter is set and no hint is shown.
            data = (EveryDayData) mBundle.getSerializable(SCHEDULE_DATA_KEY);
            if(data != null){
                adapter = new ScheduleAdapter(mActivity);
                recyclerView.setAdapter(adapter);
                // A running index of time entries across all groups, not reset per group.
                int count = 0;
                if (data.cards_inf != null && data.cards_inf.size() > 0) {
                    for (int i = 0; i < data.cards_inf.size(); i++) {
                        ScheduleCardsInfo mScheduleCardsInfo = data.cards_inf.get(i);
                        // Null or empty tips add no time entry, so that group's items follow the
                        // previous header directly.
                        if (mScheduleCardsInfo.tips != null && !mScheduleCardsInfo.tips.equals("")) {
                            ScheduleTimeData mTimeDate = new ScheduleTimeData();
                            mTimeDate.time = mScheduleCardsInfo.tips;
                            // Post-increment: the first header gets 0. For example, groups with
                            // tips, without tips, then with tips yield counts 0 and 1.
                            mTimeDate.count = count++;
                            ItemInfo_Schedule_Time timeInfo = new ItemInfo_Schedule_Time();
                            timeInfo.setData(mTimeDate);
                            dataSet.add(timeInfo);
                        }
                        // Each item becomes its own card entry, in list order, right after its
                        // group's header.
                        if (mScheduleCardsInfo.items != null && mScheduleCardsInfo.items.size() > 0) {
                            for (int j = 0; j < mScheduleCardsInfo.items.size(); j++) {
                                ItemInfo_Schedule_Card_Info itemInfo = new ItemInfo_Schedule_Card_Info();
                                ScheduleItems mItems = mScheduleCardsInfo.items.get(j);
                                itemInfo.setData(mItems);
                                dataSet.add(itemInfo);
                            }
                        }
                    }

                }
                // The adapter receives the whole flattened list at once, even when it is empty.
                adapter.setData(dataSet);
                adapter.notifyDataSetChanged();
                // Emptiness is judged on cards_inf alone, so groups with neither tips nor items
                // still leave a visible but empty list.
                if (data.cards_inf == null || data.cards_inf.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showContentHintViewPage(parentView, HintView.Type.SCHEDULE_EMPTY_PAGE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setScheduleFragmentRefreshListener(ScheduleFragmentRefreshListener mScheduleFragmentRefreshListener) {
        this.mScheduleFragmentRefreshListener = mScheduleFragmentRefreshListener;
    }

    /**
     * The host implements this to supply fresh schedule data when the user pulls to refresh.
     */
    public interface ScheduleFragmentRefreshListener {
        void onGetData();
    }
}
