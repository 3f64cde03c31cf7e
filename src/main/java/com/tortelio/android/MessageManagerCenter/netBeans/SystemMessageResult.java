/*
 * Maps a page of system messages, which the adapter binds as text rows; some rows carry a
 * clickable link part.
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
 * msg_id:1, //消息的id <br>
 * type:1, //消息的类型,2：文字可点链接，其他为文字<br>
 * title:'', //文字可点链接的标题<br>
 * url:'', //文字可点链接的地址<br>
 * context:'',//提示文本<br>
 * isRead:false //是否已读<br>
 * createTime:'', //消息创建时间<br>
 * }<br>
 * ]<br>
 * }<br>
 * }<br>
 * 
 */
public class SystemMessageResult {
	public int code;
	public String msg;
	public Result result;
	public class Result{
		public int total, pz;
		/**
		 * Starts empty so a page without data still yields a list.
		 */
		public List<Data> data = new ArrayList<SystemMessageResult.Result.Data>();
		public class Data{
			/**
			 * msg_id is the id collected for deletion. A type of 2 turns the text after '#' in
			 * context into a link that opens url with title.
			 */
			public int msg_id, type;
			public boolean isRead;
			public String title, url, context, createTime;
		}
	}
}
