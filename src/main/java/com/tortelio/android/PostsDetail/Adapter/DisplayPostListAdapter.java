/*
 * RecyclerView adapter that shows posts as cards, one row per entry in the list it is given. Every
 * row uses one view type and one layout. onBindViewHolder fills the cover image, the title and the
 * formatted read and comment counts, hides the divider on the last row, and opens the post's
 * detail page on tap. The adapter keeps the caller's list itself, so changes to that list show up
 * through getItemCount and onBindViewHolder.
 */
package com.tortelio.android.PostsDetail.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.PostsDetail.NetBeans.GetPostIdByTagsResult;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

import java.util.List;

public class DisplayPostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Public and held by reference, so whoever changes it must also notify the adapter of the
     * change.
     */
    public List<GetPostIdByTagsResult.Result.Data.PostItem> allPosts;


    public enum ITEM_TYPE {
        ITEM_TYPE_LISTITEM,
    }

    public DisplayPostListAdapter(Context context, List<GetPostIdByTagsResult.Result.Data.PostItem> allPosts) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.allPosts = allPosts;
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so the list must be non-null before the RecyclerView
        // asks for items.
        return allPosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM_TYPE_LISTITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GetPostIdByTagsResult.Result.Data.PostItem anItem = allPosts.get(position);
        ((ListItemViewHolder) holder).postImage.setImageURI(Uri.parse(anItem.coverPic));
        ((ListItemViewHolder) holder).postName.setText(anItem.title);
        ((ListItemViewHolder) holder).postViewCount.setText(Utils.newFormatNumber(anItem.viewCount) + "次阅读");
        ((ListItemViewHolder) holder).postCmtCount.setText(Utils.newFormatNumber(anItem.commentCount) + "次评论");
        // Only the last row hides its divider; with 5 posts only position 4 hides it. The else
        // branch restores the divider because a recycled holder may have been the last row before.
        if (position == this.getItemCount() -1) {
            ((ListItemViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((ListItemViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }

        ((ListItemViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // anItem is final, so the listener keeps the post that was bound at this position;
                // its numeric id is passed on as a string.
                TorteLioApi.goPostDetailByPostId(String.valueOf(anItem.id));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // type of one specific item
        // Passing false keeps the inflater from attaching the view to parent, because the
        // RecyclerView attaches it itself.
        return new ListItemViewHolder(mLayoutInflater.inflate(R.layout.fragment_home_post_card_item, parent, false));
    }

    public static class ListItemViewHolder extends RecyclerView.ViewHolder {


        SimpleDraweeView postImage;
        TextView postName;
        TextView postViewCount;
        TextView postCmtCount;
        TextView divider;

        View root;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            postImage = (SimpleDraweeView) itemView.findViewById(R.id.postImg);
            postName = (TextView) itemView.findViewById(R.id.postTitle);
            postViewCount = (TextView) itemView.findViewById(R.id.postReadCount);
            postCmtCount = (TextView) itemView.findViewById(R.id.postCommentCount);
            divider = (TextView) itemView.findViewById(R.id.postDriver);

        }
    }

}
