/*
 * Item model that reports the fixed view type 1070 for the post head row.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

public class PostHeadInfo extends BaseItemInfo {

    public static final int POST_HEAD_INFO = 1070;

    @Override
    public int getViewType() {
        return POST_HEAD_INFO;
    }
}
