/*
 * Field-only model that ChannelAlbumBean fills through fastjson from the playlist reply: code and
 * msg sit at the top level, data holds the total playlist count and a list of playlist items, and
 * each item may carry a nested firstItem with the details of one video.
 */
package com.tortelio.android.DefaultChannelPage.netBeans;

import java.util.ArrayList;
import java.util.List;

public class ChannelAlbumResult {

	public int code;
	public Data data;
	public String msg;

	public class Data {

		public int totalPlaylistCount;
		public List<Item> list = new ArrayList<Item>();

		public class Item {

			public String appCoverPicUrl;
			public String coverPicUrl;
			public FirstItem firstItem;

			public class FirstItem {
				public String bigPicUrl;
				public int channelId;
				public int commentNum;
				public String icode;
				public int itemId;
				public String picUrl;
				public int playTimes;
				public String title;
				public int totalTime;
			}

			public int itemsCount;
			public String lcode;
			public int lid;
			public String picUrl;
			public String playTimes;
			public int subTimes;
			public String title;
			public String updateDate;
		}
	}
}
