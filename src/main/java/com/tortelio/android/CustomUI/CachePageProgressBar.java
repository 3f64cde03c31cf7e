/*
 * Inflates a storage-usage bar with a caption and updates both from a Room. A progress value of -1
 * hides the whole inflated layout. Any other value shows the layout and sets the bar from the
 * room's two progress fields.
 */
package com.tortelio.android.CustomUI;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelio.android.Cache.bean.Room;
import com.tortelio.android.R;

public class CachePageProgressBar extends RelativeLayout {

    private ProgressBar memUsed;
    private TextView txtMemUsed;
    private Activity activity;
    private LayoutInflater mInflater;

    private View view;

    public CachePageProgressBar(Context context) {
        this(context, null);
    }

    public CachePageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity, so creating this view from any other kind of context
        // throws a ClassCastException.
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.cache_page_progressbar, this, true);
        memUsed = (ProgressBar) view.findViewById(R.id.memUsed);
        txtMemUsed = (TextView) view.findViewById(R.id.txtMemUsed);
        memUsed.setVisibility(View.VISIBLE);
        memUsed.setProgress(0);
    }

    public void setProgressBar(Room room) {
        // A value of -1 hides the layout, but the caption below is still updated.
        if (room.mProgress == -1) {
            view.setVisibility(View.GONE);
        } else {
            // Restores visibility that an earlier -1 value turned off.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
            memUsed.setVisibility(View.VISIBLE);
            if (room.mProgress == 0) {
                memUsed.setProgress(1);
            } else {
                memUsed.setSecondaryProgress(room.mProgress);
            }
            memUsed.setProgress(room.mSecondProgress);
        }

        // The caption is built as HTML so the used and app figures show in their own colors,
        // followed by the remaining figure in the default color.
        txtMemUsed.setText(Html.fromHtml("已用<font color ='#ff612a'>" + room.roomYiyong + "</font>&nbsp;&nbsp;&nbsp;演示应用<font color ='#ee932a'>" + room.roomGreen + "</font>&nbsp;&nbsp;&nbsp;剩余" + room.roomShengyu));
    }

}
