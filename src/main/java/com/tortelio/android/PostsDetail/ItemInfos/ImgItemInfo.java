/*
 * Item model that reports the fixed view type 1004 for image rows.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ImgItemInfo extends BaseItemInfo {
    public static final int POST_IMG = 1004;

    @Override
    public int getViewType() {
        return POST_IMG;
    }
}
