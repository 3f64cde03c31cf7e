/*
 * Callback that favourite holders invoke with the clicked row view and its bound item.
 */
package com.tortelio.android.favourite.tools;

import android.view.View;

import com.tortelio.android.favourite.bean.FavouriteItem;

public interface OnFavouriteItemClickListener {
    void onItemClick(View view, FavouriteItem favouriteItem);
}
