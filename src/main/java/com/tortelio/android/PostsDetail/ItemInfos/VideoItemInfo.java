/*
 * Item model that reports the fixed view type 1006 for video rows.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

public class VideoItemInfo extends BaseItemInfo {
    public static final int POST_VIDEO = 1006;

    @Override
    public int getViewType() {
        return POST_VIDEO;
    }
}
