/*
 * Sets the fragment's mTitleView to the view with id custom_toolbar in inject and clears it in
 * reset. Because inject uses findRequiredView, it throws when that view is absent.
 */
package com.tortelio.android.ClassifyPage;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;

/**
 * Generated class from Butter Knife.
 */
public class ClassifyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.ClassifyPage.ClassifyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_toolbar, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
  }

  public static void reset(com.tortelio.android.ClassifyPage.ClassifyFragment target) {
    target.mTitleView = null;
  }
}
