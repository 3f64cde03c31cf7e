/*
 * Wraps a single HomePageLabel as a list item whose getViewType returns the label type 1.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewPageLabelItemInfo extends BaseItemInfo<HomePageLabel> {
    public static final int HOME_PAGE_LABEL_VIEW_TYPE = 1;

    @Override
    public int getViewType() {
        return HOME_PAGE_LABEL_VIEW_TYPE;
    }
}
