/*
 * Fastjson target for the reply-to-comment answer; Data describes the created reply, including its
 * parentId.
 */
package com.tortelio.android.Detail.NetBeans;

public class CommentReplyResult {

	public int error_code_api;
	public String status_api;
	public int code;
	public String msg;
	public Data data;
	
	public class Data{
		public int id;
		public int userId;
		public int index;
		public int parentId;
		public String context;
		public long createTime;
	}
	
}
