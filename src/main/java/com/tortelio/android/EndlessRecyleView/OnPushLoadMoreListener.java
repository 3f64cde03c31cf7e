/*
 * Push-up callbacks for load trigger, push distance and enablement; RefreshLayout implements them.
 */
package com.tortelio.android.EndlessRecyleView;

public interface OnPushLoadMoreListener {
    void onLoadMore();

    void onPushDistance(int dis);

    void onPushEnable(boolean enable);

}
