/*
 * Shows or hides two optional arrow images each time the horizontal scroll position changes, so
 * each arrow appears only while content lies off-screen on its side. setSomeParam must be called
 * for the arrows to be tracked; before that both are null and scrolling updates nothing.
 */
package com.tortelio.android.SecondaryClassification.Widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Tab strip scroller. When given, the left/right arrows show only while more tabs lie on that
 * side.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View mView;
    private ImageView leftImage;
    private ImageView rightImage;
    private Activity mContext;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param aView      the layout holding the tab strip
     * @param leftImage  arrow shown while the strip can scroll left, may be null
     * @param rightImage arrow shown while the strip can scroll right, may be null
     */
    public void setSomeParam(View aView, ImageView leftImage, ImageView rightImage, Activity context) {
        this.mContext = context;
        this.mView = aView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (leftImage != null) {
            // canScrollHorizontally(-1) is true only while the scroll offset is above zero, so at
            // the leftmost position the left arrow is GONE.
            leftImage.setVisibility(canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
        }
        if (rightImage != null) {
            // Visibility changes only in this callback, so until the first scroll the arrows keep
            // whatever visibility the layout gave them.
            rightImage.setVisibility(canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
        }
    }
}
