/*
 * Holds the related-videos reply, which fastjson fills by matching JSON keys to these public field
 * names, so renaming a field stops it from being set.
 */
package com.tortelio.android.Detail.NetBeans;

import com.tortelio.android.TorteLioApi;

import java.util.List;

public class DetailRelevantResult{
	public List<Result> results;

	public TorteLioApi.VideoType videoType;

	public int total;

	public String msg;

	public String type;

	public int error;

	public int pz;

	public int pg;

	/**
	 * One entry of results; counters such as total_up and total_down arrive as strings, while
	 * total_pv, total_comment and total_fav are ints.
	 */
	public class Result {

		public String reputation;

		public String pv_pr;

		public String img_16_9;

		public int total_comment;

		public String desc;

		public String img_hd;

		public int total_pv;

		public String pv;

		public String pubdate;

		public String stripe_bottom;

		public String img;

		public String total_down;

		public String total_up;

		public String title;

		public String cats;

		public String state;

		public String tags;

		public String username;

		public int total_fav;

		public String userid;

		public String itemCode;

		public String limit;
		
		public float duration;
	}

}
