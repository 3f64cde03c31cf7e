/*
 * Creates the holders for the sections of a detail page: brief, playlist, video list, relevant,
 * comment, album recommendations and video recommendations. Each section's view type constant
 * lives in the matching Items inner class. The adapter inflates that section's layout and hands
 * the holder the activity. The brief, playlist and video list holders also get the shared
 * DetailLayout, which getDetailLayout exposes to callers.
 */
package com.tortelio.android.Detail.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Detail.DetailLayout;
import com.tortelio.android.Detail.Holder.DetailAlbumRecommenHolder;
import com.tortelio.android.Detail.Holder.DetailBriefHolder;
import com.tortelio.android.Detail.Holder.DetailCommentHolder;
import com.tortelio.android.Detail.Holder.DetailPlayListHolder;
import com.tortelio.android.Detail.Holder.DetailRelevantHolder;
import com.tortelio.android.Detail.Holder.DetailVideoListHolder;
import com.tortelio.android.Detail.Holder.DetailVideoRecommenHolder;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.R;

public class DetailAdapter extends TorteLioBaseAdapter {
    private Activity mActivity;
    /**
     * Shared by the brief, playlist and video list holders; the other sections never receive it.
     */
    private DetailLayout mDetailLayout;

    public DetailAdapter(Activity context, DetailLayout detailLayout) {
        super(context);
        mActivity = context;
        mDetailLayout = detailLayout;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // Layouts are inflated with attachToRoot false, leaving the RecyclerView to attach each
        // row; a view type with no case here yields null.
        switch (viewType) {
            case Items.ItemInfo_Detail_Brief.DETAIL_BRIEF_VIEW_TYPE:
                holder = new DetailBriefHolder(inflate.inflate(R.layout.detail_brief_holder, parent,
                        false), mDetailLayout, mActivity);
                break;
            // Argument order differs between holders: the playlist and video list holders take the
            // activity first, while the brief holder takes the view first and the activity last.
            case Items.ItemInfo_Detail_PlayList.DETAIL_PLAYLIST_VIEW_TYPE:
                holder = new DetailPlayListHolder(mActivity, inflate.inflate(
                        R.layout.detail_playlist_holder, parent, false), mDetailLayout);
                break;
            case Items.ItemInfo_Detail_VideoList.DETAIL_VIDEOLIST_VIEW_TYPE:
                holder = new DetailVideoListHolder(mActivity, inflate.inflate(
                        R.layout.detail_videolist_holder, parent, false), mDetailLayout);
                break;
            case Items.ItemInfo_Detail_Relevant.DETAIL_RELEVANT_VIEW_TYPE:
                holder = new DetailRelevantHolder(inflate.inflate(R.layout.detail_relevant_holder,
                        parent, false));
                break;
            case Items.ItemInfo_Detail_Comment.DETAIL_COMMENT_VIEW_TYPE:
                holder = new DetailCommentHolder(mActivity, inflate.inflate(R.layout.detail_comment_holder,
                        parent, false));
                break;
            case Items.ItemInfo_Detail_AlbumRec.DETAIL_ALBUMREC_VIEW_TYPE:
                holder = new DetailAlbumRecommenHolder(inflate.inflate(
                        R.layout.detail_albumrec_holder, parent, false), mActivity);
                break;
            case Items.ItemInfo_Detail_VideoRec.DETAIL_VIDEOREC_VIEW_TYPE:
                holder = new DetailVideoRecommenHolder(inflate.inflate(
                        R.layout.detail_videorec_holder, parent, false), mActivity);
                break;
        }
        return holder;
    }

    /**
     * Returns the DetailLayout given to the constructor, the same object the section holders were
     * built with.
     */
    public DetailLayout getDetailLayout() {
        return mDetailLayout;
    }
}
