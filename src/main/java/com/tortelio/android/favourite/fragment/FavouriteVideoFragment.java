/*
 * The video page of the favourites screen, keyed by item_code instead of a post ID. It reports the
 * video type to FavouriteBaseFragment and plays the video on a normal click. In edit mode, a click
 * toggles the code in the DeleteList instance and updates the delete controls. addAllIds adds
 * every listed code that is not yet selected.
 */
package com.tortelio.android.favourite.fragment;

import android.text.TextUtils;

import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.favourite.bean.FavouriteItem;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.tools.DeleteList;

import java.util.ArrayList;

public class FavouriteVideoFragment extends FavouriteBaseFragment {
    
    @Override
    public FavouriteOperatePost.TYPE getType() {
        return FavouriteOperatePost.TYPE.TYPE_VIDEO;
    }

    @Override
    public boolean isSwipeRefreshing() {
        return false;
    }

    @Override
    public void onNoEditItemClick(FavouriteItem item) {
        // Items with an empty code skip playback, and the favourite_click key used on the post
        // page also gates this call.
        if (!TextUtils.isEmpty(item.item_code)&&Utils.isGoOn("favourite_click",200)) {
            TorteLioApi.playVideo(getActivity(), item.item_code, null, null, -1, false);
        }
    }

    //编辑状态点击选中取消item
    @Override
    public void onEditItemClick(FavouriteItem item) {
        if (!TextUtils.isEmpty(item.item_code)) {
            DeleteList.getInstance().addOrRemove(item.item_code);
        }
        // After the toggle, the select-all state is recomputed from the number of selected codes
        // against the page's data size. The delete button then shows that count.
        favouriteDelete.allOrNotAll(DeleteList.getInstance().size(),getDataSize());
        favouriteDelete.setDelBtnTex(DeleteList.getInstance().size());
    }

    @Override
    public void addAllIds(ArrayList<FavouriteItem> listData) {
        int size = listData == null ? 0 : listData.size();

        for (int i = 0; i < size; i++) {
            String itemCode = listData.get(i).item_code;
            // Codes already selected are skipped, so calling this twice with the same list adds
            // nothing new. A null list gives a size of 0 and adds nothing.
            if(!DeleteList.getInstance().contains(itemCode)){
                DeleteList.getInstance().addItem(itemCode);
            }
        }
    }



}
