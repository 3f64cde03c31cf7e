/*
 * Builds view holders for a secondary channel's other pages, picking the layout and holder from
 * the view type. There are two video-card layouts plus a load-more row. The activity and the tag
 * type given to the constructor are passed to both card holders. The inflater comes from
 * TorteLioBaseAdapter.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardHorizontalItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardVerticalItemInfo;

/**
 * @Description: 二级频道其他页面的Adapter
 */
public class ClassificationOtherAdapter extends TorteLioBaseAdapter {
    private Activity mContext;

    private String tagType;

    public ClassificationOtherAdapter(Activity context,String type){
        super(context);
        mContext = context;
        tagType = type;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        BaseHolder holder = null;
        // A view type not listed here returns null, so the item-type constants must match what the
        // base adapter reports.
        switch (position) {
            case SecondaryClassificationVideoCardHorizontalItemInfo.SECONDARY_CLASSIFICATION_VIDEO_CARD_HORIZONTAL_ITEM_TYPE:
                // attachToRoot is false so the RecyclerView itself adds the inflated row.
                holder = new ClassificationVideoCardHorizontalHolder(inflate.inflate(R.layout.classification_channel_video_card_two_layout, viewGroup, false),tagType,mContext);
                break;
            case SecondaryClassificationVideoCardVerticalItemInfo.SECONDARY_CLASSIFICATION_VIDEO_CARD_VERTIAL_ITEM_TYPE:
                holder = new ClassificationVideoCardVerticalHolder(inflate.inflate(R.layout.classification_channel_video_card_three_layout, viewGroup, false),tagType,mContext);
                break;
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                holder = new LoadMoreLoadingHolder(inflate.inflate(R.layout.item_load_more_loading, viewGroup, false));
                break;
            default:break;
        }
        return holder;
    }
}
