/*
 * Base list holder for a favourite entry with an image, a title, an owner and a selection marker.
 * onBind shows the marker only when the adapter is in edit mode. It then lets the subclass fill
 * the views and sets a click handler that passes the item to the optional listener and refreshes
 * the marker.
 */
package com.tortelio.android.favourite.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.favourite.adapter.FavouriteAdapter;
import com.tortelio.android.favourite.bean.FavouriteItem;
import com.tortelio.android.favourite.tools.OnFavouriteItemClickListener;

public abstract class FavouriteBaseHolder extends BaseHolder<FavouriteItem> {
    @InjectView(R.id.postImg)
    public SimpleDraweeView postImg;
    @InjectView(R.id.postTitle)
    public TextView         postTitle;
    @InjectView(R.id.postOwner)
    public TextView         postOwner;
    @InjectView(R.id.favouriteImageSelect)
    public ImageView favouriteImageSelect;

    private OnFavouriteItemClickListener onFavouriteItemClickListener;
    private FavouriteAdapter             mAdapter;

    public FavouriteBaseHolder(View itemView, FavouriteAdapter mAdapter, OnFavouriteItemClickListener
            onFavouriteItemClickListener) {
        super(itemView);
        this.mAdapter = mAdapter;
        this.onFavouriteItemClickListener = onFavouriteItemClickListener;
    }

    @Override
    public void onInitView() {
        // Fields marked with InjectView stay null until this runs, so onBind needs onInitView to
        // have run first on rootView.
        ButterKnife.inject(this, rootView);
    }

    protected void updateView(final FavouriteItem entity) {

        // Outside edit mode the marker is GONE, which takes no layout space, and its selected or
        // unselected image is not refreshed.
        if (mAdapter.isEdit()) {
            favouriteImageSelect.setVisibility(View.VISIBLE);
            onEditUpdateView(entity);
        } else {
            favouriteImageSelect.setVisibility(View.GONE);
        }
    }

    public abstract void setValueForView(FavouriteItem favouriteItem);

    @Override
    public void onBind(final FavouriteItem favouriteItem) {
        updateView(favouriteItem);
        setValueForView(favouriteItem);
        // A fresh listener is set on each bind, so a click on a reused view always reports the
        // item bound most recently.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onFavouriteItemClickListener) {
                    onFavouriteItemClickListener.onItemClick(v, favouriteItem);
                }
                // Runs after the listener, so any change the listener makes to the selection shows
                // at once in the marker.
                onEditUpdateView(favouriteItem);
            }
        });
    }

    public abstract void onEditUpdateView(FavouriteItem entity);
}
