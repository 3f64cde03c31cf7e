/*
 * Wraps one HomeTopCardsInfBean as a single top slide item whose getViewType returns type 1.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ViewTopSlideAreaItemInfo extends BaseItemInfo<HomeTopCardsInfBean> {
    public static final int HOME_PAGE_EACH_TOP_SLIDE_VIEW_TYPE = 1;

    @Override
    public int getViewType() {
        return HOME_PAGE_EACH_TOP_SLIDE_VIEW_TYPE;
    }
}
