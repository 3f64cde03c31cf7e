/*
 * Scrolls filter items sideways and keeps two optional cover images in step: left shows while
 * scrolled off the start, right while content lies past the right edge. Covers update on layout,
 * on scroll and when an image is set. When a listener is set, each scroll also reschedules a
 * delayed check that reports onScrollEnd once the scroll position holds still across two checks.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal strip of filter items. The optional cover images show while more items lie to that
 * side; the listener hears every scroll and, once the strip stops moving, onScrollEnd.
 */
public class PageHorizontalScrollView extends HorizontalScrollView {

    /** How long the strip must stay still to count as stopped. */
    private static final int SCROLL_END_DELAY = 100;

    /**
     * Width used for the covers before the view itself has a width.
     */
    private int screenWidth;
    private ImageView coverLeftImage;
    private ImageView coverRightImage;
    private Handler handler;
    private ScrollViewListener scrollViewListener;
    /**
     * Scroll position seen at the last stop check; -1 means no check has run since the last
     * scroll.
     */
    private int lastScrollX = -1;

    public interface ScrollViewListener {
        void onScrollChanged(PageHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollEnd();
    }

    public PageHorizontalScrollView(Context context) {
        super(context);
    }

    public PageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setCoverLeftImage(ImageView coverLeftImage) {
        this.coverLeftImage = coverLeftImage;
        updateCovers();
    }

    public void setCoverRightImage(ImageView coverRightImage) {
        this.coverRightImage = coverRightImage;
        updateCovers();
    }

    /**
     * The stop check is posted through this handler (the view's own queue when none is set).
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Covers are updated after layout because the content width is known only then.
        updateCovers();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        updateCovers();
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            // Reset so the next check cannot match a position from before this scroll; stop
            // detection runs only while a listener is set.
            lastScrollX = -1;
            postScrollEndCheck();
        }
    }

    private void postScrollEndCheck() {
        if (handler != null) {
            // Removing first keeps one pending check, so a run of scrolls keeps pushing it back.
            handler.removeCallbacks(scrollEndCheck);
            handler.postDelayed(scrollEndCheck, SCROLL_END_DELAY);
        } else {
            removeCallbacks(scrollEndCheck);
            postDelayed(scrollEndCheck, SCROLL_END_DELAY);
        }
    }

    private final Runnable scrollEndCheck = new Runnable() {
        @Override
        public void run() {
            // Example: scrolling stops at x = 300. The first check finds -1, records 300 and
            // checks again. The second finds 300 unchanged and reports the end, at least two
            // delays after the last scroll.
            if (getScrollX() == lastScrollX) {
                lastScrollX = -1;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollEnd();
                }
            } else {
                lastScrollX = getScrollX();
                postScrollEndCheck();
            }
        }
    };

    private void updateCovers() {
        // Before layout the width is 0, so screenWidth stands in.
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        int contentWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
        if (coverLeftImage != null) {
            coverLeftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
        }
        if (coverRightImage != null) {
            // Example: content 1000 wide, view 400 wide, scrolled to 600 gives 1000 - 600 = 400,
            // not more than 400, so the right cover hides.
            coverRightImage.setVisibility(contentWidth - getScrollX() > visibleWidth ? View.VISIBLE : View.GONE);
        }
    }
}
