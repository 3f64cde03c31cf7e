/*
 * Creates the play list rows for full-screen playback with the same three holder classes as
 * DetailBottomPlayListAdapter. It differs in three ways: full-screen layouts, true instead of
 * false, and a FullScreenPlayListFragment instead of null. The fragment is set after construction
 * through setFragment and is read each time a holder is created.
 */
package com.tortelio.android.Detail.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Detail.Holder.DetailBottomPlayListHolder;
import com.tortelio.android.Detail.Holder.DetailBottomVideoListChineseHolder;
import com.tortelio.android.Detail.Holder.DetailBottomVideoListHolder;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.Detail.fragment.FullScreenFragmentPlayList;
import com.tortelio.android.R;

public class FullScreenPlayListAdapter extends TorteLioBaseAdapter {
    private Activity mActivity;
    /**
     * Null until setFragment is called.
     */
    private FullScreenFragmentPlayList mFragment;

    public FullScreenPlayListAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Call before the RecyclerView creates any holder; a holder created earlier was given null as
     * its fragment.
     */
    public void setFragment(FullScreenFragmentPlayList fragment) {
        this.mFragment = fragment;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case Items.ItemInfo_Bottom_PlayList.DETAIL_BOTTOM_PLAYLIST:
                holder = new DetailBottomPlayListHolder(inflate.inflate(
                        R.layout.fullscreen_playlist_holder, parent, false), mActivity, true, mFragment,
                        getItemCount());
                break;
            case Items.ItemInfo_Bottom_VideoList.DETAIL_BOTTOM_VIDEOLIST:
                holder = new DetailBottomVideoListHolder(inflate.inflate(
                        R.layout.fullscreen_videolist_holder, parent, false), mActivity, true, mFragment,
                        getItemCount());
                break;
            // VideoList_Chinese rows reuse the full-screen playlist layout, like the playlist
            // rows.
            case Items.ItemInfo_Bottom_VideoList_Chinese.DETAIL_BOTTOM_VIDEOLIST_CHINESE:
                holder = new DetailBottomVideoListChineseHolder(inflate.inflate(
                        R.layout.fullscreen_playlist_holder, parent, false), mActivity, true, mFragment,
                        getItemCount());
                break;
        }

        return holder;
    }
}
