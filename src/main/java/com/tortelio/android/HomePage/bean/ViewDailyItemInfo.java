/*
 * Wraps a HomePageModule as a list item whose getViewType returns the daily module type 7.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewDailyItemInfo extends BaseItemInfo<HomePageModule> {
    public static final int HOME_PAGE_DAILY_MODULE_VIEW_TYPE = 7;

    @Override
    public int getViewType() {
        return HOME_PAGE_DAILY_MODULE_VIEW_TYPE;
    }
}
