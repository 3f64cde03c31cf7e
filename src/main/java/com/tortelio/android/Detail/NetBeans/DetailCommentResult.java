/*
 * Fastjson target for a comment page. Data splits comments into hotcomments and lastcomments and
 * reports total and endId, and each Comment may carry a subReply list of ReplyComment entries.
 */
package com.tortelio.android.Detail.NetBeans;

import java.util.List;

public class DetailCommentResult {
	
	public int error_code_api;
	public String status_api;
	public int code;
	public String msg;
	
	public Data data;
	
	public class Data{
		public List<Comment> hotcomments;
		public int endId;
		public int total;
		public List<Comment> lastcomments;
		
	
		/**
		 * Besides the server fields, each comment carries the three display flags below, all
		 * starting as false.
		 */
		public class Comment{
			
			/**
			 * 背景变色标志
			 */
			public boolean mIsShowBackground = false;
			/**
			 * 热评是否显示头部元素的标志
			 */
			public boolean isNeedShowHotHead = false;
			/**
			 * 最新评论是否显示头部元素的标志
			 */
			public boolean isNeedShowLastHead = false;
			
			public int id;//评论id
			public int userId;//用户id
			public int index;//楼层数
			public int oppose;//反对的数目
			public int support;//支持数目
			public int hasDelete;//是否删除
			public int hasOppose;//是否点过'反对'
			public int hasSupport;//是否点过'支持'
			public String tortelio_nick;//用户名
			public String tortelio_pic;//用户头像
			public String context;//评论内容
			public long createTime;//评论时间
			public int reply;//回复数目
			public List<ReplyComment> subReply;
			
			/**
			 * ReplyComment matches Reply in CommentReplyListResult field for field, including the
			 * _host nick and picture fields.
			 */
			public class ReplyComment{
				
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

}
