/*
 * Binds a time row of the schedule list. It shows the time text, picks one of three dot images
 * from the row's count, and shows a top spacer only at adapter position 0.
 */
package com.tortelio.android.Schedule.Adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.R;
import com.tortelio.android.Schedule.Bean.ScheduleTimeData;

public class ScheduleTimeHolder extends BaseHolder<Object> {
    ImageView mDot;
    LightTextView mTimeTV;
    View white_blank;
    public int mDotDrawableRes [] = new int []{R.drawable.schedule_dot_image1,R.drawable.schedule_dot_image2,R.drawable.schedule_dot_image3};
    private Activity mActivity;
    public ScheduleTimeHolder(View itemView,Activity activity) {
        super(itemView);
        mActivity = activity;
    }

    @Override
    public void onInitView() {
        mDot = (ImageView)findViewById(R.id.schedule_time_dot);
        mTimeTV=(LightTextView)findViewById(R.id.schedule_time);
        white_blank = findViewById(R.id.schedule_white_blank);
    }

    @Override
    public void onBind(Object data) {
        final ScheduleTimeData time = (ScheduleTimeData) data;
        // A null item leaves the row's previous content in place.
        if(time!=null){
            // The top spacer is shown only for the first row. It is hidden for other rows, so a
            // recycled holder does not keep it.
            if(getAdapterPosition()==0){
                white_blank.setVisibility(View.VISIBLE);
            } else {
                white_blank.setVisibility(View.GONE);
            }
            mTimeTV.setText(time.time);
            // Counts cycle through the three images, so count 4 gives 4 % 3 = 1, the second image.
            // In Java a negative count gives a negative remainder, and so an index outside the
            // array.
            int mosg = time.count%mDotDrawableRes.length;
            mDot.setBackgroundResource(mDotDrawableRes[mosg]);
        }
    }

}
