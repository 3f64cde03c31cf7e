/*
 * Gives OnRefresh empty default callbacks, so subclasses need to supply only onRefresh.
 */
package com.tortelio.android.EndlessRecyleView;

public abstract class OnRefreshListener implements OnRefresh{

    @Override
    public void onPullDistance(int dis) {

    }

    @Override
    public void onPrepareRefresh() {

    }

    @Override
    public void onRefreshStop() {

    }
}
