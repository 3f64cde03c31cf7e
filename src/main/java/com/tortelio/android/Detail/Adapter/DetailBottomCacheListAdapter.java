/*
 * Creates the rows of the cache list at the bottom of a detail page. It picks a playlist row, a
 * video list row or a VideoList_Chinese row by the view type constants in Items. Every holder
 * receives the activity.
 */
package com.tortelio.android.Detail.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Detail.Holder.DetailBottomCachePlayListHolder;
import com.tortelio.android.Detail.Holder.DetailBottomCacheVideoListChineseHolder;
import com.tortelio.android.Detail.Holder.DetailBottomCacheVideoListHolder;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.R;

public class DetailBottomCacheListAdapter extends TorteLioBaseAdapter {
    private Activity mActivity;

    public DetailBottomCacheListAdapter(Activity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // A view type matching none of the three cases returns null.
        switch (viewType) {
            case Items.ItemInfo_Bottom_PlayList.DETAIL_BOTTOM_PLAYLIST:
                holder = new DetailBottomCachePlayListHolder(inflate.inflate(
                        R.layout.detail_bottom_cache_playlist_holder, parent, false), mActivity);
                break;
            case Items.ItemInfo_Bottom_VideoList.DETAIL_BOTTOM_VIDEOLIST:
                holder = new DetailBottomCacheVideoListHolder(inflate.inflate(
                        R.layout.detail_bottom_cache_videolist_holder, parent, false), mActivity);
                break;
            // The VideoList_Chinese type reuses the playlist row layout rather than the video list
            // one, so detail_bottom_cache_playlist_holder serves both
            // DetailBottomCachePlayListHolder and this holder.
            case Items.ItemInfo_Bottom_VideoList_Chinese.DETAIL_BOTTOM_VIDEOLIST_CHINESE:
                holder = new DetailBottomCacheVideoListChineseHolder(inflate.inflate(
                        R.layout.detail_bottom_cache_playlist_holder, parent, false), mActivity);
                break;
        }

        return holder;
    }
}
