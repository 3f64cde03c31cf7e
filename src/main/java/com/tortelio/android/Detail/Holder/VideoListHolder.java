/*
 * Binds one episode cell of a number-mode video list: a zero-padded episode label, a trailer mark,
 * edge margins and a highlight for the episode that is playing. The bound item is kept in mItem,
 * and the tap listener reads it to switch playback to that episode.
 */
package com.tortelio.android.Detail.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

public class VideoListHolder extends BaseHolder {
    private ImageView mImgTrailer;
    private LightTextView mTxtEpisode;
    private View mLayoutEpisode;
    private MainActivity mActivity;
    /**
     * Overwritten on every bind; the click listener reads it at tap time, so it refers to the
     * latest item bound to this holder.
     */
    private DetailVideoListResult.Item mItem;
    public VideoListHolder(View itemView, Context context) {
        super(itemView);
        mActivity = (MainActivity) context;
    }

    @Override
    public void onInitView() {
        mLayoutEpisode  =  findViewById(R.id.layout_episode);
        mTxtEpisode = (LightTextView) findViewById(R.id.tv_episode);
        mImgTrailer  = (ImageView) findViewById(R.id.iv_trailer);
    }

    @Override
    public void onBind(Object data) {
         mItem = (DetailVideoListResult.Item) data;
        // Episodes up to 9 get a leading zero, so 7 becomes "07" while 12 stays "12".
        if(9>= mItem.episode){
            mTxtEpisode.setText("0"+String.valueOf(mItem.episode));
        }else{
            mTxtEpisode.setText(String.valueOf(mItem.episode));
        }
        if (mItem.is_trailer){
            mImgTrailer.setVisibility(View.VISIBLE);
        }  else {
            mImgTrailer.setVisibility(View.GONE);
        }
        // Margins go on the inner episode layout, whose params must be LinearLayout ones; the
        // first cell gets 17 dp on the left, and all cells get 10 dp on the right.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutEpisode.getLayoutParams();
        if(getAdapterPosition()==0){
            lp.setMargins(Utils.dip2px(17),0,Utils.dip2px(10),0);
        }else{
            lp.setMargins(0,0,Utils.dip2px(10),0);
        }
        // When nothing is current, the text color is left as the layout or a previous bind set it.
        if( mActivity.getVideoFragment().getCurrentVid()!=null){//如果是当前正在播放的视频 选集变色
            if(mActivity.getVideoFragment().getCurrentVid().equals(mItem.iid)){
                mTxtEpisode.setTextColor(Color.parseColor("#ff612a"));
            }else{
                mTxtEpisode.setTextColor(Color.parseColor("#333333"));
            }
        }
        // Only the episode text takes taps, not the whole row.
        mTxtEpisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the episode id with its adapter position, read at tap time, before playing
                // it.
                if(mActivity.getVideoFragment()!=null){
                    if(mActivity.getVideoFragment().getCurrentVid()!=null && !mActivity.getVideoFragment().getCurrentVid().equals(mItem.iid)) {//不是当前正在播放的视频时才切换
                        //统计并播放视频
                        TorteLioApi.unionOnEvent(mActivity,"tl1.detail_sdetail.playlistclick.1_"+mItem.iid+"_"+getAdapterPosition(),null);
                        TorteLioApi.playVideo(mActivity, mItem.iid,"", "", -1, false,true);

                    }
                }
            }
        });
    }
}
