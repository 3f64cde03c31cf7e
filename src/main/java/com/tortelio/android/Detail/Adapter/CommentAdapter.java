/*
 * Builds the view holders for a comment list: plain comment rows, plus the two footer rows of an
 * endless-scrolling list, one while more comments load and one once loading has completed. Item
 * data and view types come from TorteLioBaseAdapter, and this class only maps each view type to a
 * layout and a holder.
 */
package com.tortelio.android.Detail.Adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Detail.Holder.CommentHolder;
import com.tortelio.android.Detail.Holder.LoadCommentCompleteHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;

public class CommentAdapter extends TorteLioBaseAdapter {
    /**
     * The fragment given to the constructor, passed on to each CommentHolder this adapter creates.
     */
    private Fragment mFragment;

    public CommentAdapter(Activity context, Fragment fragment) {
        super(context);
        this.mFragment = fragment;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            // View type -1 is the comment row; any type without a case here returns null.
            case -1:
                holder = new CommentHolder(inflate.inflate(R.layout.comment_holder, parent, false), mFragment);
                break;
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                holder = new LoadMoreLoadingHolder(inflate.inflate(R.layout.item_load_more_loading, parent, false));
                break;
            case LoadMoreCompletedInfo.VIEW_TYPE_LOAD_MORE_COMPLETED:
                holder = new LoadCommentCompleteHolder(inflate.inflate(R.layout.item_load_more_complete_comment, parent, false));
                break;
        }
        return holder;
    }
}
