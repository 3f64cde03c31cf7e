package com.tortelio.android.favourite.bean;

/**
 * Reply to the favourites list request, wrapping one FavouriteData page.
 */
public  class FavouriteResult {
	public String code;
	public FavouriteData data;
	public String error_code_api;
	public String msg;
	public String status_api;
}
