package com.tortelio.android.Detail.NetBeans;

import java.util.List;

/**
 * Playlist response; items holds the videos and total the count reported by the server.
 */
public class DetailPlayListResult {
	
	public int error_code_api;
	public String status_api;
	public String status;
	
	public List<Item> items;//数据
	public int total;//视频数目
	public String seriesmode;
	public String playlist_name;
	
	public class Item{
		public String img; //视频截图
		/**
		 * duration is an int here, while the detail response uses a float.
		 */
		public int duration; //视频时长
		public String title_new;
		public String nickname; //用户昵称
		public String vcode; //视频 VCODE
		public int episode; // 分集数
		public int seq; //显示的序号
		public int limit;
		public int ownerId; // 上传者uid
		public String t_img; //竖图
		public String iid; //视频内部id
		/**
		 * The play count appears twice: as an int here and as a String in playtimes.
		 */
		public int playtimes_count; //视频的播放次数
		public int hdType;
		public String title; //标题
		public String w_img; //横图
		public String playtimes; //视频的播放次数
		
	}

}
