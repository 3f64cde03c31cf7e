/*
 * Binds the six views of the splash layout to the matching public fields of SplashActivity by
 * resource id, and clears those fields again. inject must run after the layout is set, because
 * each findRequiredView lookup fails when its id is absent. reset sets every field to null so the
 * activity no longer holds the views.
 */
package com.tortelio.android.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    // The third argument names the field only for the error message raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.root_bg, "field 'root_bg'");
    target.root_bg = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.defulte_root_fg, "field 'defulte_root_fg'");
    target.defulte_root_fg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.defulte_root_logo, "field 'defulte_root_logo'");
    target.defulte_root_logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.logo_top, "field 'logo_top'");
    target.logo_top = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.logo_middle, "field 'logo_middle'");
    target.logo_middle = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.logo_down, "field 'logo_down'");
    target.logo_down = (SimpleDraweeView) view;
  }

  public static void reset(SplashActivity target) {
    target.root_bg = null;
    target.defulte_root_fg = null;
    target.defulte_root_logo = null;
    target.logo_top = null;
    target.logo_middle = null;
    target.logo_down = null;
  }
}
