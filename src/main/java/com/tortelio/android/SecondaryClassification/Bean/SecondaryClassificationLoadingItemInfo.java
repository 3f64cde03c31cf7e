/*
 * Row item for a loading entry, carrying an Integer. getViewType always reports 11, one below the
 * failed type (12).
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationLoadingItemInfo extends BaseItemInfo<Integer> {
    public static final int SECONDARY_CLASSIFICATION_LOADING_ITEM_TYPE = 11;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_LOADING_ITEM_TYPE;
    }
}
