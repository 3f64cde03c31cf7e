/*
 * Holds a video's stats reply; the counts sit in the nested data object, and fastjson fills all
 * fields by field name.
 */
package com.tortelio.android.Detail.NetBeans;

public class VideoStatsResult {

	public Data data;

	public String msg;
	
	public String status_api;
	
	public int error_code_api;

	public int code;

	public class Data {

		public int itemId;

		public int collectCount;

		public int shareCount;

		public int viewCount;

		public int commentCount;
	}

}
