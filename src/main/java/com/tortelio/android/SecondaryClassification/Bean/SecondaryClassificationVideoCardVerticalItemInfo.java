/*
 * Row item carrying a three-card ChannelVideoCardVerticalData. getViewType always reports 4, which
 * sets it apart from the two-card horizontal row (3).
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationVideoCardVerticalItemInfo extends BaseItemInfo<ChannelVideoCardVerticalData> {
    public static final int SECONDARY_CLASSIFICATION_VIDEO_CARD_VERTIAL_ITEM_TYPE = 4;
    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_VIDEO_CARD_VERTIAL_ITEM_TYPE;
    }
}
