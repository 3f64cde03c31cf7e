/*
 * Item model that reports the fixed view type 1007 for playlist rows.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

public class PlayListItemInfo extends BaseItemInfo {
    public static final int POST_PLAYLIST = 1007;

    @Override
    public int getViewType() {
        return POST_PLAYLIST;
    }
}
