/*
 * Binds the view with id custom_toolbar from the inflated layout into the activity's customToolbar
 * field, through ButterKnife's finder, and clears that field again in reset.
 */
package com.tortelio.android.Setting.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;

public class SetCachePathActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetCachePathActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_toolbar, "field 'customToolbar'");
    target.customToolbar = (TitleView) view;
  }

  public static void reset(SetCachePathActivity target) {
    target.customToolbar = null;
  }
}
