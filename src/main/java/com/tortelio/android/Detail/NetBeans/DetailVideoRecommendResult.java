/*
 * Holds the recommendation reply; fastjson matches JSON keys to these public field names, so a
 * renamed field is no longer filled.
 */
package com.tortelio.android.Detail.NetBeans;

import java.util.List;

public class DetailVideoRecommendResult {

	public List<Result> results;

	public String status;

	public int total;

	public int pcode;

	public String type;

	public ReqInfo reqInfo;
	
	public String status_api;
	
	public int error_code_api;
	
	/**
	 * One results entry; unlike DetailRelevantResult.Result, duration here is an int, and it has
	 * mm and type fields but no tags field.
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

		public String username;

		public int total_fav;

		public String userid;

		public String itemCode;

		public String limit;
		
		public String mm;

		public int duration;
		
		public String type;
	}

	/**
	 * The nested reqInfo object, with every value kept as a string.
	 */
	public class ReqInfo {

		public String yjuid;

		public String request_type;

		public String md;

		public String juid;

		public String pg;

		public String req_id;

		public String apt;

		public String abver;

		public String ord;

		public String userid;

	}

}
