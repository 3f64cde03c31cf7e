/*
 * Row item wrapping an AllHeaderItemsBean. getViewType always reports 1, which differs from the
 * type of every other row item in this package.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.SecondaryClassification.NetBean.AllHeaderItemsBean;

public class SecondaryClassificationALLHeaderItemsInfo extends BaseItemInfo<AllHeaderItemsBean> {
    public static final int SECONDARY_CLASSIFICATION_ALL_HEADER_ITEM_TYPE = 1;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_ALL_HEADER_ITEM_TYPE;
    }
}
