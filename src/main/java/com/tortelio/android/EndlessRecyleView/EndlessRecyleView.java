/*
 * RecyclerView that asks a listener for more items once the user has scrolled downward and the
 * list comes to rest near its end. Setting a layout manager attaches a scroll listener. onScrolled
 * records the latest direction in isDown. When scrolling goes idle, the end-of-list check runs
 * only if that last direction was downward. The loading flag blocks repeated callbacks until
 * setLoaded or setLoadMoreEnable(true) clears it, so the client must call one of them after
 * appending items.
 */
package com.tortelio.android.EndlessRecyleView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EndlessRecyleView extends RecyclerView {

    /**
     * Extra positions beyond the last visible one that still count as reaching the end.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment onLoadMore fires until it is cleared; while it is true, no further load
     * requests are made.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Direction of the most recent scroll; a dy of zero counts as downward.
     */
    protected boolean isDown;

    public EndlessRecyleView(Context context) {
        super(context);
    }

    public EndlessRecyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public EndlessRecyleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    @Override
    public void setLayoutManager(final LayoutManager layout) {
        super.setLayoutManager(layout);
        // Requires a LinearLayoutManager or a subclass; any other manager makes this cast throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward later items, with the finger
                // swiping up.
                if (dy >= 0) {
                    isDown = true;
                } else {
                    isDown = false;
                }
                //  dy = -v  手指在屏幕下方向下滑动屏幕时候，v代表减小  向顶部滑动
                //  dy = v   手指向上滑动时候  v向是
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case SCROLL_STATE_IDLE:
                        // Checking only after a downward scroll stops an upward fling that ends at
                        // the bottom from triggering a load.
                        if (isDown) {
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // Example: with 20 items and last visible position 19, 20 <= 19 + 1
                            // holds, so a load starts; at last visible 17, 20 <= 18 fails.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                loading = true;
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                            }
                        }

                        break;
                    case SCROLL_STATE_SETTLING:
                        break;
                    case SCROLL_STATE_DRAGGING:
                        break;
                    default:
                        break;

                }

            }
        });
    }


    /**
     * Must be called after new items arrive; otherwise loading stays true and onLoadMore never
     * fires again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Passing false sets loading to true permanently, which suppresses the trigger; passing true
     * clears it.
     */
    public void setLoadMoreEnable(boolean enable) {
        loading = !enable;
    }

    /**
     * Returns true while loading.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


}
