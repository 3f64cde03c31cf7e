/*
 * Row item carrying the top slide area's TopSlideArea cards. getViewType always reports 5, a type
 * distinct from every other row in this package.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationSelectnessTopSlideItemInfo extends BaseItemInfo<TopSlideArea> {
    public static final int SECONDARY_CLASSIFICATION_SELECTNESS_TOP_SLIDE_ITEM_TYPE = 5;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_SELECTNESS_TOP_SLIDE_ITEM_TYPE;
    }
}
