/*
 * Connects a PageTopSlideHolder's TopSlideAreaRecyclerView and dot LinearLayout by id under a
 * source, casting each in inject. reset sets both fields back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.TopSlideAreaRecyclerView;
import com.tortelio.android.R;

public class PageTopSlideHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PageTopSlideHolder target, Object source) {
    View view;
    // A missing view makes findRequiredView fail, with the field named in the message.
    view = finder.findRequiredView(source, R.id.topSlideRecyclerView, "field 'topSlideRecyclerView'");
    target.topSlideRecyclerView = (TopSlideAreaRecyclerView) view;
    view = finder.findRequiredView(source, R.id.topSlideImageDot, "field 'topSlideImageDot'");
    target.topSlideImageDot = (LinearLayout) view;
  }

  public static void reset(PageTopSlideHolder target) {
    target.topSlideRecyclerView = null;
    target.topSlideImageDot = null;
  }
}
