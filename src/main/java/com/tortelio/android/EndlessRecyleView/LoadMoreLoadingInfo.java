/*
 * Marks a list item as the loading footer by reporting view type 1000.
 */
package com.tortelio.android.EndlessRecyleView;

import com.tortelio.android.Adapter.BaseItemInfo;

public class LoadMoreLoadingInfo extends BaseItemInfo {
    public static final int VIEW_TYPE_LOAD_MORE_LOADING = 1000;

    @Override
    public int getViewType() {
        return VIEW_TYPE_LOAD_MORE_LOADING;
    }

}
