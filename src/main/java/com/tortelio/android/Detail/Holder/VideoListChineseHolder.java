/*
 * Binds one item of a "chinese"-mode video list into a horizontal row, showing its title, duration
 * and play count. The item being played is highlighted, and tapping any other item starts it.
 */
package com.tortelio.android.Detail.Holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

public class VideoListChineseHolder extends BaseHolder {
    private TextView mTxtTitle;
    private TextView mTxtDuration;
    private TextView mTxtVV;
    private MainActivity mActivity;


    public VideoListChineseHolder(View itemView, Context context) {
        super(itemView);
        // The cast requires a MainActivity context.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onInitView() {
        mTxtTitle = (TextView) findViewById(R.id.tv_playlist_title);
        mTxtDuration = (TextView) findViewById(R.id.tv_playlist_duration);
        mTxtVV = (TextView) findViewById(R.id.tv_playlist_vv);
    }

    @Override
    public void onBind(Object data) {
        final DetailVideoListResult.Item item = (DetailVideoListResult.Item) data;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        // The first item is inset 17 dp on the left, and all items get 10 dp on the right.
        if(getAdapterPosition()==0){
            lp.setMargins(Utils.dip2px(17),0,Utils.dip2px(10),0);
        }else{
            lp.setMargins(0,0,Utils.dip2px(10),0);
        }
        mTxtTitle.setText(item.title_new);
        // The duration is cast to long before it is passed to formatTime3.
        mTxtDuration.setText(Utils.formatTime3((long) item.duration));
        mTxtVV.setText("播放：" + item.playtimes);
        // When either id is null no color is set, so the text keeps the color from the layout or
        // from this view's previous bind.
        if(mActivity.getVideoFragment().getCurrentVid()!=null && item.iid!=null){
            if (mActivity.getVideoFragment().getCurrentVid().equals(item.iid)) {
                mTxtTitle.setTextColor(Color.parseColor("#ff612a"));
                mTxtDuration.setTextColor(Color.parseColor("#ff612a"));
                mTxtVV.setTextColor(Color.parseColor("#ff612a"));
            } else {
                mTxtTitle.setTextColor(Color.parseColor("#333333"));
                mTxtDuration.setTextColor(Color.parseColor("#333333"));
                mTxtVV.setTextColor(Color.parseColor("#333333"));
            }
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.getVideoFragment()!=null) {
                    // Taps on the current item, or taps while nothing is current, are ignored;
                    // otherwise the event logs the item id and the adapter position at tap time,
                    // then the video plays.
                    if(mActivity.getVideoFragment().getCurrentVid() != null && !mActivity.getVideoFragment().getCurrentVid().equals(item.iid)) {
                        //播放列表点击统计
                        TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.playlistclick.1_" + item.iid + "_" + getAdapterPosition(), null);
                        TorteLioApi.playVideo(mActivity, item.iid, "", "", -1, false,true);
                    }
                }
            }
        });
    }
}
