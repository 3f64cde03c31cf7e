/*
 * Builds the row holders for the filtrate list, choosing a holder class and row layout from each
 * view type. The per-position filter state map and the Handler go by reference to the two header
 * holders. Taps and scrolls in those rows therefore update the map the caller owns and report back
 * through the Handler. The video card holders get the tag string instead, and the failed and blank
 * holders get the Handler.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.ClassifyAllFiltrateStateBean;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationALLHeaderItemsInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationALLHeaderSortInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationBlankItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationFailedItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationLoadingItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardHorizontalItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardVerticalItemInfo;

import java.util.HashMap;

/**
 * Only onCreateViewHolder is overridden here; the inflate field it uses is inherited from
 * TorteLioBaseAdapter.
 */
public class ClassificationAllFiltrateAdapter extends TorteLioBaseAdapter {

    private Activity mContext;

    /**
     * Keyed by adapter position; passed unchanged to each header holder this adapter creates and
     * never read here.
     */
    private HashMap<Integer,ClassifyAllFiltrateStateBean> mFiltrateState;
    private Handler mHandler;

    private String tagType;

    private int height;
    /**
     * The tag string is kept only to pass to the horizontal and vertical video card holders.
     */
    public ClassificationAllFiltrateAdapter(Activity context, HashMap<Integer,ClassifyAllFiltrateStateBean> state, Handler h, String tag) {
        super(context);
        mContext = context;
        mFiltrateState = state;
        mHandler = h;
        tagType = tag;
    }



    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null when viewType matches no case below, so an unknown type makes this method
        // return null.
        BaseHolder mHolder = null;
        Log.d("AllFragment", "viewType="+viewType);
        switch (viewType) {
            case SecondaryClassificationALLHeaderItemsInfo.SECONDARY_CLASSIFICATION_ALL_HEADER_ITEM_TYPE:
                // Both header kinds inflate the same row layout and share one state map and
                // Handler, so their per-position entries live in a single map.
                mHolder = new ClassificationAllFiltrateHeaderItemsHolder(inflate.inflate(R.layout.classification_all_filtrate_item_layout,parent,false),
                        mContext,mFiltrateState,mHandler);
                break;
            case SecondaryClassificationALLHeaderSortInfo.SECONDARY_CLASSIFICATION_ALL_HEADER_SORT_TYPE:
            	mHolder = new ClassificationAllFiltrateHeaderSortHolder(inflate.inflate(R.layout.classification_all_filtrate_item_layout,parent,false),
                        mContext,mFiltrateState,mHandler);
                break;
            case SecondaryClassificationVideoCardHorizontalItemInfo.SECONDARY_CLASSIFICATION_VIDEO_CARD_HORIZONTAL_ITEM_TYPE:
                // The two card orientations differ only in layout; each gets the tag string and
                // the Activity.
                mHolder = new ClassificationVideoCardHorizontalHolder(inflate.inflate(R.layout.classification_channel_video_card_two_layout,parent,false),
                		tagType, mContext);

                break;

            case SecondaryClassificationVideoCardVerticalItemInfo.SECONDARY_CLASSIFICATION_VIDEO_CARD_VERTIAL_ITEM_TYPE:
                mHolder = new ClassificationVideoCardVerticalHolder(inflate.inflate(R.layout.classification_channel_video_card_three_layout,parent,false),
                		tagType, mContext);

                break;
            case SecondaryClassificationLoadingItemInfo.SECONDARY_CLASSIFICATION_LOADING_ITEM_TYPE:
                mHolder = new ClassificationLoadingItemsHolder(inflate.inflate(R.layout.classification_all_loading_item_layout,parent,false),
                        mContext);
                break;
            case SecondaryClassificationFailedItemInfo.SECONDARY_CLASSIFICATION_FAILED_ITEM_TYPE:
                // Failed and blank rows get the Handler but no state map.
                mHolder = new ClassificationFailedItemsHolder(inflate.inflate(R.layout.classification_all_failed_item_layout,parent,false),
                        mContext,mHandler);
                break;
            case SecondaryClassificationBlankItemInfo.SECONDARY_CLASSIFICATION_BLANK_ITEM_TYPE:
                mHolder = new ClassificationBlankItemsHolder(inflate.inflate(R.layout.classification_all_blank_item_layout,parent,false),
                        mContext,mHandler);
                break;
            //加载更多的类型


            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                // The load-more footer needs only its inflated view, with no context or Handler.
                mHolder = new LoadMoreLoadingHolder(inflate.inflate(R.layout.item_load_more_loading, parent, false));


                break;
        }
        return mHolder;
    }


    /**
     * Replaces only the adapter's reference; holders already created keep the map they were built
     * with, and only holders created after this call receive the new one.
     */
    public void setState(HashMap<Integer,ClassifyAllFiltrateStateBean> state){
        mFiltrateState = state;

    }



}
