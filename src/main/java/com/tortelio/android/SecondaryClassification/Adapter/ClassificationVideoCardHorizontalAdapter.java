/*
 * Creates holders for horizontal video card rows, passing each one the tag type and Activity given
 * to the adapter.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardHorizontalItemInfo;

public class ClassificationVideoCardHorizontalAdapter extends TorteLioBaseAdapter {

    private Activity mContext;
    private String tagType;

    public ClassificationVideoCardHorizontalAdapter(Activity context, String type) {
        super(context);
        this.mContext = context;
        this.tagType = type;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseholder = null;
        // Only the horizontal item type is handled; any other view type leaves baseholder null,
        // and that null is returned.
        switch (viewType) {
            case SecondaryClassificationVideoCardHorizontalItemInfo.SECONDARY_CLASSIFICATION_VIDEO_CARD_HORIZONTAL_ITEM_TYPE:
                baseholder = new ClassificationVideoCardHorizontalHolder(inflate.inflate(R.layout.
                        classification_channel_video_card_two_layout, parent, false),tagType,mContext);
                break;
        }
        return baseholder;
    }
}
