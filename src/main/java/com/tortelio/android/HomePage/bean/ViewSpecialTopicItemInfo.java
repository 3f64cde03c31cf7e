/*
 * Wraps a HomePageModule as a list item whose getViewType returns the special-topic module type 8.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewSpecialTopicItemInfo extends BaseItemInfo<HomePageModule> {
    public static final int HOME_PAGE_SPECIAL_TOPIC_MODULE_VIEW_TYPE = 8;

    @Override
    public int getViewType() {
        return HOME_PAGE_SPECIAL_TOPIC_MODULE_VIEW_TYPE;
    }
}
