/*
 * Binds each view field of a CachingPageAdapterHolder to the view with the matching id under the
 * given source, and clears those fields again. inject looks up every id through the Finder and
 * casts it to the field's type. reset sets the same fields back to null, so the holder no longer
 * refers to the views.
 */
package com.tortelio.android.Cache.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.CustomUI.RoundProgressBar;
import com.tortelio.android.R;

public class CachingPageAdapterHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.Cache.adapter.CachingPageAdapterHolder target, Object source) {
    View view;
    // findRequiredView is given a description of the field, and fails if the id is absent. A
    // layout missing any of these eight ids makes injection throw instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.cachingStatusImg, "field 'cachingStatusImg'");
    // The cast assumes the layout declares this id as an ImageView; any other view type throws
    // ClassCastException here.
    target.cachingStatusImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
    target.roundProgressBar = (RoundProgressBar) view;
    view = finder.findRequiredView(source, R.id.cachingImage, "field 'cachingImage'");
    target.cachingImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.cachingSpeedState, "field 'cachingSpeedState'");
    target.cachingSpeedState = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachingTitle, "field 'cachingTitle'");
    target.cachingTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachingSizeDefinition, "field 'cachingSizeDefinition'");
    target.cachingSizeDefinition = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachingItemSelect, "field 'cachingItemSelect'");
    target.cachingItemSelect = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cacheFolderIcon, "field 'cacheFolderIcon'");
    target.cacheFolderIcon = (TextView) view;
  }

  /**
   * Clears exactly the eight fields that inject sets. After this the holder must be injected again
   * before its views are used.
   */
  public static void reset(com.tortelio.android.Cache.adapter.CachingPageAdapterHolder target) {
    target.cachingStatusImg = null;
    target.roundProgressBar = null;
    target.cachingImage = null;
    target.cachingSpeedState = null;
    target.cachingTitle = null;
    target.cachingSizeDefinition = null;
    target.cachingItemSelect = null;
    target.cacheFolderIcon = null;
  }
}
