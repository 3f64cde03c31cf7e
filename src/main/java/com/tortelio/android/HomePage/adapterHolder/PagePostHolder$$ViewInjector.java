/*
 * Connects the six view fields of a PagePostHolder to views looked up by id under a source, and
 * clears them again. inject calls findRequiredView for each id, passing a field description for
 * the failure it raises when the view is absent. It then casts each result to the field's type.
 * reset sets every field that inject filled back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class PagePostHolder$$ViewInjector {
  /**
   * Each cast assumes the view under that id has the field's class. Any other class makes the cast
   * throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PagePostHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.topView = view;
    view = finder.findRequiredView(source, R.id.postImg, "field 'postImg'");
    target.postImg = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.postTitle, "field 'postTitle'");
    target.postTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.postReadCount, "field 'postReadCount'");
    target.postReadCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.postCommentCount, "field 'postCommentCount'");
    target.postCommentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.postDriver, "field 'postDriver'");
    target.postDriver = (TextView) view;
  }

  public static void reset(PagePostHolder target) {
    target.topView = null;
    target.postImg = null;
    target.postTitle = null;
    target.postReadCount = null;
    target.postCommentCount = null;
    target.postDriver = null;
  }
}
