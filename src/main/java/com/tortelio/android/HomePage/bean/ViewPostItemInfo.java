/*
 * Wraps a single HomeCardsInfBean as a post list item whose getViewType returns type 9.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewPostItemInfo extends BaseItemInfo<HomeCardsInfBean> {
    public static final int HOME_PAGE_POST_MODULE_VIEW_TYPE = 9;

    @Override
    public int getViewType() {
        return HOME_PAGE_POST_MODULE_VIEW_TYPE;
    }
}
