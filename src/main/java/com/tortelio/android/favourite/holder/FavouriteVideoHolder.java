/*
 * Favourite holder for video entries. It fills the image, title and owner as the post holder does,
 * but it looks up selection in the shared DeleteList by item_code instead of postId.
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

public class FavouriteVideoHolder extends FavouriteBaseHolder {
    public FavouriteVideoHolder(View itemView, FavouriteAdapter mAdapter, OnFavouriteItemClickListener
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
        // Selection is keyed by item_code; a null or empty code is drawn unselected, because
        // DeleteList.contains rejects it.
        if (DeleteList.getInstance().contains(entity.item_code)) {
            favouriteImageSelect.setImageResource(R.drawable.item_selected);
        } else {
            favouriteImageSelect.setImageResource(R.drawable.item_no_select);
        }
    }
}
