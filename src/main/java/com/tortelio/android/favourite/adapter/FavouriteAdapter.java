/*
 * Builds the view holders for a favourites list that mixes video rows, post rows and a load-more
 * row, passing itself and one click listener into each item holder. It also keeps an edit flag and
 * can remove single items from the inherited datas list. Both changes call notifyDataSetChanged,
 * so every visible row rebinds.
 */
package com.tortelio.android.favourite.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.baseproject.utils.Logger;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;
import com.tortelio.android.favourite.bean.ViewFavouritePostItemInfo;
import com.tortelio.android.favourite.bean.ViewFavouriteVideoItemInfo;
import com.tortelio.android.favourite.holder.FavouritePostHolder;
import com.tortelio.android.favourite.holder.FavouriteVideoHolder;
import com.tortelio.android.favourite.tools.OnFavouriteItemClickListener;

public class FavouriteAdapter extends TorteLioBaseAdapter {

    private OnFavouriteItemClickListener onFavouriteItemClickListener;

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // viewType comes from each item's getViewType, 1 for videos and 2 for posts, plus the
        // load-more constant. Both item types inflate the same row layout and differ only in
        // holder class.
        switch (viewType) {
            case ViewFavouriteVideoItemInfo.FAVOURITE_VIDEO_VIEW_TYPE:
                holder = new FavouriteVideoHolder(inflate.inflate(R.layout.fragment_favourite_post_video_item, parent, false), this, onFavouriteItemClickListener);
                break;
            case ViewFavouritePostItemInfo.FAVOURITE_POST_VIEW_TYPE:
                holder = new FavouritePostHolder(inflate.inflate(R.layout.fragment_favourite_post_video_item, parent, false), this, onFavouriteItemClickListener);
                break;
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                //loading holder
                holder = new LoadMoreLoadingHolder(inflate.inflate(R.layout.item_load_more_loading, parent, false));
                break;
        }
        return holder;
    }

    /**
     * The listener is stored here before any holder is created, so each item holder gets this same
     * instance.
     */
    public FavouriteAdapter(Activity context, OnFavouriteItemClickListener onFavouriteItemClickListener) {
        super(context);
        this.onFavouriteItemClickListener = onFavouriteItemClickListener;
    }

    private boolean edit;

    public boolean isEdit() {
        return edit;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so visible holders pick up the new mode at once.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    /**
     * contains and remove both match by equals, and only the first matching entry is removed. A
     * null list or an absent item leaves the list unchanged and triggers no refresh.
     */
    public void removeData(BaseItemInfo baseItemInfo) {
        if (datas != null && datas.contains(baseItemInfo)) {
            datas.remove(baseItemInfo);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Logs each bind position at debug level before the base class does the actual binding.
        Logger.d("zc_tag","1"+"onBindViewHolder :"+position);
        super.onBindViewHolder(holder, position);
    }
}
