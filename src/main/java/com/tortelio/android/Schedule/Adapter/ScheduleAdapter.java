/*
 * Creates the view holders for the schedule list, choosing layout and holder from the view type.
 * Time rows get ScheduleTimeHolder, and card rows get ScheduleAlbumInfoHolder. The Activity is
 * passed on so holders can read resources and start playback.
 */
package com.tortelio.android.Schedule.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.R;
import com.tortelio.android.Schedule.Bean.ItemInfo_Schedule_Card_Info;
import com.tortelio.android.Schedule.Bean.ItemInfo_Schedule_Time;

public class ScheduleAdapter extends TorteLioBaseAdapter{
    private Activity mActivity;
	public ScheduleAdapter(Activity context) {
		super(context);
        mActivity = context;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		BaseHolder holder = null;
		Log.d("ScheduleAlbumInfoHolder", "viewType="+viewType);
		switch (viewType) {
		  
		    case ItemInfo_Schedule_Time.SCHEDULE_VIEW_TIME_TYPE:
		    	view = inflate.inflate(R.layout.schedule_card_info_time_layout,parent,false);
			    holder = new ScheduleTimeHolder(view,mActivity);
			    break;
		    case ItemInfo_Schedule_Card_Info.SCHEDULE_VIEW_CARD_INFO_TYPE:
		        view = inflate.inflate(R.layout.schedule_card_info_layout,parent,false);
		        holder = new ScheduleAlbumInfoHolder(view,mActivity);
		        break;
		}
		
		// Any view type other than the two handled leaves holder null, and null is returned.
		return holder;
	}

}
