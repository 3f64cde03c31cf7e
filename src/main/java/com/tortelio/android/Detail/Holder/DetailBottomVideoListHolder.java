/*
 * Binds one row of a five-cell episode grid under a video detail view and turns taps on those
 * cells into playback of the chosen item. The adapter builds the holder with the host activity, a
 * full-screen flag, an optional playlist fragment and a row count. onInitView looks up the cell
 * views. onBind then takes this row's item list, reads the id of the video now playing, and fills,
 * colors and hides cells to match. onClick reuses the list and playing id stored by the last
 * onBind, so a tap acts on that binding's data rather than on a fresh lookup.
 */
package com.tortelio.android.Detail.Holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.fragment.FullScreenFragmentPlayList;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;

/**
 * The holder is itself the click listener, so one onClick serves all five episode cells, told
 * apart by view id.
 */
public class DetailBottomVideoListHolder extends BaseHolder implements View.OnClickListener{

    /**
     * Source of the video fragment and player delegate, read in both onBind and onClick.
     */
    private MainActivity 						mActivity ;
    /**
     * Five parallel cell slots: slot n (1 to 5) shows item n-1 of mItems through its number text,
     * its container layout and its trailer marker image.
     */
    private TextView 							mTxtEpisode1 ;
    private TextView                            mTxtEpisode2 ;
    private TextView                            mTxtEpisode3 ;
    private TextView                            mTxtEpisode4 ;
    private TextView                            mTxtEpisode5 ;
    private View                                mLayoutEpisode1 ;
    private View                                mLayoutEpisode2 ;
    private View                                mLayoutEpisode3 ;
    private View                                mLayoutEpisode4 ;
    private View                                mLayoutEpisode5 ;
    private ImageView                           mImgTrailer1 ;
    private ImageView                           mImgTrailer2 ;
    private ImageView                           mImgTrailer3 ;
    private ImageView                           mImgTrailer4 ;
    private ImageView                           mImgTrailer5 ;
    /**
     * List from the last onBind; only indexes 0 to 4 are ever read, so items past the fifth are
     * never shown.
     */
    private ArrayList<DetailVideoListResult.Item>    mItems ;
    /**
     * Selects the full-screen path in onClick: reload through mFragment and log the generic play
     * event. Text color in onBind reads the player delegate's own flag instead of this one.
     */
    private boolean 							mIsFulScreen ;
    /**
     * Needed when the full-screen flag is set, because onClick calls it on that path without a
     * null check; onBind also falls back to it for the playing id.
     */
    private FullScreenFragmentPlayList          mFragment ;
    /**
     * Id of the video playing at the last onBind, or null if neither source had one; onClick
     * ignores taps while it is null or when it equals the tapped item's id.
     */
    private String                              iid ;
    /**
     * Row count used to find the last row, which gets extra bottom margin.
     */
    private int                                 mCount ;
    public DetailBottomVideoListHolder( View itemView,Context context ,boolean isFullScreen ,FullScreenFragmentPlayList fragemnt,int count) {
        super(itemView);
        // The Context is cast to MainActivity, so a holder built with any other Context fails here
        // with ClassCastException.
        mActivity = (MainActivity) context ;
        mIsFulScreen = isFullScreen ;
        mFragment = fragemnt ;
        mCount = count ;
    }

    /**
     * Only the five number texts get this holder as click listener; the layouts and trailer images
     * get none here.
     */
    @Override
    public void onInitView() {
        mTxtEpisode1 = (TextView) findViewById(R.id.tv_episode1) ;
        mTxtEpisode1.setOnClickListener(this);
        mTxtEpisode2 = (TextView) findViewById(R.id.tv_episode2) ;
        mTxtEpisode2.setOnClickListener(this);
        mTxtEpisode3 = (TextView) findViewById(R.id.tv_episode3) ;
        mTxtEpisode3.setOnClickListener(this);
        mTxtEpisode4 = (TextView) findViewById(R.id.tv_episode4) ;
        mTxtEpisode4.setOnClickListener(this);
        mTxtEpisode5 = (TextView) findViewById(R.id.tv_episode5) ;
        mTxtEpisode5.setOnClickListener(this);
        mLayoutEpisode1 = findViewById(R.id.layout_episode1) ;
        mLayoutEpisode2 = findViewById(R.id.layout_episode2) ;
        mLayoutEpisode3 = findViewById(R.id.layout_episode3) ;
        mLayoutEpisode4 = findViewById(R.id.layout_episode4) ;
        mLayoutEpisode5 = findViewById(R.id.layout_episode5) ;
        mImgTrailer1 = (ImageView) findViewById(R.id.iv_trailer1) ;
        mImgTrailer2 = (ImageView) findViewById(R.id.iv_trailer2) ;
        mImgTrailer3 = (ImageView) findViewById(R.id.iv_trailer3) ;
        mImgTrailer4 = (ImageView) findViewById(R.id.iv_trailer4) ;
        mImgTrailer5 = (ImageView) findViewById(R.id.iv_trailer5) ;
    }
    @Override
    public void onBind(Object data) {
        // The cast checks only that data is an ArrayList; the element type is not checked until an
        // item is read.
        mItems = (ArrayList<DetailVideoListResult.Item>) data ;
        // Reset before the lookup so an id from an earlier binding never carries over.
        iid = null ;
        // The activity's video fragment is preferred; the playlist fragment is used only when that
        // fragment is absent or has no current id.
        if (mActivity.getVideoFragment() != null && mActivity.getVideoFragment().getCurrentVid() != null )
        {
            iid = mActivity.getVideoFragment().getCurrentVid() ;
        }

        else if (mFragment != null && mFragment.getCurrentVid() != null)
        {
            iid = mFragment.getCurrentVid() ;
        }
        // With no playing id the whole body is skipped, so a recycled row keeps the texts, colors
        // and visibility from its previous binding.
        if (iid != null){
            // Cell n is shown only when the list has more than n items; otherwise that cell and
            // every later one become INVISIBLE, which keeps their space in the row. For a 2-item
            // list, cells 1 and 2 are filled and cells 3 to 5 are hidden; the later branches hide
            // cells 4 and 5 again with the same result.
            if (mItems.size() > 0)
            {
                mLayoutEpisode1.setVisibility(View.VISIBLE);
                // Single-digit numbers get a leading zero so the cells line up: episode 7 shows
                // "07", while episode 12 shows "12".
                if (9 >= mItems.get(0).episode)
                {
                    mTxtEpisode1.setText("0"+String.valueOf(mItems.get(0).episode));
                }
                else{
                    mTxtEpisode1.setText(String.valueOf(mItems.get(0).episode));
                }
                // The playing item is highlighted in either mode. Other items get a lighter gray
                // when the player delegate reports full screen and a dark gray otherwise.
                if (iid.equals(mItems.get(0).iid))
                {
                    mTxtEpisode1.setTextColor(Color.parseColor("#ff6600")) ;
                }
                else if (mActivity.getMediaPlayerDelegate().isFullScreen){
                    mTxtEpisode1.setTextColor(Color.parseColor("#a9a9a9")) ;
                }
                else{
                    mTxtEpisode1.setTextColor(Color.parseColor("#333333")) ;
                }
                // The trailer marker uses GONE rather than INVISIBLE, so a hidden marker takes no
                // room in the cell.
                if (mItems.get(0).is_trailer)
                {
                    mImgTrailer1.setVisibility(View.VISIBLE);
                }
                else{
                    mImgTrailer1.setVisibility(View.GONE);
                }
            }
            else{
                mLayoutEpisode1.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode2.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode3.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode4.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode5.setVisibility(View.INVISIBLE) ;
            }
            // Same fill, color and marker steps as cell 1, applied to index 1; cells 3 to 5 below
            // repeat the pattern with indexes 2 to 4.
            if (1 < mItems.size())
            {
                mLayoutEpisode2.setVisibility(View.VISIBLE);
                if (9 >= mItems.get(1).episode)
                {
                    mTxtEpisode2.setText("0"+String.valueOf(mItems.get(1).episode));
                }
                else{
                    mTxtEpisode2.setText(String.valueOf(mItems.get(1).episode));
                }
                if (iid.equals(mItems.get(1).iid))
                {
                    mTxtEpisode2.setTextColor(Color.parseColor("#ff6600")) ;
                }
                else if (mActivity.getMediaPlayerDelegate().isFullScreen){
                    mTxtEpisode2.setTextColor(Color.parseColor("#a9a9a9")) ;
                }
                else{
                    mTxtEpisode2.setTextColor(Color.parseColor("#333333")) ;
                }
                if (mItems.get(1).is_trailer)
                {
                    mImgTrailer2.setVisibility(View.VISIBLE);
                }
                else{
                    mImgTrailer2.setVisibility(View.GONE);
                }
            }
            else{
                mLayoutEpisode2.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode3.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode4.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode5.setVisibility(View.INVISIBLE) ;
            }
            if (2 < mItems.size())
            {
                mLayoutEpisode3.setVisibility(View.VISIBLE);
                if (9 >= mItems.get(2).episode)
                {
                    mTxtEpisode3.setText("0"+String.valueOf(mItems.get(2).episode));
                }
                else{
                    mTxtEpisode3.setText(String.valueOf(mItems.get(2).episode));
                }
                if (iid.equals(mItems.get(2).iid))
                {
                    mTxtEpisode3.setTextColor(Color.parseColor("#ff6600")) ;
                }
                else if (mActivity.getMediaPlayerDelegate().isFullScreen){
                    mTxtEpisode3.setTextColor(Color.parseColor("#a9a9a9")) ;
                }
                else{
                    mTxtEpisode3.setTextColor(Color.parseColor("#333333")) ;
                }
                if (mItems.get(2).is_trailer)
                {
                    mImgTrailer3.setVisibility(View.VISIBLE);
                }
                else{
                    mImgTrailer3.setVisibility(View.GONE);
                }
            }
            else{
                mLayoutEpisode3.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode4.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode5.setVisibility(View.INVISIBLE) ;
            }
            if (3 < mItems.size())
            {
                mLayoutEpisode4.setVisibility(View.VISIBLE);
                if (9 >= mItems.get(3).episode)
                {
                    mTxtEpisode4.setText("0"+String.valueOf(mItems.get(3).episode));
                }
                else{
                    mTxtEpisode4.setText(String.valueOf(mItems.get(3).episode));
                }
                if (iid.equals(mItems.get(3).iid))
                {
                    mTxtEpisode4.setTextColor(Color.parseColor("#ff6600")) ;
                }
                else if (mActivity.getMediaPlayerDelegate().isFullScreen){
                    mTxtEpisode4.setTextColor(Color.parseColor("#a9a9a9")) ;
                }
                else{
                    mTxtEpisode4.setTextColor(Color.parseColor("#333333")) ;
                }
                if (mItems.get(3).is_trailer)
                {
                    mImgTrailer4.setVisibility(View.VISIBLE);
                }
                else{
                    mImgTrailer4.setVisibility(View.GONE);
                }
            }
            else{
                mLayoutEpisode4.setVisibility(View.INVISIBLE) ;
                mLayoutEpisode5.setVisibility(View.INVISIBLE) ;
            }
            if (4 < mItems.size())
            {
                mLayoutEpisode5.setVisibility(View.VISIBLE);
                if (9 >= mItems.get(4).episode)
                {
                    mTxtEpisode5.setText("0"+String.valueOf(mItems.get(4).episode));
                }
                else{
                    mTxtEpisode5.setText(String.valueOf(mItems.get(4).episode));
                }
                if (iid.equals(mItems.get(4).iid))
                {
                    mTxtEpisode5.setTextColor(Color.parseColor("#ff6600")) ;
                }
                else if (mActivity.getMediaPlayerDelegate().isFullScreen){
                    mTxtEpisode5.setTextColor(Color.parseColor("#a9a9a9")) ;
                }
                else{
                    mTxtEpisode5.setTextColor(Color.parseColor("#333333")) ;
                }
                if (mItems.get(4).is_trailer)
                {
                    mImgTrailer5.setVisibility(View.VISIBLE);
                }
                else{
                    mImgTrailer5.setVisibility(View.GONE);
                }
            }
            else{
                mLayoutEpisode5.setVisibility(View.INVISIBLE) ;
            }
            // Margins are set on every bind, not only on the last row, because holders are
            // recycled. A holder that once served the last row must have its 10 dp bottom gap
            // cleared when it is rebound elsewhere. With mCount 4, only adapter position 3 gets
            // the gap.
            if (getAdapterPosition() == mCount-1 )
            {
                // The params are changed in place, and the cast succeeds only while the root view
                // sits in a RecyclerView.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootView.getLayoutParams() ;
                lp.setMargins(Utils.dip2px(0),Utils.dip2px(0),Utils.dip2px(0),Utils.dip2px(10));
            }
            else {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootView.getLayoutParams() ;
                lp.setMargins(Utils.dip2px(0),Utils.dip2px(0),Utils.dip2px(0),Utils.dip2px(0));
            }
        }
    }

    /**
     * For a new item the steps run in a fixed order: reload the playlist fragment when full
     * screen, log an analytics event, start playback, then after the switch clear the fullscreen
     * plugin's fragments and show its loading state.
     */
    @Override
    public void onClick(View v) {
        // This runs before any check, so the flag is set even when the tap is then ignored. The
        // activity's video fragment must be non-null here, unlike in onBind.
        mActivity.getVideoFragment().getDetailLayout().setFromBottomView(true);
        switch (v.getId()){
            case R.id.tv_episode1:
                // A tap on the item already playing, or a tap when no playing id was known at
                // bind, returns before playback and before the cleanup after the switch.
                if (iid == null || iid.equals(mItems.get(0).iid)) return ;
                // mFragment is dereferenced without a check, so in full-screen mode the holder
                // must have been built with a fragment.
                if (mIsFulScreen)
                    mFragment.reloadDataAlbum(mItems.get(0).iid);
                // The event id outside full screen carries the item id, followed by the item's
                // index in the list: row position times 5 plus the cell offset. For example, row 2
                // gives 10 for cell 1 and 12 for cell 3.
                if (mIsFulScreen)
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playlistvideoclick", null);
                else
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.playlistclick.1_"+mItems.get(0).iid+"_"+getAdapterPosition()*5, null);
                // Passes the item id with empty strings and -1 for the other arguments. The cache
                // flag comes from the activity's video fragment in both modes.
                TorteLioApi.playVideo(mActivity, mItems.get(0).iid, "","", -1,  mActivity.getVideoFragment().getIsCache(),true);
                break;
            case R.id.tv_episode2:
                if (iid == null || iid.equals(mItems.get(1).iid)) return ;
                if (mIsFulScreen)
                    mFragment.reloadDataAlbum(mItems.get(1).iid);
                if (mIsFulScreen)
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playlistvideoclick", null);
                else
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.playlistclick.1_"+mItems.get(1).iid+"_"+(getAdapterPosition()*5+1), null);
                TorteLioApi.playVideo(mActivity, mItems.get(1).iid, "","", -1,  mActivity.getVideoFragment().getIsCache(),true);
                break;
            case R.id.tv_episode3:
                if (iid == null || iid.equals(mItems.get(2).iid)) return ;
                if (mIsFulScreen)
                    mFragment.reloadDataAlbum(mItems.get(2).iid);
                if (mIsFulScreen)
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playlistvideoclick", null);
                else
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.playlistclick.1_"+mItems.get(2).iid+"_"+(getAdapterPosition()*5+2), null);
                TorteLioApi.playVideo(mActivity,  mItems.get(2).iid, "","", -1 , mActivity.getVideoFragment().getIsCache(),true);
                break;
            case R.id.tv_episode4:
                if (iid == null || iid.equals(mItems.get(3).iid)) return ;
                if (mIsFulScreen)
                    mFragment.reloadDataAlbum(mItems.get(3).iid);
                if (mIsFulScreen)
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playlistvideoclick", null);
                else
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.playlistclick.1_"+mItems.get(3).iid+"_"+(getAdapterPosition()*5+3), null);
                TorteLioApi.playVideo(mActivity, mItems.get(3).iid, "","", -1 , mActivity.getVideoFragment().getIsCache(),true);
                break;
            case R.id.tv_episode5:
                if (iid == null || iid.equals(mItems.get(4).iid)) return ;
                if (mIsFulScreen)
                    mFragment.reloadDataAlbum(mItems.get(4).iid);
                // Cell 5 has offset 4, so row 0 logs index 4 and row 1 logs 9.
                if (mIsFulScreen)
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playlistvideoclick", null);
                else
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.playlistclick.1_"+mItems.get(4).iid+"_"+(getAdapterPosition()*5+4), null);
                TorteLioApi.playVideo(mActivity, mItems.get(4).iid, "","", -1,  mActivity.getVideoFragment().getIsCache(),true);
                break;
        }
        // Cleanup runs only after a playback request, since every ignored tap returned earlier.
        // Plugin fragments are cleared before the loading state for the new video is shown.
        mActivity.getVideoFragment().mPluginFullscreen.removeAllFragment();
        mActivity.getVideoFragment().mPluginFullscreen.showLoadingBychangeVideo();
    }
}
