/*
 * Fills the slide holder's four annotated view fields from the inflated layout and clears them
 * again.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class ClassificationSelectnessTopSlideHolder$$ViewInjector {
  /**
   * Each field is looked up by id with findRequiredView and cast to the field's type; the label
   * string names the field in the error raised when the view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.SecondaryClassification.Adapter.ClassificationSelectnessTopSlideHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poster, "field 'poster'");
    target.poster = (com.tortelio.android.SecondaryClassification.Widget.YoukuGallery) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sub_title, "field 'sub_title'");
    target.sub_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.point_container, "field 'point_container'");
    target.point_container = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls every injected field so the holder no longer references its views.
   */
  public static void reset(com.tortelio.android.SecondaryClassification.Adapter.ClassificationSelectnessTopSlideHolder target) {
    target.poster = null;
    target.title = null;
    target.sub_title = null;
    target.point_container = null;
  }
}
