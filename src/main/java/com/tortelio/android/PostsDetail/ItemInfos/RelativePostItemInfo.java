/*
 * Item model that reports the fixed view type 1009, which an adapter uses for related-post rows.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

/**
 * 相关视频样式
 */
public class RelativePostItemInfo extends BaseItemInfo {
    public static final int POST_RELATE = 1009;

    @Override
    public int getViewType() {
        return POST_RELATE;
    }
}
