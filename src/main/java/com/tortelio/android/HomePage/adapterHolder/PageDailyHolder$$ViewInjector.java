/*
 * Fills the daily holder's one image field from the cardDailyImg id and clears it on reset.
 * findRequiredView throws when the layout lacks that id.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class PageDailyHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PageDailyHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardDailyImg, "field 'cardDailyImg'");
    target.cardDailyImg = (SimpleDraweeView) view;
  }

  public static void reset(PageDailyHolder target) {
    target.cardDailyImg = null;
  }
}
