/*
 * Creates the rows of the play list at the bottom of a detail page, one holder class per view type
 * from Items. Each holder is built with the activity, false, a null fragment and the adapter's
 * item count. FullScreenPlayListAdapter builds the same three holder classes with true and a
 * fragment instead.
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
import com.tortelio.android.R;

public class DetailBottomPlayListAdapter extends TorteLioBaseAdapter {
    private Activity mActivity;

    public DetailBottomPlayListAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case Items.ItemInfo_Bottom_PlayList.DETAIL_BOTTOM_PLAYLIST:
                // getItemCount() is evaluated here, once per holder creation, not on each bind.
                holder = new DetailBottomPlayListHolder(inflate.inflate(
                        R.layout.detail_bottom_playlist_holder, parent, false), mActivity, false, null, getItemCount());
                break;
            case Items.ItemInfo_Bottom_VideoList.DETAIL_BOTTOM_VIDEOLIST:
                holder = new DetailBottomVideoListHolder(inflate.inflate(
                        R.layout.detail_bottom_videolist_holder, parent, false), mActivity, false, null, getItemCount());
                break;
            // The VideoList_Chinese type shares detail_bottom_playlist_holder with the playlist
            // row, as the cache list adapter does with its own playlist layout.
            case Items.ItemInfo_Bottom_VideoList_Chinese.DETAIL_BOTTOM_VIDEOLIST_CHINESE:
                holder = new DetailBottomVideoListChineseHolder(inflate.inflate(
                        R.layout.detail_bottom_playlist_holder, parent, false), mActivity, false, null, getItemCount());
                break;
        }

        return holder;
    }
}
