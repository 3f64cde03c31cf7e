/*
 * Item model that reports the fixed view type 1008, which an adapter uses for channel item rows.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

/**
 * 频道ITEM数据样式
 */
public class ModuleItemInfo extends BaseItemInfo {
    public static final int POST_MODULE = 1008;

    @Override
    public int getViewType() {
        return POST_MODULE;
    }
}
