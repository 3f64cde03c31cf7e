/*
 * Binds the four view fields of FavouriteBaseFragment to views in its layout and clears them
 * again; inject must run before any of those fields is used.
 */
package com.tortelio.android.favourite.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;

public class FavouriteBaseFragment$$ViewInjector {
  /**
   * Each view is looked up as required by its id and then cast to the field's type, so a view of
   * another type fails with a cast exception.
   */
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.favourite.fragment.FavouriteBaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshFavourite, "field 'refreshFavourite'");
    target.refreshFavourite = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.favouriteRecyclerView, "field 'favouriteRecyclerView'");
    target.favouriteRecyclerView = (EndlessRecyleView) view;
    view = finder.findRequiredView(source, R.id.emptyRel, "field 'emptyRel'");
    target.emptyRel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.favouriteDelete, "field 'favouriteDelete'");
    target.favouriteDelete = (PageBottomDeleteLayout) view;
  }

  /**
   * Nulls the same four fields so no view references are kept.
   */
  public static void reset(com.tortelio.android.favourite.fragment.FavouriteBaseFragment target) {
    target.refreshFavourite = null;
    target.favouriteRecyclerView = null;
    target.emptyRel = null;
    target.favouriteDelete = null;
  }
}
