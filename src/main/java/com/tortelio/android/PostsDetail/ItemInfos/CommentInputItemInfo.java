/*
 * Item model with view type 1021 for the comment input row; NestedData holds a post id and comment
 * count.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;

public class CommentInputItemInfo extends BaseItemInfo {
    public static final int POST_COMMENT_INPUT = 1021;

    @Override
    public int getViewType() {
        return POST_COMMENT_INPUT;
    }

    public static class NestedData{
        public String postId;
        public int commentCount;
    }
}
