/*
 * Holds the ticket list reply, which fastjson fills by field name; total, psize and pnumber arrive
 * as strings, not numbers.
 */
package com.tortelio.android.Detail.NetBeans;

import java.util.List;

public class TicketListResult {

	public float cost;

	public List<Result> results;

	public String msg;

	public int error;

	public int original_error;

	public String total;
	
	public skipInfo skip_inf;

	public String psize;

	public String pnumber;

	/**
	 * One ticket; its start, end and used times are all kept as strings.
	 */
	public class Result {

		public String starttime;

		public String used_time;

		public String code;

		public String fk_odshow;

		public String type;

		public String used_user_id;

		public String state;

		public String projectid;

		public String desc;

		public String endtime;

	}
	
	/**
	 * Filled from the skip_inf key.
	 */
	public class skipInfo {

		public String tag_type;

		public String skip_type;

		public String brief_sort_by;

		public int first_tag_id;

		public int image_state;

		public int brief_filter;

		public String title;

	}

}
