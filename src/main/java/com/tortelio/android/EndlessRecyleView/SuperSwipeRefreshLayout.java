/*
 * Lays out a header container above one scrolling child and moves both by touch.
 * onInterceptTouchEvent and onTouchEvent share the pointer, the down position and the drag mode.
 * startDragIfNeeded picks pull or push once the finger passes the touch slop in a direction the
 * target can no longer scroll. Moves become mPullOffset or mPushOffset, and each change requests a
 * layout in which onLayout places the header and shifts the target. Release decides whether
 * startRefresh or onLoadMore runs, and setRefreshing(false) hides the header after a refresh.
 */
package com.tortelio.android.EndlessRecyleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh parent of one scrolling child (the target). Pulling down while the target is at
 * its top shows the header view above it; releasing past the header's height starts a refresh and
 * tells the OnPullRefreshListener. Pushing up while the target is at its bottom tells the
 * OnPushLoadMoreListener to load more once released past the same distance.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Offsets grow at half the finger's travel: moving 200 px past the drag origin gives an offset
     * of 100 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_HEADER_HEIGHT_DP = 50;
    private static final int INVALID_POINTER = -1;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    private final int mTouchSlop;
    private final int mDefaultHeaderHeight;
    private final FrameLayout mHeadViewContainer;
    private View mTarget;

    private OnPullRefreshListener mListener;
    private OnPushLoadMoreListener mOnPushLoadMoreListener;

    private boolean mRefreshing;
    /** Whether pulling may start a refresh (callers turn it off while they load). */
    private boolean mRefreshSwitch = true;
    /** Whether the target moves down with the header, or stays and is covered by it. */
    private boolean mTargetScrollWithLayout = true;

    /**
     * Pixels the header is pulled down; it is the header's bottom edge, and the target moves down
     * by it when mTargetScrollWithLayout is set. It stays at the header height while refreshing.
     */
    private int mPullOffset;
    private int mPushOffset;
    private float mInitialDownY;
    /**
     * Drag origin: the down position moved by the touch slop towards the drag, so the offset
     * starts near 0 instead of jumping by the slop.
     */
    private float mInitialMotionY;
    /**
     * Pointer of the last ACTION_DOWN; once it leaves the event, getMotionY gives NaN and moves
     * are ignored.
     */
    private int mActivePointerId = INVALID_POINTER;
    private int mDragMode = DRAG_NONE;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels, rounded to nearest: 100 px at density 2.0; getHeaderHeight uses it
        // while the header measures 0.
        mDefaultHeaderHeight = (int) (DEFAULT_HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeadViewContainer = new FrameLayout(context);
        // The header container is the first child; ensureTarget takes the first other child as the
        // target.
        addView(mHeadViewContainer);
        // Needed for getChildDrawingOrder to be consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setHeaderView(View child) {
        // Any earlier header is replaced; bottom gravity keeps the header's content at the
        // container's bottom edge, the part shown first when a pull starts.
        mHeadViewContainer.removeAllViews();
        if (child != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            mHeadViewContainer.addView(child, lp);
        }
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mOnPushLoadMoreListener = listener;
    }

    public void setRefreshSwitch(boolean refreshSwitch) {
        mRefreshSwitch = refreshSwitch;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true shows the header and tells the listener to refresh (as a released pull does); false
     * hides it again and tells the listener the refresh stopped.
     */
    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the current state return at once, so each listener call matches a
        // real change.
        if (refreshing == mRefreshing) {
            return;
        }
        if (refreshing) {
            startRefresh();
        } else {
            mRefreshing = false;
            // An offset of 0 lays the header out wholly above the top edge and puts the target
            // back at its padding.
            setPullOffset(0);
            if (mListener != null) {
                mListener.onRefreshStop();
            }
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setPullOffset(getHeaderHeight());
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private int getHeaderHeight() {
        // Measured height is 0 before the first measure pass or with no header set, hence the
        // default height.
        int h = mHeadViewContainer.getMeasuredHeight();
        return h > 0 ? h : mDefaultHeaderHeight;
    }

    private void setPullOffset(int offset) {
        // Offsets move views through layout, not translation; an unchanged offset skips the layout
        // request.
        if (mPullOffset != offset) {
            mPullOffset = offset;
            requestLayout();
        }
    }

    private void setPushOffset(int offset) {
        if (mPushOffset != offset) {
            mPushOffset = offset;
            requestLayout();
        }
    }

    private void ensureTarget() {
        // Searched again when the target was removed or none was found yet; with only the header
        // present mTarget stays null and touch is ignored.
        if (mTarget == null || mTarget.getParent() != this) {
            mTarget = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadViewContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        ensureTarget();
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeadViewContainer) {
                // Header: full width, ignoring padding, and an unspecified height so it takes its
                // own wrapped height.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int width = getMeasuredWidth();
        // Example: pull 60 and push 0 move the target down 60; pull 0 and push 40 move it up 40.
        // Without scroll-with-layout the target stays still and the header is drawn over it.
        int offset = mTargetScrollWithLayout ? mPullOffset - mPushOffset : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeadViewContainer) {
                int headerHeight = child.getMeasuredHeight();
                // The header's bottom edge sits at mPullOffset, so at offset 0 it lies just above
                // the top.
                child.layout(0, mPullOffset - headerHeight, width, mPullOffset);
            } else {
                int left = getPaddingLeft();
                int top = getPaddingTop() + offset;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /** The header is drawn last, over the target when the target stays in place. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Moves the header to the last drawing slot and shifts later children one slot down: with
        // the header at index 0 of 3 children, slots 0, 1, 2 draw children 1, 2, 0.
        int headerIndex = indexOfChild(mHeadViewContainer);
        if (headerIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return headerIndex;
        }
        return i >= headerIndex ? i + 1 : i;
    }

    private boolean canChildScrollUp() {
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mTarget != null && mTarget.canScrollVertically(1);
    }

    private boolean canPull() {
        // A pull needs the switch on, no refresh running, a refresh listener and a target already
        // at its top, unable to scroll further up.
        return mRefreshSwitch && !mRefreshing && mListener != null && !canChildScrollUp();
    }

    private boolean canPush() {
        // A push ignores mRefreshSwitch but still waits while a refresh runs, and needs the target
        // at its bottom.
        return !mRefreshing && mOnPushLoadMoreListener != null && !canChildScrollDown();
    }

    /** Starts a drag once the finger has moved past the touch slop in a direction that may drag. */
    private void startDragIfNeeded(float y) {
        if (mDragMode != DRAG_NONE) {
            return;
        }
        // Example with slop 8: down at 100 and a move to 110 give dy 10, so a pull starts with
        // origin 108 and the first offset is (110 - 108) * 0.5 = 1. A mode once set stays until up
        // or cancel.
        float dy = y - mInitialDownY;
        if (dy > mTouchSlop && canPull()) {
            mDragMode = DRAG_PULL;
            mInitialMotionY = mInitialDownY + mTouchSlop;
        } else if (dy < -mTouchSlop && canPush()) {
            mDragMode = DRAG_PUSH;
            mInitialMotionY = mInitialDownY - mTouchSlop;
        }
    }

    private float getMotionY(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        return index < 0 ? Float.NaN : ev.getY(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = getMotionY(ev);
                if (Float.isNaN(y)) {
                    return false;
                }
                startDragIfNeeded(y);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = DRAG_NONE;
                mActivePointerId = INVALID_POINTER;
                break;
            default:
                break;
        }
        // Events are taken from the target only once a drag has started; until then taps and the
        // target's own scrolling reach it.
        return mDragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mDragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = getMotionY(ev);
                if (Float.isNaN(y)) {
                    return false;
                }
                // Called here too because, when no child took the down, later moves come straight
                // here without passing onInterceptTouchEvent.
                startDragIfNeeded(y);
                // Offsets are clamped to 0..twice the header height: with a 100 px header a finger
                // 300 px past the origin gives 150, and 500 px gives 200.
                int max = getHeaderHeight() * 2;
                if (mDragMode == DRAG_PULL) {
                    int offset = (int) Math.max(0, Math.min(max, (y - mInitialMotionY) * DRAG_RATE));
                    setPullOffset(offset);
                    // canPull required a listener when this pull began.
                    mListener.onPullDistance(offset);
                    // True once the offset reaches the header height, the point where releasing
                    // would refresh.
                    mListener.onPullEnable(offset >= getHeaderHeight());
                } else if (mDragMode == DRAG_PUSH) {
                    int offset = (int) Math.max(0, Math.min(max, (mInitialMotionY - y) * DRAG_RATE));
                    setPushOffset(offset);
                    mOnPushLoadMoreListener.onPushDistance(offset);
                    mOnPushLoadMoreListener.onPushEnable(offset >= getHeaderHeight());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only a real release (up) may refresh or load; cancel always just resets.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int mode = mDragMode;
                mDragMode = DRAG_NONE;
                mActivePointerId = INVALID_POINTER;
                if (mode == DRAG_PULL) {
                    // Released past the header height, startRefresh keeps the header at its full
                    // height; otherwise it snaps back to 0.
                    if (release && mPullOffset >= getHeaderHeight()) {
                        startRefresh();
                    } else {
                        setPullOffset(0);
                        mListener.onPullDistance(0);
                    }
                } else if (mode == DRAG_PUSH) {
                    // Decided before the reset, which zeroes mPushOffset; the target always snaps
                    // back, and onLoadMore follows when the push went far enough.
                    boolean load = release && mPushOffset >= getHeaderHeight();
                    setPushOffset(0);
                    mOnPushLoadMoreListener.onPushDistance(0);
                    if (load) {
                        mOnPushLoadMoreListener.onLoadMore();
                    }
                }
                return false;
            }
            default:
                return true;
        }
    }
}
