/*
 * EndlessRecyleView that watches children being attached to and detached from the window. It tells
 * a registered listener when that child is a CommentInputContainer. Attachment is reported every
 * time, but detachment only while isDown is true. With no listener set, nothing is reported.
 */
package com.tortelio.android.PostsDetail.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;

public class CustomEndlessRecycleView extends EndlessRecyleView
{
    public CustomEndlessRecycleView(Context context)
    {
        super(context);
    }

    public CustomEndlessRecycleView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomEndlessRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onChildDetachedFromWindow(View child)
    {
        super.onChildDetachedFromWindow(child);
        // 评论输入行在向下滚动时被移出，通知监听者
        if (child instanceof CommentInputContainer && null != reusedListener && isDown)
        {
            reusedListener.commentInputResused(OnCommentInputReusedListener.ReusedState.REUSED_DETACHED);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child)
    {
        super.onChildAttachedToWindow(child);
        // 评论输入行重新被加入时，通知监听者
        if (child instanceof CommentInputContainer && null != reusedListener)
        {
            reusedListener.commentInputResused(OnCommentInputReusedListener.ReusedState.REUSED_ATTACHED);
        }
    }

    /**
     * Set through setOnCommentInputReusedListener. A later call replaces the earlier listener, and
     * null turns reporting off.
     */
    private OnCommentInputReusedListener reusedListener;

    public void setOnCommentInputReusedListener(OnCommentInputReusedListener cmtInputListener)
    {
        reusedListener = cmtInputListener;
    }

    /**
     * Callback that reports the comment input row's state as REUSED_ATTACHED or REUSED_DETACHED.
     */
    public interface OnCommentInputReusedListener
    {
        public enum ReusedState
        {
            REUSED_ATTACHED, REUSED_DETACHED
        }

        void commentInputResused(ReusedState state);
    }
}
