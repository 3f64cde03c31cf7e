/*
 * Wraps a HomePageModule as a list item whose getViewType returns the header module type 4.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewHeaderItemInfo extends BaseItemInfo<HomePageModule> {
    public static final int HOME_PAGE_HEADER_MODULE_VIEW_TYPE = 4;

    @Override
    public int getViewType() {
        return HOME_PAGE_HEADER_MODULE_VIEW_TYPE;
    }
}
