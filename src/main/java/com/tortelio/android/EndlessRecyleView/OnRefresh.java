/*
 * Refresh events RefreshLayout forwards to its client: distance, preparation, start, stop.
 */
package com.tortelio.android.EndlessRecyleView;

public interface OnRefresh {
    void onPullDistance(int dis);
    void onPrepareRefresh();
    void onRefresh();
    void onRefreshStop();
}
