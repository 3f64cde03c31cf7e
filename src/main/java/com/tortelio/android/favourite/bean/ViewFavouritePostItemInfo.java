/*
 * Tags a list item with view type 2, which FavouriteAdapter maps to a post holder.
 */
package com.tortelio.android.favourite.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

/**
 * 收藏帖子数据
 */
public class ViewFavouritePostItemInfo extends BaseItemInfo {
	public static final int FAVOURITE_POST_VIEW_TYPE = 2;

	@Override
	public int getViewType() {
		return FAVOURITE_POST_VIEW_TYPE;
	}

}
