/*
 * Row item for a blank entry, carrying an Integer. getViewType always reports 13, the highest type
 * in this package.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationBlankItemInfo extends BaseItemInfo<Integer> {
    public static final int SECONDARY_CLASSIFICATION_BLANK_ITEM_TYPE = 13;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_BLANK_ITEM_TYPE;
    }
}
