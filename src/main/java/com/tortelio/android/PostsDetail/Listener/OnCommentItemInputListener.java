/*
 * Single no-argument callback that a row calls to ask for comment input.
 */
package com.tortelio.android.PostsDetail.Listener;

/**
 * 跳转到评论输入界面
 */
public interface OnCommentItemInputListener {
    void inputCommentItem();
}
