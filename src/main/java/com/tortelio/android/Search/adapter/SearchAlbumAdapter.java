/*
 * Builds the view holders for the album search result list and picks a layout for each view type.
 * The types are direct album matches, UGC album items, a UGC section header, and the load-more
 * loading and completed footers. The header holder wraps the view object given to the constructor
 * and inflates no layout. Every other type is inflated from a layout resource through the
 * inherited inflater.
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
import com.tortelio.android.Search.ui.SearchAlbumFragment;
import com.tortelio.android.Search.ui.SearchResultUGCHeader;

public class SearchAlbumAdapter extends TorteLioBaseAdapter{

    public SearchAlbumAdapter(Activity context, SearchResultUGCHeader header) {
        super(context);
        this.ugcHeader = header;
    }

    private SearchResultUGCHeader ugcHeader;

    @Override
    public BaseHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null when viewType matches none of the cases, and that null is what the
        // method returns.
        BaseHolder holder = null;
        View view;
        switch (viewType){
            case SearchAlbumFragment.AlbumDirectInfo.ALBUM_DIRECT_ITEM_INFO: // album direct
                // Inflating with parent but attachToRoot false gives the item the list's layout
                // params and leaves attaching the view to the list itself.
                view = inflate.inflate(R.layout.item_search_album_direct, parent, false);
                holder = new AlbumDirectHolder(view);
                break;
            case SearchAlbumFragment.AlbumUGCInfo.ALBUM_UGC_ITEM_INFO: // album UGC
                view = inflate.inflate(R.layout.item_search_album_ugc, parent, false);
                holder = new AlbumUGCHolder(view);
                break;
            // The literal 2 cannot equal any of the other case constants, because duplicate case
            // labels do not compile.
            case 2: // UGC header
                // Wraps the single header instance from the constructor. Both callbacks are empty,
                // so any data bound at this position is ignored.
                holder = new BaseHolder<Object>(this.ugcHeader) {

                    @Override
                    public void onInitView() {

                    }

                    @Override
                    public void onBind(Object data) {

                    }
                };
                break;
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING: // load more: loading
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
