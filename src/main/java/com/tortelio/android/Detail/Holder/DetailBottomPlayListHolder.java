/*
 * Renders one row of the playlist under the player, or inside the full-screen playlist fragment,
 * and switches playback when another row is tapped. onBind reads the current video id from the
 * video fragment or, failing that, from the full-screen fragment. With no current id it sets no
 * listener, colors or margins. With one, it installs a click handler, colors the row for playing,
 * full-screen or normal state, and sets margins so only the last row gets a bottom gap.
 */
package com.tortelio.android.Detail.Holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.Detail.fragment.FullScreenFragmentPlayList;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

public class DetailBottomPlayListHolder extends BaseHolder {
    private TextView mTxtTitle;
    private TextView mTxtDuration;
    private TextView mTxtVV;
    private DetailPlayListResult.Item mResult;
    /**
     * The context passed in is cast to MainActivity, so the holder needs that activity.
     */
    private MainActivity mActivity;
    private String iid;
    private boolean mIsFulScreen;
    private FullScreenFragmentPlayList mFragment;
    /**
     * Item count of the list, used only to find the last row for its bottom margin.
     */
    private int mCount;

    public DetailBottomPlayListHolder(View itemView,Context context,boolean isFulScreen,FullScreenFragmentPlayList fragemnt,int count) {
        super(itemView);
        this.mActivity=(MainActivity)context;
        this.mIsFulScreen=isFulScreen;
        this.mFragment=fragemnt;
        this.mCount=count;
    }
    @Override
    public void onInitView() {
        mTxtTitle=(TextView)findViewById(R.id.tv_bottom_playlist_title);
        mTxtDuration=(TextView)findViewById(R.id.tv_bottom_playlist_duration);
        mTxtVV=(TextView)findViewById(R.id.tv_bottom_playlist_vv);
    }

    @Override
    public void onBind(Object data) {
        this.mResult=(DetailPlayListResult.Item)data;
        mTxtTitle.setText(mResult.title_new);
        mTxtDuration.setText(Utils.formatTime3(mResult.duration));
        mTxtVV.setText("播放："+mResult.playtimes);
        // Cleared on every bind so a recycled holder does not keep the id from an earlier bind.
        iid=null;
        if(mActivity.getVideoFragment()!=null&&mActivity.getVideoFragment().getCurrentVid()!=null){
            iid=mActivity.getVideoFragment().getCurrentVid();
        }else if(mFragment!=null){
            if(mFragment.getCurrentVid()!=null){
                iid=mFragment.getCurrentVid();
            }
        }
        if(iid!=null){
            // The click handler compares against the id captured here at bind time, not against
            // whatever is current when the tap happens.
            final String boundIid=iid;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(boundIid.equals(mResult.iid)){
                        return;
                    }else{
                        // Logs one of two analytics events depending on whether the player is full
                        // screen; the non-full-screen event includes the item id and adapter
                        // position.
                        if(mActivity.getMediaPlayerDelegate().isFullScreen){
                            TorteLioApi.unionOnEvent(mActivity,"tl1.detail_play.playlistvideoclick",null);
                        }else{
                            TorteLioApi.unionOnEvent(mActivity,"tl1.detail_sdetail.playlistclick.1_"+mResult.iid+"_"+getAdapterPosition(),null);
                        }
                        mActivity.getVideoFragment().setIsReloadAll(false);
                        mActivity.getVideoFragment().mPluginFullscreen.removeAllFragment();
                        mActivity.getVideoFragment().getDetailLayout().setFromBottomView(true);
                        // Playback switches only after the full-screen fragments are removed and
                        // the detail layout is marked as coming from the bottom view.
                        TorteLioApi.playVideo(mActivity, mResult.iid, "", "", -1, mActivity.getVideoFragment().getIsCache(), true);
                        // The full-screen playlist reloads for the new item only when this holder
                        // was built for full screen.
                        if(mIsFulScreen){
                            mFragment.reloadData(mResult.iid);
                        }
                        mActivity.getVideoFragment().mPluginFullscreen.showLoadingBychangeVideo();
                    }

                }
            });
            // setOnClickListener above makes the view clickable, so setClickable(false) must come
            // after it to disable taps while full screen is pending.
            if(mActivity.getVideoFragment()!=null&&mActivity.getVideoFragment().mIsNeedFullScreen){
                rootView.setClickable(false);
                mTxtTitle.setTextColor(Color.parseColor("#333333"));
                mTxtDuration.setTextColor(Color.parseColor("#333333"));
                mTxtVV.setTextColor(Color.parseColor("#333333"));
            }else{
                rootView.setClickable(true);
                if(iid.equals(mResult.iid)){
                    mTxtTitle.setTextColor(Color.parseColor("#ff612a"));
                    mTxtDuration.setTextColor(Color.parseColor("#ff612a"));
                    mTxtVV.setTextColor(Color.parseColor("#ff612a"));
                }else{
                    // Rows that are not playing get a full-screen palette (title and details in
                    // different colors) or the normal default color.
                    if(mActivity.getMediaPlayerDelegate().isFullScreen){
                        mTxtTitle.setTextColor(Color.parseColor("#a9a9a9"));
                        mTxtDuration.setTextColor(Color.parseColor("#666666"));
                        mTxtVV.setTextColor(Color.parseColor("#666666"));
                    }else{
                        mTxtTitle.setTextColor(Color.parseColor("#333333"));
                        mTxtDuration.setTextColor(Color.parseColor("#333333"));
                        mTxtVV.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
            // With mCount 5, only position 4 gets a bottom margin of 10dp; the others get 0, so
            // rows are spaced by their top margins alone.
            if(this.getAdapterPosition()==mCount-1){
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)rootView.getLayoutParams();
                layoutParams.setMargins(Utils.dip2px(13),Utils.dip2px(10),Utils.dip2px(13),Utils.dip2px(10));
            }else{
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)rootView.getLayoutParams();
                layoutParams.setMargins(Utils.dip2px(13),Utils.dip2px(10),Utils.dip2px(13),Utils.dip2px(0));
            }
        }
    }
}
