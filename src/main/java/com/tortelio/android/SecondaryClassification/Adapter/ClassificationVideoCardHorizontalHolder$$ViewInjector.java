/*
 * Assigns the horizontal card holder's two item views and its blank spacer from the layout, and
 * clears them again.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class ClassificationVideoCardHorizontalHolder$$ViewInjector {
  /**
   * Looks up each required view by id and assigns it as a plain View, with no cast needed.
   */
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.SecondaryClassification.Adapter.ClassificationVideoCardHorizontalHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classifcation_horizontalItem1, "field 'classifcation_horizontalItem1'");
    target.classifcation_horizontalItem1 = view;
    view = finder.findRequiredView(source, R.id.classifcation_horizontalItem2, "field 'classifcation_horizontalItem2'");
    target.classifcation_horizontalItem2 = view;
    view = finder.findRequiredView(source, R.id.white_blank, "field 'white_blank'");
    target.white_blank = view;
  }

  /**
   * Nulls all three injected view fields.
   */
  public static void reset(com.tortelio.android.SecondaryClassification.Adapter.ClassificationVideoCardHorizontalHolder target) {
    target.classifcation_horizontalItem1 = null;
    target.classifcation_horizontalItem2 = null;
    target.white_blank = null;
  }
}
