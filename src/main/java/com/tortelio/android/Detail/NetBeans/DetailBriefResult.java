/*
 * Fastjson target for the video detail response. The video's fields sit in the nested Detail, and
 * getType hands the whole result to TorteLioApi.VideoType.create to classify it.
 */
package com.tortelio.android.Detail.NetBeans;

import com.tortelio.android.TorteLioApi;

import java.util.List;

public class DetailBriefResult {
	
	public int error_code_api;
	public String status_api;
	public String status;
	
	public Detail detail;
	
	/**
	 * Most counters, such as total_fav and total_comment, are ints, while total_vv is a String.
	 * The people and category fields are plain string lists.
	 */
	public class Detail{
		public String item_id;
		public int aid;
		public String iid;
		public int cid;
		public float duration;
		public String desc;
		public int subed_num;
		public String user_desc;
		public int userid;
		public int episode_total;
		public List<String> actors;
		public List<String> authors;
		public List<String> characters;
		public List<String> director;
		public List<String> guests;
		public List<String> voiceActors;
		public List<String> audioList;
		public String username;
		public String img;
		public String channel_pic;
		public String channel_pic_220_220;
		public String title;
		public String plid;
		public String area;
		public int needMoney;
		public List<String> categories;
		public int completed;
		public long user_play_times;
		public String type;
		public String cats;
		public int limit;
		public String tips;
		public String img_cover;
		public String short_desc;
		public int showdate;
		public int format_flag;
		public String total_vv;
		public int total_fav_state;
		public int total_fav;
		public int total_share_state;
		public int total_share;
		public int total_comment_state;
		public int total_comment;
		public int exclusive_logo;
		public String stripe_bottom;
		public int extFlag;
		public String img_hd;
		public String play_url;
		public String item_media_type;
		public boolean isVuser;
	}
	
	/**
	 * The type is computed from this result on each call and is not stored in a field here.
	 */
	public TorteLioApi.VideoType getType() {
		return TorteLioApi.VideoType.create(this);
	}
}
