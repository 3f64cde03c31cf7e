/*
 * Wraps the whole list of HomeTopCardsInfBean as one top slide item whose getViewType returns type
 * 5.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

import java.util.ArrayList;

public class ViewTopSlideAreasItemInfo extends BaseItemInfo<ArrayList<HomeTopCardsInfBean>> {
    public static final int HOME_PAGE_TOP_SLIDE_VIEW_TYPE = 5;

    @Override
    public int getViewType() {
        return HOME_PAGE_TOP_SLIDE_VIEW_TYPE;
    }
}
