/*
 * Wraps HomeVerticalViewData as a list item whose getViewType returns the vertical module type 2,
 * the type bound by PageVerticalHolder.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewVerticalItemInfo extends BaseItemInfo<HomeVerticalViewData> {
    public static final int HOME_PAGE_VERTICAL_MODULE_VIEW_TYPE = 2;

    @Override
    public int getViewType() {
        return HOME_PAGE_VERTICAL_MODULE_VIEW_TYPE;
    }
}
