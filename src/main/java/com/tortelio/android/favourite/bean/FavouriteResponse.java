package com.tortelio.android.favourite.bean;

/**
 * Reply to the favourite check and operate requests; data.isCollect holds the flag.
 */
public class FavouriteResponse{
	public class Data{
		public boolean isCollect;
	}
	public Data data;
	public String code;
	public String msg;
	public String error_code_api;
	public String status_api;
}
