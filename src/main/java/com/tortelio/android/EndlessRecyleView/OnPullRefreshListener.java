/*
 * Pull-down callbacks for distance, enablement, refresh start and refresh stop; RefreshLayout
 * implements them.
 */
package com.tortelio.android.EndlessRecyleView;

public interface OnPullRefreshListener {
    void onPullDistance(int dis);
    void onPullEnable(boolean canPull);
    void onRefresh();
    void onRefreshStop();

}
