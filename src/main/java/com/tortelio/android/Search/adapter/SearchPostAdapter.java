/*
 * Builds holders for the post search result list: one post item layout plus the load-more loading
 * and completed footers, each inflated from its layout resource. Any other view type yields a null
 * holder.
 */
package com.tortelio.android.Search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;
import com.tortelio.android.Search.ui.SearchPostFragment;

public class SearchPostAdapter extends TorteLioBaseAdapter{

    public SearchPostAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is returned as null when viewType is none of the three handled types.
        BaseHolder holder = null;
        View view;
        switch (viewType){
            case SearchPostFragment.PostInfo.POST_ITEM_INFO: // post
                view = inflate.inflate(R.layout.item_search_post, parent, false);
                // SearchPostHolder takes this view, and its onBind expects SearchPostResult data
                // entities at these positions.
                holder = new SearchPostHolder(view);
                break;
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING: // load more: loading
                // These are the same footer layouts and holders that SearchAlbumAdapter uses.
                view = inflate.inflate(R.layout.item_load_more_loading, parent, false);
                holder = new LoadMoreLoadingHolder(view);
                break;
            case LoadMoreCompletedInfo.VIEW_TYPE_LOAD_MORE_COMPLETED: // load more: complete
                view = inflate.inflate(R.layout.item_load_more_complete, parent, false);
                holder = new LoadMoreCompleteHolder(view);
                break;
        }
        return holder;
    }
}
