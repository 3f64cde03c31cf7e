/*
 * Binds the four view fields of a favourite list holder to their child views, and clears them
 * again. inject looks each view up by resource id in source and casts it to the field's widget
 * type. reset sets all four fields back to null.
 */
package com.tortelio.android.favourite.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class FavouriteBaseHolder$$ViewInjector {
    /**
     * Views are looked up in field order; the description passed to findRequiredView names the
     * field, so a missing view can be traced to its field.
     */
    public static void inject(ButterKnife.Finder finder, final com.tortelio.android.favourite.holder.FavouriteBaseHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.postImg, "field 'postImg'");
        target.postImg = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.postTitle, "field 'postTitle'");
        target.postTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.postOwner, "field 'postOwner'");
        target.postOwner = (TextView) view;
        view = finder.findRequiredView(source, R.id.favouriteImageSelect, "field 'favouriteImageSelect'");
        target.favouriteImageSelect = (ImageView) view;
    }

    /**
     * After reset the holder holds no view references, so any use of its fields before another
     * inject dereferences null.
     */
    public static void reset(com.tortelio.android.favourite.holder.FavouriteBaseHolder target) {
        target.postImg = null;
        target.postTitle = null;
        target.postOwner = null;
        target.favouriteImageSelect = null;
    }
}
