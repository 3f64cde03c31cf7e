/*
 * RelativeLayout with no behaviour of its own. CustomEndlessRecycleView checks its children with
 * instanceof against this type to spot the comment input row being attached or detached.
 */
package com.tortelio.android.PostsDetail.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CommentInputContainer extends RelativeLayout
{
    public CommentInputContainer(Context context) {
        super(context);
    }

    public CommentInputContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentInputContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
