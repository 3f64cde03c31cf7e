/*
 * Moves the player (first child) between full size at the top and a small window at the bottom
 * right, scaling it through a Transformer as a drag offset goes from 0 to 1. It also fades and
 * hides the detail view (second child) to match. Touches reach it through onInterceptTouchEvent,
 * which takes downward drags of the full-size player and every touch on the small window.
 * onTouchEvent then applies the offset during the drag, and on release snaps to a state or closes
 * the window if it was swiped to a side. mOffset remembers the last offset so that onLayout can
 * put the player back after any relayout. The transformer needs the player's full size before it
 * can scale, so offsets applied before the first layout wait for onLayout.
 */
package com.eltevel.pgc.draggablepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.eltevel.pgc.draggablepanel.transformer.Transformer;
import com.eltevel.pgc.draggablepanel.transformer.TransformerFactory;

/**
 * Mini-player container. Its first child is the dragged view (the player), its second child the view below
 * it (the detail page). Dragging the player down shrinks it into a small window at the bottom right
 * (minimized), dragging it up or tapping it (when click-to-maximize is on) restores it (maximized); the small
 * window can be swiped off to the left or right to close it. The listeners hear of every state change made by
 * the user or by minimize()/maximize(); closeToLeft() is the silent initial state (hidden until maximized).
 */
public class DraggableView extends RelativeLayout {

    private static final int STATE_MAXIMIZED = 0;
    private static final int STATE_MINIMIZED = 1;
    private static final int STATE_CLOSED = 2;

    /**
     * The minimized window is 1/2 the player's width and height.
     */
    private static final float SCALE_FACTOR = 2f;
    /**
     * Gap in dp between the small window and the right and bottom edges, turned into pixels in
     * onFinishInflate.
     */
    private static final int MARGIN_DP = 8;

    /** When true, full screen is done by the activity (rotation); otherwise the player is stretched in place. */
    public boolean topViewResize = true;

    private View mDragView;
    private View mSecondView;
    private Transformer mTransformer;
    private DraggableListener mListener;
    private MaskImgListener mMaskListener;

    private int mState = STATE_MAXIMIZED;
    private boolean mClickToMaximize = false;
    private boolean mTouchEnabled = true;
    private boolean mCanMove = true;

    /**
     * Distance in pixels a finger must travel before a move counts as a drag or swipe.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Player's left edge at ACTION_DOWN; a horizontal swipe places the window at this plus the
     * finger's x travel.
     */
    private int mDownLeft;
    private boolean mDragging = false;
    /**
     * Last applied drag offset, 0 maximized to 1 minimized; kept even when applyOffset cannot act
     * yet.
     */
    private float mOffset = 0f;

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order matters: index 0 is always the dragged view and index 1 the view below, null
        // if there is no second child.
        mDragView = getChildAt(0);
        mSecondView = getChildAt(1);
        mTransformer = new TransformerFactory().getTransformer(mDragView, this);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP,
                getResources().getDisplayMetrics());
        mTransformer.setXScaleFactor(SCALE_FACTOR);
        mTransformer.setYScaleFactor(SCALE_FACTOR);
        mTransformer.setMarginRight(margin);
        mTransformer.setMarginBottom(margin);
    }

    public void setDraggableListener(DraggableListener listener) {
        mListener = listener;
    }

    public void setMaskImgListener(MaskImgListener listener) {
        mMaskListener = listener;
    }

    public void setClickToMaximizeEnabled(boolean enabled) {
        mClickToMaximize = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    /** In-place full screen: the view below is taken away (true) or given back (false). */
    public void SecondViewPosition(boolean fullScreen) {
        if (mSecondView != null) {
            // Leaving full screen shows the view below only when maximized, so a minimized panel
            // keeps it hidden.
            mSecondView.setVisibility(fullScreen ? GONE : (mState == STATE_MAXIMIZED ? VISIBLE : GONE));
        }
    }

    public boolean isMaximized() {
        return mState == STATE_MAXIMIZED;
    }

    public boolean isMinimized() {
        return mState == STATE_MINIMIZED;
    }

    public void maximize() {
        // Already maximized in place, the view does not move: laying it out again would drop its pending layouts.
        boolean moves = mState != STATE_MAXIMIZED || mOffset != 0f;
        // Setting the state first lets applyOffset fade the view below back to full alpha.
        mState = STATE_MAXIMIZED;
        mDragView.setVisibility(VISIBLE);
        if (moves) {
            applyOffset(0f);
        }
        if (mSecondView != null) {
            mSecondView.setVisibility(VISIBLE);
            mSecondView.setAlpha(1f);
        }
        if (mListener != null) {
            mListener.onMaximized();
        }
        if (mMaskListener != null) {
            mMaskListener.DisCoverPlayer(true, 0f);
        }
    }

    public void minimize() {
        mState = STATE_MINIMIZED;
        mDragView.setVisibility(VISIBLE);
        // The state is already minimized here, so applyOffset leaves the view below's alpha alone
        // before it is hidden.
        applyOffset(1f);
        if (mSecondView != null) {
            mSecondView.setVisibility(GONE);
        }
        if (mListener != null) {
            mListener.onMinimized();
        }
        if (mMaskListener != null) {
            mMaskListener.DisCoverPlayer(false, 1f);
        }
    }

    /** Hides the player off to the left without telling the listener (the state before any play). */
    public void closeToLeft() {
        // Leaves mOffset as it is; the next maximize() still moves the view because the state is
        // not maximized.
        mState = STATE_CLOSED;
        mDragView.setVisibility(INVISIBLE);
        if (mSecondView != null) {
            mSecondView.setVisibility(GONE);
        }
    }

    /**
     * Both touch handlers ignore every event once closed, so only maximize() or minimize() brings
     * the player back.
     */
    private void closeBySwipe(boolean toLeft) {
        mState = STATE_CLOSED;
        mDragView.setVisibility(INVISIBLE);
        if (mListener != null) {
            if (toLeft) {
                mListener.onClosedToLeft();
            } else {
                mListener.onClosedToRight();
            }
        }
    }

    /** Sizes and places the dragged view for a drag offset (0 maximized .. 1 minimized). */
    private void applyOffset(float offset) {
        // Stored before the size check so onLayout can apply it once sizes are known.
        mOffset = offset;
        if (mTransformer.getOriginalWidth() == 0 || mTransformer.getOriginalHeight() == 0) {
            // not laid out yet: onLayout applies the state once sizes are known
            return;
        }
        mTransformer.updateScale(offset);
        // The top edge travels from 0 to the parent height minus the small window's height and
        // margin: height 1000, that figure 300 and offset 0.5 put the top at 350.
        int top = (int) (offset * (getHeight() - mTransformer.getMinHeightPlusMargin()));
        // offsetTopAndBottom shifts by a delta, so subtracting the current top yields an absolute
        // position.
        mDragView.offsetTopAndBottom(top - mDragView.getTop());
        mTransformer.updatePosition(offset);
        // Fades the view below during a drag from full size: offset 0.4 gives alpha 0.6.
        if (mSecondView != null && mState == STATE_MAXIMIZED) {
            mSecondView.setAlpha(1f - offset);
        }
        if (mListener != null) {
            mListener.onViewPostionChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDragView == null) {
            return;
        }
        // Full-size measurements are recorded only when the player is maximized and not being
        // dragged, so a scaled size is never taken as the original.
        if (mState == STATE_MAXIMIZED && !mDragging) {
            mTransformer.setOriginalSize(mDragView.getMeasuredWidth(), mDragView.getMeasuredHeight());
        } else if (mState == STATE_MINIMIZED || mDragging) {
            if (mTransformer.getOriginalWidth() == 0) {
                // If minimized before any full-size layout, the original size is assumed to be
                // full width at 16:9: width 1080 gives height 607.
                mTransformer.setOriginalSize(getWidth(), getWidth() * 9 / 16);
                mTransformer.updateScale(mOffset);
            }
            int top = (int) (mOffset * (getHeight() - mTransformer.getMinHeightPlusMargin()));
            mDragView.offsetTopAndBottom(top - mDragView.getTop());
            mTransformer.updatePosition(mOffset);
        }
    }

    /**
     * Hit test in this view's coordinates, and only while the player is visible.
     */
    private boolean isOnDragView(MotionEvent ev) {
        return mDragView.getVisibility() == VISIBLE
                && ev.getX() >= mDragView.getLeft() && ev.getX() <= mDragView.getRight()
                && ev.getY() >= mDragView.getTop() && ev.getY() <= mDragView.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled or closed: the children get every touch.
        if (!mTouchEnabled || mState == STATE_CLOSED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The down point is saved here as well, because an intercepted drag never passes
                // its ACTION_DOWN to onTouchEvent.
                mDownLeft = mDragView.getLeft();
                mDragging = false;
                // the small window takes all its touches (drag, swipe, tap)
                return mState == STATE_MINIMIZED && isOnDragView(ev);
            case MotionEvent.ACTION_MOVE:
                // Intercepts only a downward move past the slop that is more vertical than
                // horizontal and began no lower than the player's bottom: dy 20, dx 5, slop 8
                // intercepts.
                if (mState == STATE_MAXIMIZED && mCanMove && ev.getY() - mDownY > mTouchSlop
                        && Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)
                        && mDownY <= mDragView.getBottom()) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || mState == STATE_CLOSED) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down reaches here only when no child took it, or on the small window; a down
            // outside the player is refused so no later events come.
            if (!isOnDragView(ev)) {
                return false;
            }
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownLeft = mDragView.getLeft();
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Vertical travel of the top edge; zero or less, when the view is too short, disables the
        // vertical drag.
        int range = getHeight() - mTransformer.getMinHeightPlusMargin();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_MAXIMIZED && mCanMove && range > 0) {
                    mDragging = true;
                    // The offset is the finger's travel as a fraction of the range, clamped to
                    // 0..1: dy 350 with range 700 gives 0.5.
                    float offset = Math.max(0f, Math.min(1f, dy / range));
                    applyOffset(offset);
                    if (mMaskListener != null) {
                        mMaskListener.CoverPlayer(true, offset);
                        mMaskListener.PositionChanging(mDragView, mDragView.getLeft(), mDragView.getTop(),
                                mDragView.getRight(), mDragView.getBottom());
                    }
                } else if (mState == STATE_MINIMIZED && mCanMove) {
                    // A horizontal swipe starts once past the slop and then follows the finger
                    // without checking the slop again.
                    if (Math.abs(dx) > mTouchSlop || mDragging) {
                        mDragging = true;
                        mDragView.offsetLeftAndRight((int) (mDownLeft + dx) - mDragView.getLeft());
                        if (mMaskListener != null) {
                            mMaskListener.CoverPlayer(false, 1f);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean wasDragging = mDragging;
                mDragging = false;
                if (mState == STATE_MAXIMIZED) {
                    // Snaps by halfway: release at offset 0.6 minimizes, at 0.3 maximizes.
                    if (mOffset > 0.5f) {
                        minimize();
                    } else {
                        maximize();
                    }
                } else if (mState == STATE_MINIMIZED) {
                    // Vertical finger travel on the small window never sets mDragging, so an
                    // upward flick past the slop still counts as not dragged here.
                    if (!wasDragging) {
                        if (dy < -mTouchSlop && mCanMove) {
                            maximize();
                        } else if (mClickToMaximize) {
                            if (mListener != null) {
                                mListener.onClickToMaximized();
                            }
                            maximize();
                        }
                    } else if (mTransformer.isNextToLeftBound()) {
                        closeBySwipe(true);
                    } else if (mTransformer.isNextToRightBound()) {
                        closeBySwipe(false);
                    } else {
                        applyOffset(1f);
                        if (mMaskListener != null) {
                            mMaskListener.DisCoverPlayer(false, 1f);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the current state rather than finishing it.
                mDragging = false;
                if (mState == STATE_MAXIMIZED) {
                    maximize();
                } else if (mState == STATE_MINIMIZED) {
                    applyOffset(1f);
                }
                return true;
            default:
                return true;
        }
    }
}
