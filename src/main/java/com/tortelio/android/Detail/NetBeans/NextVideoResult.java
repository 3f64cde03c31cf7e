/*
 * Holds the next-video reply, filled by fastjson by field name; next_video carries the following
 * item's code and title.
 */
package com.tortelio.android.Detail.NetBeans;

public class NextVideoResult {

	public String msg;

	public int error;

	public String show_videostage;

	public int show_videoseq;
	
	public String playlist_code;
	
	public NextVideo next_video;
	
	public class NextVideo{
		public String itemCode;
		public String title;
	}

}
