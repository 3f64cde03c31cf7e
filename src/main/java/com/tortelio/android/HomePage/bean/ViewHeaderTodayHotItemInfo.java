/*
 * Wraps a HomePageModule as a list item whose getViewType returns the today-hot header type 100.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewHeaderTodayHotItemInfo extends BaseItemInfo<HomePageModule> {
    public static final int HOME_PAGE_HEADER_TODAY_HOT_MODULE_VIEW_TYPE = 100;

    @Override
    public int getViewType() {
        return HOME_PAGE_HEADER_TODAY_HOT_MODULE_VIEW_TYPE;
    }
}
