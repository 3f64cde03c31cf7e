/*
 * Fastjson target for the add-comment reply; the nested Data holds the created comment.
 */
package com.tortelio.android.Detail.NetBeans;

public class CommentAddResult {
	public int error_code_api;
	public String status_api;
	public String desc_api;
	
	public int code;
	public String status;
	public String desc;
	public String msg;
	
	public Data data;
	
	public class Data{
		public int id;
		public int userId;
		public int index;
		public String context;
		public long createTime;
	}
}
