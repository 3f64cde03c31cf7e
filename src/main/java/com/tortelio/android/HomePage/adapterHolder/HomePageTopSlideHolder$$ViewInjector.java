/*
 * Fills the slide holder's one image field from the topSlideImage id and sets it back to null on
 * reset. findRequiredView throws if the layout lacks that id.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class HomePageTopSlideHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomePageTopSlideHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topSlideImage, "field 'topSlideImage'");
    target.topSlideImage = (SimpleDraweeView) view;
  }

  public static void reset(HomePageTopSlideHolder target) {
    target.topSlideImage = null;
  }
}
