/*
 * Item model with view type 1010 for comment rows; NestedData carries a comment, its post id, an
 * index and a type.
 */
package com.tortelio.android.PostsDetail.ItemInfos;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.PostsDetail.NetBeans.CommentsListRequestResult;

public class CommentItemInfo extends BaseItemInfo {
    public static final int POST_COMMENT = 1010;

    @Override
    public int getViewType() {
        return  POST_COMMENT;
    }

    public static class NestedData{
        public int type;
        public CommentsListRequestResult.Data.CommentItem aComment;
        public String postId;
        public int index;
    }

    /**
     * Adds one sub-reply to the parent comment fields it inherits from NestedData.
     */
    public static class SubreplyOfComment extends NestedData {
        public CommentsListRequestResult.Data.CommentItem.SubReply aSubreply;
    }
}
