/*
 * Wires a FavouriteFragment to its layout. inject looks up six views by resource id through the
 * ButterKnife finder and casts each one into the matching target field. It also attaches click
 * handlers to the two tab labels. reset clears those fields again. inject must run before the
 * fragment touches any of these fields.
 */
package com.tortelio.android.favourite.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.CustomUI.ViewPager;
import com.tortelio.android.R;

public class FavouriteFragment$$ViewInjector {
  /**
   * The description string passed with each lookup names the field for the error ButterKnife
   * raises when the id is absent from source. Each result is cast straight to the field's declared
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final FavouriteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favouriteTitle, "field 'favouriteTitle'");
    target.favouriteTitle = (TitleView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.favouriteTab, "field 'favouriteTab'");
    target.favouriteTab = (FrameLayout) view;
    // Both tab labels forward clicks to onTabClick with the clicked view, and onTabClick picks the
    // page from the view's id.
    view = finder.findRequiredView(source, R.id.videoPage, "field 'videoPage' and method 'onTabClick'");
    target.videoPage = (TextView) view;
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.postPage, "field 'postPage' and method 'onTabClick'");
    target.postPage = (TextView) view;
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.his_line, "field 'line'");
    target.line = (View) view;
  }

  /**
   * Nulls every injected field so the fragment stops holding its view references. The fields must
   * not be used again until inject runs.
   */
  public static void reset(FavouriteFragment target) {
    target.favouriteTitle = null;
    target.viewPager = null;
    target.favouriteTab = null;
    target.videoPage = null;
    target.postPage = null;
    target.line = null;
  }
}
