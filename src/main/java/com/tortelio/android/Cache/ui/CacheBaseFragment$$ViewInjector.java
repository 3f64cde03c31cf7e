/*
 * Wires the eight views that CacheBaseFragment declares with @InjectView to the views of its
 * inflated layout, and can later clear those fields again. inject looks up each resource id under
 * source through the ButterKnife finder and casts the result to the field's type. It has to run
 * after the layout exists, because findRequiredView fails on an id it cannot find. reset is the
 * inverse step and sets every one of those fields back to null.
 */
package com.tortelio.android.Cache.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.CustomUI.RotateLoading;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.R;

public class CacheBaseFragment$$ViewInjector {

  /**
   * The quoted field names are passed only so that a failed lookup can say which field it was
   * filling.
   */
  public static void inject(ButterKnife.Finder finder, CacheBaseFragment target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.cache_root_view, "field 'rootView'");
    target.rootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.cacheMore, "field 'cacheMore'");
    target.cacheMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cache_page_recycler_view, "field 'mCachePageRecyclerView'");
    target.mCachePageRecyclerView = (EndlessRecyleView) view;
    view = finder.findRequiredView(source, R.id.cache_delete, "field 'pageBottomDeleteLayout'");
    target.pageBottomDeleteLayout = (PageBottomDeleteLayout) view;
    view = finder.findRequiredView(source, R.id.moreCacheRel, "field 'moreCacheRel'");
    target.moreCacheRel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'rotateLoading'");
    target.rotateLoading = (RotateLoading) view;
    view = finder.findRequiredView(source, R.id.cacheShadow, "field 'cacheShadow'");
    // No cast is needed here because cacheShadow is declared as a plain View.
    target.cacheShadow = view;
    
  }

  /**
   * After this call the fragment no longer holds any of the views, so code that reads these fields
   * must check them for null.
   */
  public static void reset(CacheBaseFragment target) {

    target.rootView = null;
    target.titleView = null;
    target.cacheMore = null;
    target.mCachePageRecyclerView = null;
    target.pageBottomDeleteLayout = null;
    target.moreCacheRel = null;
    target.rotateLoading = null;
    target.cacheShadow = null;
  }
}
