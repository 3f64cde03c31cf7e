/*
 * Looks up the three view fields of a PageSpecialTopicHolder by id under a source and casts them
 * to their declared types in inject. reset sets the same three fields back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class PageSpecialTopicHolder$$ViewInjector {
  /**
   * The field name passed to findRequiredView ends up in the failure raised when that id has no
   * view.
   */
  public static void inject(ButterKnife.Finder finder, final PageSpecialTopicHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.specialTopicImg, "field 'specialTopicImg'");
    target.specialTopicImg = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.specialTopicTitle, "field 'specialTopicTitle'");
    target.specialTopicTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.specialTopicPs, "field 'specialTopicPs'");
    target.specialTopicPs = (TextView) view;
  }

  public static void reset(PageSpecialTopicHolder target) {
    target.specialTopicImg = null;
    target.specialTopicTitle = null;
    target.specialTopicPs = null;
  }
}
