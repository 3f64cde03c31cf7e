/*
 * One page of favourite items with paging values, all kept as strings.
 */
package com.tortelio.android.favourite.bean;

import java.util.ArrayList;

public  class FavouriteData {
	public String currentPage;
	public ArrayList<FavouriteItem> items;
	public String pageSize;
	public String total;
}
