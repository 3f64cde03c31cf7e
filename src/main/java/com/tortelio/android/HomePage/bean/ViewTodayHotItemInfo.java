/*
 * Wraps HomeTodayHotViewData as a list item whose getViewType returns the today-hot module type
 * 10.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewTodayHotItemInfo extends BaseItemInfo<HomeTodayHotViewData> {
    public static final int HOME_PAGE_TODAY_HOT_MODULE_VIEW_TYPE = 10;

    @Override
    public int getViewType() {
        return HOME_PAGE_TODAY_HOT_MODULE_VIEW_TYPE;
    }
}
