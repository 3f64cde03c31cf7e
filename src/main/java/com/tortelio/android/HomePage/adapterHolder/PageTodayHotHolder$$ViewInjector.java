/*
 * Connects the four horizontalItem fields of a PageTodayHotHolder to the views with matching ids
 * under a source. No cast is needed because the fields are plain View. reset nulls all four again.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class PageTodayHotHolder$$ViewInjector {
  /**
   * Each lookup fails when its id has no view, naming the field in the message.
   */
  public static void inject(ButterKnife.Finder finder, final PageTodayHotHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.horizontalItem1, "field 'horizontalItem1'");
    target.horizontalItem1 = view;
    view = finder.findRequiredView(source, R.id.horizontalItem2, "field 'horizontalItem2'");
    target.horizontalItem2 = view;
    view = finder.findRequiredView(source, R.id.horizontalItem3, "field 'horizontalItem3'");
    target.horizontalItem3 = view;
    view = finder.findRequiredView(source, R.id.horizontalItem4, "field 'horizontalItem4'");
    target.horizontalItem4 = view;
  }

  public static void reset(PageTodayHotHolder target) {
    target.horizontalItem1 = null;
    target.horizontalItem2 = null;
    target.horizontalItem3 = null;
    target.horizontalItem4 = null;
  }
}
