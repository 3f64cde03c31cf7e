/*
 * Row item for a failed-load entry, carrying an Integer. getViewType always reports 12, between
 * the loading type (11) and the blank type (13).
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationFailedItemInfo extends BaseItemInfo<Integer> {

    public static final int SECONDARY_CLASSIFICATION_FAILED_ITEM_TYPE = 12;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_FAILED_ITEM_TYPE;
    }
}
