/*
 * Callback EndlessRecyleView invokes when an idle scroll reaches the list's end.
 */
package com.tortelio.android.EndlessRecyleView;

public interface OnLoadMoreListener {
    void onLoadMore();

}
