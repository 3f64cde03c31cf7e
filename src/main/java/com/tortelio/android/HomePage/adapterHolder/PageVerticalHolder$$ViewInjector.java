/*
 * Looks up the holder's four views by resource id in a source object and assigns them to its
 * public fields, and nulls them again in reset. PageVerticalHolder.onInitView reaches inject
 * through ButterKnife.inject, and findRequiredView fails with the quoted field description if an
 * id is absent from the layout.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class PageVerticalHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PageVerticalHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.topView = (View) view;
    view = finder.findRequiredView(source, R.id.verticalItem1, "field 'verticalItem1'");
    target.verticalItem1 = (View) view;
    view = finder.findRequiredView(source, R.id.verticalItem2, "field 'verticalItem2'");
    target.verticalItem2 = (View) view;
    view = finder.findRequiredView(source, R.id.verticalItem3, "field 'verticalItem3'");
    target.verticalItem3 = (View) view;
  }

  public static void reset(PageVerticalHolder target) {
    target.topView = null;
    target.verticalItem1 = null;
    target.verticalItem2 = null;
    target.verticalItem3 = null;
  }
}
