/*
 * Wraps HomeHorizontalViewData as a list item whose getViewType returns the horizontal module type
 * 3.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewHorizontalItemInfo extends BaseItemInfo<HomeHorizontalViewData> {
    public static final int HOME_PAGE_HORIZONTAL_MODULE_VIEW_TYPE = 3;

    @Override
    public int getViewType() {
        return HOME_PAGE_HORIZONTAL_MODULE_VIEW_TYPE;
    }
}
