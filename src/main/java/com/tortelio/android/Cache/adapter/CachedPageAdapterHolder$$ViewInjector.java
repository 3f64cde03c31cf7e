/*
 * Binds the eight annotated view fields of CachedPageAdapterHolder to the views with matching ids
 * in a row, and clears them again. ButterKnife.inject, called from the holder's onInitView, runs
 * inject; reset sets every field back to null.
 */
package com.tortelio.android.Cache.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class CachedPageAdapterHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CachedPageAdapterHolder target, Object source) {
        View view;
        // findRequiredView fails when the id is absent and uses the field name in its message.
        // Each cast must match the view type in the layout, or a ClassCastException is thrown.
        view = finder.findRequiredView(source, R.id.cachedTime, "field 'cachedTime'");
        target.cachedTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.cachedSize, "field 'cachedSize'");
        target.cachedSize = (TextView)view;
        view = finder.findRequiredView(source, R.id.cachedTitle, "field 'cachedTitle'");
        target.cachedTitle = (TextView)view;
        view = finder.findRequiredView(source, R.id.cachedNewPoint, "field 'cachedNewPoint'");
        target.cachedNewPoint = (ImageView)view;
        view = finder.findRequiredView(source, R.id.cachedItemSelect, "field 'cachedItemSelect'");
        target.cachedItemSelect = (ImageView)view;
        view = finder.findRequiredView(source, R.id.cachedPlayTime, "field 'cachedPlayTime'");
        target.cachedPlayTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.cachedImage, "field 'cachedImage'");
        target.cachedImage = (SimpleDraweeView)view;
        view = finder.findRequiredView(source, R.id.cacheFolderIcon, "field 'cacheFolderIcon'");
        target.cacheFolderIcon = (TextView)view;
    }

    /**
     * After reset every view field is null, so binding the holder again before another inject
     * would throw.
     */
    public static void reset(CachedPageAdapterHolder target) {
        target.cachedTime = null;
        target.cachedSize = null;
        target.cachedTitle = null;
        target.cachedNewPoint = null;
        target.cachedItemSelect = null;
        target.cachedPlayTime = null;
        target.cachedImage = null;
        target.cacheFolderIcon = null;
    }
}
