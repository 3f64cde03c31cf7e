/*
 * Callback through which a comment row asks for the comment in its NestedData to be deleted.
 */
package com.tortelio.android.PostsDetail.Listener;

import com.tortelio.android.PostsDetail.ItemInfos.CommentItemInfo;

public interface OnCommentItemDeleteListener {
    void deleteCommentItem(CommentItemInfo.NestedData nestedData);
}
