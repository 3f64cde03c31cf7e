/*
 * The post page of the favourites screen. It reports the post type to FavouriteBaseFragment and
 * handles item clicks by post ID. Outside edit mode, a click opens the post's detail. In edit
 * mode, a click toggles the ID in the DeleteList instance, then refreshes the select-all state and
 * the delete button count. addAllIds puts every listed post ID into that same list.
 */
package com.tortelio.android.favourite.fragment;

import android.text.TextUtils;

import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.favourite.bean.FavouriteItem;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.tools.DeleteList;

import java.util.ArrayList;

public class FavouritePostFragment extends FavouriteBaseFragment {


    @Override
    public FavouriteOperatePost.TYPE getType() {
        return FavouriteOperatePost.TYPE.TYPE_POST;
    }

    @Override
    public boolean isSwipeRefreshing() {
        return false;
    }

    @Override
    public void onNoEditItemClick(FavouriteItem item) {
        // Items without a post ID are ignored, and Utils.isGoOn with the favourite_click key must
        // also allow the click.
        if (!TextUtils.isEmpty(item.postId)&&Utils.isGoOn("favourite_click",200)) {
            TorteLioApi.goPostDetailByPostId(item.postId);
        }
    }

    //编辑状态点击选中取消item
    @Override
    public void onEditItemClick(FavouriteItem item) {
        if (!TextUtils.isEmpty(item.postId)) {
            DeleteList.getInstance().addOrRemove(item.postId);
        }
        // These updates run even when the item had no ID, so the select-all state and count are
        // always recomputed from the selection size against getDataSize.
        favouriteDelete.allOrNotAll(DeleteList.getInstance().size(),getDataSize());
        favouriteDelete.setDelBtnTex(DeleteList.getInstance().size());
    }

    @Override
    public void addAllIds(ArrayList<FavouriteItem> listData) {
        int size = listData == null ? 0 : listData.size();

        for (int i = 0; i < size; i++) {
            String postId = listData.get(i).postId;
            // The contains check keeps IDs unique. If a and b are listed and a is already
            // selected, only b is added; a null list adds nothing.
            if(!DeleteList.getInstance().contains(postId)){
                DeleteList.getInstance().addItem(postId);
            }
        }
    }
}
