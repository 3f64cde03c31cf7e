/*
 * Wraps a single HomeCardsInfBean as a list item whose getViewType returns the module
 * special-topic type 11.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewModuleSpecialTopicItemInfo extends BaseItemInfo<HomeCardsInfBean> {
    public static final int MODULE_PAGE_SPECIAL_TOPIC_MODULE_VIEW_TYPE = 11;

    @Override
    public int getViewType() {
        return MODULE_PAGE_SPECIAL_TOPIC_MODULE_VIEW_TYPE;
    }
}
