/*
 * Row item carrying a two-card ChannelVideoCardHorizontalData. getViewType always reports 3, which
 * keeps it apart from the three-card vertical row (4).
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationVideoCardHorizontalItemInfo extends BaseItemInfo<ChannelVideoCardHorizontalData> {
    public static final int SECONDARY_CLASSIFICATION_VIDEO_CARD_HORIZONTAL_ITEM_TYPE = 3;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_VIDEO_CARD_HORIZONTAL_ITEM_TYPE;
    }
}
