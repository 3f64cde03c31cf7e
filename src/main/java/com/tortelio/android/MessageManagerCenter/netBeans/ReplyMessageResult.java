/*
 * Maps a page of reply notices. The adapter uses each Data item to show the title and times, to
 * choose between post and video, and to track the read state.
 */
package com.tortelio.android.MessageManagerCenter.netBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * result<br>
 * {<br>
 * code: 0<br>
 * msg:"OK",<br>
 * result : <br>
 * {<br>
 * total:X, //总数<br>
 * pz:Y, //分页数量<br>
 * data: <br>
 * [<br>
 * {<br>
 * notice_id:1, //消息的id <br>
 * comment_id: 回复的评论id<br>
 * reply_nickname:"", //回复人的昵称<br>
 * my_context:'', //自己回复的内容<br>
 * title:'', //回复的消息体<br>
 * create_time:'', //回复的时间<br>
 * post_id: 帖子id, //点击跳转帖子详情 <br>
 * item_code:视频id,//点击播放视频<br>
 * read_status:已读  //0为未读 其他为已读<br>
 * }<br>
 * ]<br>
 * }<br>
 * }<br>
 * 
 */
public class ReplyMessageResult {
	public int code;
	public String msg;
	public Result result;

	public class Result {
		public int total, pz;
		/**
		 * Starts as an empty list, so a body without data still gives a list to iterate.
		 */
		public List<Data> data = new ArrayList<ReplyMessageResult.Result.Data>();

		public class Data {
			/**
			 * notice_id is the id used for both the mark-read and the delete requests. read_status
			 * 0 means unread.
			 */
			public int notice_id, read_status,comment_id;
			/**
			 * A post_id of 0 means there is no post to open. A null or empty item_code means there
			 * is no video.
			 */
			public long post_id;
			public String reply_nickname, my_context, title, create_time,item_code,context;
		}
	}
}
