/*
 * Callback for replying to a comment; it passes the comment's NestedData and one of the two
 * ReplyType values.
 */
package com.tortelio.android.PostsDetail.Listener;

import com.tortelio.android.PostsDetail.ItemInfos.CommentItemInfo;

public interface OnCommentReplyListener {
    void replyComment(CommentItemInfo.NestedData nestedData, ReplyType replyType);

    enum ReplyType {
        REPLY_TYPE_ZL,
        REPLY_TYPE_NZL
    }
}
