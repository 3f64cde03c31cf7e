/*
 * Marks a list item as the no-more-items footer by reporting view type 1001.
 */
package com.tortelio.android.EndlessRecyleView;

import com.tortelio.android.Adapter.BaseItemInfo;

public class LoadMoreCompletedInfo extends BaseItemInfo {

    public static final int VIEW_TYPE_LOAD_MORE_COMPLETED = 1001;

    @Override
    public int getViewType() {
        return VIEW_TYPE_LOAD_MORE_COMPLETED;
    }
}
