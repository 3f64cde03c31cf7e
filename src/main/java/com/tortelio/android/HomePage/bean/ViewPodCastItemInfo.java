/*
 * Wraps HomeHorizontalViewData as a list item whose getViewType returns the podcast module type 6.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewPodCastItemInfo extends BaseItemInfo<HomeHorizontalViewData> {
    public static final int HOME_POD_CAST_MODULE_VIEW_TYPE = 6;

    @Override
    public int getViewType() {
        return HOME_POD_CAST_MODULE_VIEW_TYPE;
    }
}
