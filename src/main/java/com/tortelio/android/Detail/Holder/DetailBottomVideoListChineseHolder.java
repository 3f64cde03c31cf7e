/*
 * Renders one row of the episode list under the player and switches playback on tap. onBind reads
 * the current video id from the video fragment, or from the full-screen fragment when the first
 * has none. When there is an id, it colors the row as playing, full-screen or normal, installs the
 * click handler and sets margins. Unlike the playlist row, the tap reloads the album list, and the
 * analytics event is chosen by the holder's own full-screen flag rather than the player's state.
 */
package com.tortelio.android.Detail.Holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.fragment.FullScreenFragmentPlayList;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

public class DetailBottomVideoListChineseHolder extends BaseHolder {
    private TextView mTxtTitle;
    private TextView mTxtDuration;
    private TextView mTxtVV;
    private DetailVideoListResult.Item mResult;
    private MainActivity mActivity;
    private String iid;
    private boolean mIsFulScreen;
    private FullScreenFragmentPlayList mFragment;
    /**
     * Item count of the list; only the row at position mCount-1 gets a bottom margin.
     */
    private int mCount;

    public DetailBottomVideoListChineseHolder(View itemView,Context context,boolean isFulScreen,FullScreenFragmentPlayList fragemnt,int count) {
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
        this.mResult=(DetailVideoListResult.Item)data;
        mTxtTitle.setText(mResult.title_new);
        mTxtDuration.setText(Utils.formatTime3((long) mResult.duration));
        mTxtVV.setText("播放："+mResult.playtimes);
        // Reset per bind; without a current id, the listener, colors and margins are left as a
        // recycled view had them.
        iid=null;
        if(mActivity.getVideoFragment()!=null&&mActivity.getVideoFragment().getCurrentVid()!=null){
            iid=mActivity.getVideoFragment().getCurrentVid();
        }else if(mFragment!=null&&mFragment.getCurrentVid()!=null){
            iid=mFragment.getCurrentVid();
        }

        if(iid!=null){
            if(iid.equals(mResult.iid)){
                mTxtTitle.setTextColor(Color.parseColor("#ff612a"));
                mTxtDuration.setTextColor(Color.parseColor("#ff612a"));
                mTxtVV.setTextColor(Color.parseColor("#ff612a"));
            }else{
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
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time, so the comparison uses the id from this
                    // holder's latest bind.
                    if(iid==null||iid.equals(mResult.iid)){
                        return;
                    }else{
                        // The full-screen album list reloads for the new item before the event is
                        // logged and playback switches.
                        if(mIsFulScreen){
                            mFragment.reloadDataAlbum(mResult.iid);
                        }
                        if(mIsFulScreen){
                            TorteLioApi.unionOnEvent(mActivity,"tl1.detail_play.playlistvideoclick",null);
                        }else{
                            TorteLioApi.unionOnEvent(mActivity,"tl1.detail_sdetail.playlistclick.1_"+mResult.iid+"_"+getAdapterPosition(),null);
                        }

                        // Full-screen fragments are removed and the detail layout is marked as
                        // coming from the bottom view before the new video starts.
                        mActivity.getVideoFragment().mPluginFullscreen.removeAllFragment();
                        mActivity.getVideoFragment().getDetailLayout().setFromBottomView(true);
                        TorteLioApi.playVideo(mActivity, mResult.iid, "", "", -1, mActivity.getVideoFragment().getIsCache(), true);
                        // The loading indicator for the video change is shown after the play
                        // request.
                        mActivity.getVideoFragment().mPluginFullscreen.showLoadingBychangeVideo();
                    }

                }
            });
            // The last row gets a 10dp bottom margin; every other row gets 0 below and 10dp above.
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
