package com.tortelio.android.favourite.bean;

/**
 * One favourite entry from the list reply. Every field is a string, including times and ids, and
 * post and video fields share this one class.
 */
public  class FavouriteItem {
	public String big_pic_url;
	public String cid;
	public String createTime;
	public String desc;
	public String id;
	public String index;
	public String item_code;
	public String owner_nick_name;
	public String pic_url;
	public String postId;
	public String post_desc;
	public String short_desc;
	public String title;
	public String totaltime;
	public String type;
	public String userId;
}
