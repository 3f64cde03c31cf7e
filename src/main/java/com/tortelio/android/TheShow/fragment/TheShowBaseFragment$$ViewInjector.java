/*
 * Binds four views of the show fragment's layout to its fields and releases them again. inject
 * looks up each id in source as a required view through the ButterKnife finder and casts it to the
 * field's type. reset sets the same four fields to null.
 */
package com.tortelio.android.TheShow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class TheShowBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.TheShow.fragment.TheShowBaseFragment target, Object source) {
    View view;
    // The description string names the field, so a failure for a missing required id says which
    // field it was.
    view = finder.findRequiredView(source, R.id.rank_layout, "field 'rootView'");
    target.rootView = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerview_theshowrank, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.theshow_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (com.tortelio.android.EndlessRecyleView.RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.theshow_title, "field 'mTitle'");
    target.mTitle = (com.tortelio.android.CustomUI.TitleView) view;
  }

  public static void reset(com.tortelio.android.TheShow.fragment.TheShowBaseFragment target) {
    target.rootView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTitle = null;
  }
}
