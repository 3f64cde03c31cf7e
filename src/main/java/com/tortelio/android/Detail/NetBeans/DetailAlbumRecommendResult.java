/*
 * Fastjson target for the album recommendation response. It holds top-level status, error and msg
 * fields, a ReqInfo block, and recommendItems with one entry per recommended album.
 */
package com.tortelio.android.Detail.NetBeans;

import java.util.List;

public class DetailAlbumRecommendResult {

	public String status;
	public int error;
	public String msg;
	public ReqInfo reqInfo;
	public List<RecommendItem> recommendItems;
	public int pcode;
	
	public class ReqInfo{
		public String abver;
		public String apt;
		public String juid;
		public String md;
		public String ord;
		public String pg;
		public String req_id;
		public String request_type;
		public String userid;
		public String yjuid;
	}
	
	/**
	 * playAmount and update are Strings while hd and lid are ints, so callers must not assume
	 * every count-like field is numeric.
	 */
	public class RecommendItem{
		public String algInfo;
		public int channelId;
		public String dma;
		public boolean end;
		public int hd;
		public String lcode;
		public int lid;
		public boolean pay;
		public String payType;
		public String picUrl;
		public String playAmount;
		public String playLink;
		public String shortDesc;
		public String title;
		public String type;
		public String update;
		public String zhenyan;
	}
}
