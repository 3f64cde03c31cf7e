/*
 * Binds CachePageFragment's view fields to the views found in source by id and attaches click
 * listeners that forward to the fragment's handlers; reset clears those same fields again. Every
 * id is looked up with findRequiredView. Its description string names the field or method being
 * bound, so a missing view can be reported by that name.
 */
package com.tortelio.android.Cache.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class CachePageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.Cache.ui.CachePageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cacheTitleView, "field 'mTitleView'");
    target.mTitleView = (com.tortelio.android.CustomUI.TitleView) view;
    // Both tab layouts send their clicks to the single onTabClick, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.tab_layout1, "field 'cacheTitleCached' and method 'onTabClick'");
    target.cacheTitleCached = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_layout2, "field 'cacheTitleCaching' and method 'onTabClick'");
    target.cacheTitleCaching = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cache_view_pager, "field 'mViewPager'");
    target.mViewPager = (com.tortelio.android.CustomUI.ViewPager) view;
    view = finder.findRequiredView(source, R.id.cacheTwoTabHeaderLayout, "field 'mTabLayout'");
    target.mTabLayout = (com.tortelio.android.CustomUI.TwoTabHeaderLayout) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mCacheProgressBar'");
    target.mCacheProgressBar = (com.tortelio.android.CustomUI.CachePageProgressBar) view;
    // The back and right-side title views only get a click listener and no field holds them, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.title_back_view, "method 'onBackClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onBackClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_right_other_view, "method 'onRightClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onRightClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the six fields that inject assigns; the listeners set on the views themselves
   * are not touched.
   */
  public static void reset(com.tortelio.android.Cache.ui.CachePageFragment target) {
    target.mTitleView = null;
    target.cacheTitleCached = null;
    target.cacheTitleCaching = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mCacheProgressBar = null;
  }
}
