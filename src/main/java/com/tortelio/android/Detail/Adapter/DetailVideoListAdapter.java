/*
 * Creates the holders for a detail page's video list in one of two forms, chosen by view type.
 * VideoList_Number rows use VideoListHolder, and VideoList_Chinese rows use
 * VideoListChineseHolder.
 */
package com.tortelio.android.Detail.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Detail.Holder.VideoListChineseHolder;
import com.tortelio.android.Detail.Holder.VideoListHolder;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.R;

public class DetailVideoListAdapter extends TorteLioBaseAdapter {
    private Context mContext;

    public DetailVideoListAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case Items.ItemInfo_VideoList_Number.DETAIL_VIDEOLIST_NUMBER:
                holder = new VideoListHolder(inflate.inflate(R.layout.videolist_holder,
                        parent, false), mContext);
                break;
            // This form inflates playlist_holder, the layout DetailPlayListAdapter uses, not
            // videolist_holder; view types other than these two return null.
            case Items.ItemInfo_VideoList_Chinese.DETAIL_VIDEOLIST_CHINESE:
                holder = new VideoListChineseHolder(inflate.inflate(R.layout.playlist_holder,
                        parent, false), mContext);
                break;

        }

        return holder;
    }
}
