/*
 * Wraps HomePageMore as the closing list item, whose getViewType returns the last-item type 888.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewLastOneItemInfo extends BaseItemInfo<HomePageMore> {
    public static final int HOME_PAGE_LAST_ITEM_MODULE_VIEW_TYPE = 888;

    @Override
    public int getViewType() {
        return HOME_PAGE_LAST_ITEM_MODULE_VIEW_TYPE;
    }
}
