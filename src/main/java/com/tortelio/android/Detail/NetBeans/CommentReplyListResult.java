/*
 * Fastjson target for a page of comment replies: data carries the reply list together with total,
 * pageNum and pageSize.
 */
package com.tortelio.android.Detail.NetBeans;

import java.util.List;

public class CommentReplyListResult {

	public int error_code_api;
	public String status_api;
	public int code;
	public String msg;
	public Data data;
	
	public class Data{
		public List<Reply> reply;
		public int total;
		public int pageNum;
		public int pageSize;
		
		/**
		 * Reply has the same fields as ReplyComment in DetailCommentResult.
		 */
		public class Reply{
			
			public int id;
			public int userId;
			public int index;
			public String context;
			public long createTime;
			public int oppose;
			public int support;
			public int hasDelete;
			public int hasOppose;
			public int hasSupport;
			public int mentionId;
			public String tortelio_pic;
			public String tortelio_nick;
			public String tortelio_pic_host;
			public String tortelio_nick_host;
		}
	}
	
}
