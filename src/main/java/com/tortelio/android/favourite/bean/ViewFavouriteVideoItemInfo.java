/*
 * Tags a list item with view type 1, which FavouriteAdapter maps to a video holder.
 */
package com.tortelio.android.favourite.bean;

import com.tortelio.android.Adapter.BaseItemInfo;

/**
 * 收藏视频数据
 */
public class ViewFavouriteVideoItemInfo extends BaseItemInfo {
	public static final int FAVOURITE_VIDEO_VIEW_TYPE = 1;

	@Override
	public int getViewType() {
		return FAVOURITE_VIDEO_VIEW_TYPE;
	}

}
