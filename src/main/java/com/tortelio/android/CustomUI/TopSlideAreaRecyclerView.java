/*
 * Extends RecyclerView so a fling snaps to an item instead of coasting: fling tells the optional
 * OnSlideListener, filters velocities and runs the nested-scroll dispatch like the base fling,
 * then smooth-scrolls to the next or the current first visible item. The layout manager must be a
 * LinearLayoutManager, because the snap step casts to it.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 监听Fling事件，并按条目对齐滚动
 */
public class TopSlideAreaRecyclerView extends RecyclerView
{
    /**
     * Single listener; setting it again replaces the previous one, and null turns notification
     * off.
     */
    private OnSlideListener onSlideListener;

    public void setOnSlideListener( OnSlideListener onSlideListener )
    {
        this.onSlideListener = onSlideListener;
    }


    public TopSlideAreaRecyclerView( Context context )
    {
        super( context );
    }

    public TopSlideAreaRecyclerView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

    }

    /**
     * 监听slide
     */
    public interface OnSlideListener
    {
        public void onSlide();
    }

    /**
     * 通知slide监听，并根据水平速度滚动到当前条目或下一条目
     */
    @Override
    public boolean fling( int velocityX, int velocityY )
    {
        // The listener fires on every fling call, including ones rejected below for low speed, a
        // frozen layout or a consumed nested pre-fling.
        if( onSlideListener != null )
        {
            onSlideListener.onSlide();
        }
        if( getLayoutManager() == null )
        {
            return false;
        }
        if( isLayoutFrozen() )
        {
            return false;
        }

        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();
        // A speed under 50 px/s on an axis, or any speed on an axis the layout manager cannot
        // scroll, counts as zero.
        if( !canScrollHorizontal || Math.abs( velocityX ) < 50 )
        {
            velocityX = 0;
        }
        if( !canScrollVertical || Math.abs( velocityY ) < 50 )
        {
            velocityY = 0;
        }
        if( velocityX == 0 && velocityY == 0 )
        {
            return false;
        }
        if( dispatchNestedPreFling( velocityX, velocityY ) )
        {
            return false;
        }
        final boolean canScroll = canScrollHorizontal || canScrollVertical;
        dispatchNestedFling( velocityX, velocityY, canScroll );


        // Returning true keeps the base class from running its own inertial fling, so the snap
        // scroll is the only motion. Example: with first visible item 3, velocityX 900 scrolls to
        // 4, while velocityX -900 or a vertical-only fling with velocityX 0 scrolls back to 3.
        if( canScroll )
        {
            //向前fling时滚动到下一条目，否则回到当前第一个可见条目
            if( velocityX > 0 )
            {
                smoothScrollToPosition(
                        ( (LinearLayoutManager) getLayoutManager() ).findFirstVisibleItemPosition() + 1
                );
            }
            else
            {
                smoothScrollToPosition( ( (LinearLayoutManager) getLayoutManager() ).findFirstVisibleItemPosition() );
            }

            return true;
        }
        else
        {
            if( velocityX > 0 )
            {
                smoothScrollToPosition( ( (LinearLayoutManager) getLayoutManager() ).findFirstVisibleItemPosition() );
            }
            else
            {
                smoothScrollToPosition( ( (LinearLayoutManager) getLayoutManager() ).findFirstVisibleItemPosition() + 1 );
            }
        }
        return false;
    }
}
