/*
 * Callback asking for more sub-replies of a comment; it hands over the row's ProgressBar so the
 * implementation can show progress.
 */
package com.tortelio.android.PostsDetail.Listener;

import android.widget.ProgressBar;

import com.tortelio.android.PostsDetail.NetBeans.CommentsListRequestResult;

public interface OnSubreplyShowmoreListener {
    void showMoreSubreply(CommentsListRequestResult.Data.CommentItem commentItem, ProgressBar progressBar);

}
