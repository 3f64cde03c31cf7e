/*
 * Row item wrapping an AllHeaderSortsBean. getViewType always reports 2, which keeps it apart from
 * the header items row (1) and the card rows.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.SecondaryClassification.NetBean.AllHeaderSortsBean;

public class SecondaryClassificationALLHeaderSortInfo extends BaseItemInfo<AllHeaderSortsBean> {

    public static final int SECONDARY_CLASSIFICATION_ALL_HEADER_SORT_TYPE = 2;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_ALL_HEADER_SORT_TYPE;
    }
}
