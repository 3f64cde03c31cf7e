/*
 * Wraps a whole list of HomePageLabel as one list item whose getViewType returns the label type 1.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

import java.util.ArrayList;

public class ViewPageLabelsItemInfo extends BaseItemInfo<ArrayList<HomePageLabel>> {
    public static final int HOME_PAGE_LABEL_VIEW_TYPE = 1;

    @Override
    public int getViewType() {
        return HOME_PAGE_LABEL_VIEW_TYPE;
    }
}
