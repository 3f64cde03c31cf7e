/*
 * Relative layout that reports each layout pass to one optional listener, passing along whether
 * its bounds changed; the listener runs before the superclass positions the children.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CommentDialogRelativeLayout extends RelativeLayout {
    
    private LayoutChangeListener mLayoutChangeListener;

	public CommentDialogRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentDialogRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommentDialogRelativeLayout(Context context) {
		super(context);
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The callback fires ahead of super.onLayout, so children still hold their previous
        // positions when it runs.
        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onLayoutChange(changed);
        }
        super.onLayout(changed, l, t, r, b);
    }
    
    public void setLayoutListener(LayoutChangeListener layoutChangeListener) {
        mLayoutChangeListener = layoutChangeListener;
    }
    
    public interface LayoutChangeListener {
        public void onLayoutChange(boolean changed);
    }
}
