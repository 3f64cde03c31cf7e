/*
 * Event holding a favourite type in a public field for its subscribers.
 */
package com.tortelio.android.favourite.eventBus;

import com.tortelio.android.favourite.bean.FavouriteOperatePost;

public class UpdateFavouriteEvent {
    public FavouriteOperatePost.TYPE type;
    public UpdateFavouriteEvent(FavouriteOperatePost.TYPE type){
        this.type=type;
    }

}
