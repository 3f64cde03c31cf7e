/*
 * Favourite holder for post entries. It fills the image, title and owner, and draws the marker as
 * selected when the entry's postId is held in the shared DeleteList.
 */
package com.tortelio.android.favourite.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tortelio.android.R;
import com.tortelio.android.favourite.adapter.FavouriteAdapter;
import com.tortelio.android.favourite.bean.FavouriteItem;
import com.tortelio.android.favourite.tools.DeleteList;
import com.tortelio.android.favourite.tools.OnFavouriteItemClickListener;

public class FavouritePostHolder extends FavouriteBaseHolder {
    public FavouritePostHolder(View itemView, FavouriteAdapter mAdapter, OnFavouriteItemClickListener
            onFavouriteItemClickListener) {
        super(itemView, mAdapter, onFavouriteItemClickListener);
    }

    @Override
    public void setValueForView(FavouriteItem favouriteItem) {
        // A null or empty pic_url skips the image call and leaves the image view as it was.
        if (!TextUtils.isEmpty(favouriteItem.pic_url)) {
            postImg.setImageURI(Uri.parse(favouriteItem.pic_url));
        }
        postTitle.setText(favouriteItem.title);
        postOwner.setText(favouriteItem.owner_nick_name);

    }

    @Override
    public void onEditUpdateView(FavouriteItem entity) {
        // Selection is keyed by postId; a null or empty postId is always drawn unselected, because
        // DeleteList.contains returns false for it.
        if (DeleteList.getInstance().contains(entity.postId)) {
            favouriteImageSelect.setImageResource(R.drawable.item_selected);
        } else {
            favouriteImageSelect.setImageResource(R.drawable.item_no_select);
        }
    }
}
