/*
 * Creates view holders for a channel's hot-content page, choosing by view type. A top-slide poster
 * type and a normal module tab type each get their own layout and holder, and both receive the
 * activity. The inflater comes from TorteLioBaseAdapter.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationSelectnessModulesNormalItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationSelectnessTopSlideItemInfo;

/**
 * @Description: 频道页热点的Adapter
 */
public class ClassificationSelectnessAdapter extends TorteLioBaseAdapter {
    private Activity mContext;

    public ClassificationSelectnessAdapter(Activity context){
        super(context);
        mContext = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        Log.d("Selectness","viewType="+position);
        BaseHolder holder = null;
        // Any view type other than the two listed returns a null holder.
        switch (position) {
            case SecondaryClassificationSelectnessTopSlideItemInfo.SECONDARY_CLASSIFICATION_SELECTNESS_TOP_SLIDE_ITEM_TYPE:
                holder = new ClassificationSelectnessTopSlideHolder(inflate.inflate(R.layout.classification_top_slide_channel_poster_container, viewGroup, false), mContext);
                break;
            case SecondaryClassificationSelectnessModulesNormalItemInfo.SECONDARY_CLASSIFICATION_SELECTNESS_MODULES_NORMAL_TYPE:
                holder = new ClassificationSelectnessModulesNormalTabHolder(inflate.inflate(R.layout.classification_page_modules_normal_tab, viewGroup, false), mContext);
                break;
            default:break;
        }
        return holder;
    }
}
