/*
 * Fills in the label holder's two view fields by looking up their ids in the source view, and
 * reset sets both back to null. findRequiredView throws when an id is missing, so the item layout
 * must contain label_root_view and labelItemText.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class HomePageLabelHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomePageLabelHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_root_view, "field 'labelRootView'");
    target.labelRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.labelItemText, "field 'labelItemText'");
    target.labelItemText = (TextView) view;
  }

  public static void reset(HomePageLabelHolder target) {
    target.labelRootView = null;
    target.labelItemText = null;
  }
}
