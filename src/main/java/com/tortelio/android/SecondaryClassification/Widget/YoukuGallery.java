/*
 * Advances the gallery selection by one item every 3000 ms with a Runnable that reposts itself on
 * the view's message queue. startAutoSlide sets a flag that survives detaching, so the timer is
 * cancelled when the view leaves the window and started again when it returns.
 */
package com.tortelio.android.SecondaryClassification.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Carousel gallery; startAutoSlide() moves to the next item every few seconds while the view is
 * attached.
 */
public class YoukuGallery extends Gallery {

    private static final long SLIDE_INTERVAL = 3000;

    private boolean mAutoSlide;

    private final Runnable mSlideRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getCount() > 0) {
                int next = getSelectedItemPosition() + 1;
                // At the last item nothing moves: with 5 items and position 4, the next index 5
                // fails this test, yet the Runnable still reposts itself.
                if (next < getCount()) {
                    setSelection(next, true);
                }
            }
            postDelayed(this, SLIDE_INTERVAL);
        }
    };

    public YoukuGallery(Context context) {
        super(context);
    }

    public YoukuGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoukuGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts (or restarts) the timed slide; a second call does not add a second timer.
     */
    public void startAutoSlide() {
        mAutoSlide = true;
        removeCallbacks(mSlideRunnable);
        postDelayed(mSlideRunnable, SLIDE_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoSlide) {
            startAutoSlide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Callbacks are removed before super so no slide runs on a detached view.
        removeCallbacks(mSlideRunnable);
        super.onDetachedFromWindow();
    }
}
