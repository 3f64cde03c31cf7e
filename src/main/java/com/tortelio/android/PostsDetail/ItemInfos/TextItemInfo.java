/*
 * Item model that reports the fixed view type 1005 for text rows.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

public class TextItemInfo extends BaseItemInfo {
    public static final int POST_TEXT = 1005;

    @Override
    public int getViewType() {
        return POST_TEXT;
    }
}
