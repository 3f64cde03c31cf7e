/*
 * Carries a parsed video list: album fields plus items and language_info, with helpers that derive
 * the video type, the languages and the item ids. Item is an inner class, so each Item can read
 * the enclosing list's aid.
 */
package com.tortelio.android.Detail.NetBeans;

import com.tortelio.android.TorteLioApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailVideoListResult implements Serializable{

	public int channelId;

	public boolean completed;

	public int episode_total;

	public String episodemode;

	public List<Item> items;

	public String seriesmode;

	public int hdType;

	public int aid;

	public String title;
	
	public List<Language> language_info;
	
	public String status_api;
	
	public int error_code_api;
	

	public class Language implements Serializable{
		public String lang;

		public String langcode;

		public boolean is_default;

	}

	/**
	 * Non-static so that getAlbumId can reach the outer aid; serializing an Item therefore also
	 * serializes the list that holds it.
	 */
	public class Item implements Serializable{

		public int aid;

		public String big_img;

		public int channelId;

		public int episode;

		public String iid;

		public String img;

		public boolean is_trailer;

		public String item_short_desc;

		public int limit;

		public String playtimes;

		public String publishDate;

		public int seq;

		public String title;

		public String title_new;

		public String title_new_dl;

		public String title_new_dl_sub;

		public String title_new_ohter;

		public String vcode;
		
		public float duration;

		public int hdType;
		
		// Falls back to the album id of the enclosing list when the item has none
		public int getAlbumId() {
        	// For example, an item with aid 0 inside a list with aid 42 returns 42.
        	return aid > 0 ? aid : DetailVideoListResult.this.aid;
        }
	}
	
	public List<Language> getLanguages() {
        // Returns null for UGC lists, that is, whenever the outer aid is 0 or negative.
        return TorteLioApi.VideoType.ALBUM == getVideoType() ? language_info : null;
    }
	
	public TorteLioApi.VideoType getVideoType() {
        return aid > 0 ? TorteLioApi.VideoType.ALBUM : TorteLioApi.VideoType.UGC;
    }
	
	public ArrayList<String> getVideoIds() {
        // Empty, never null, when items is null, and ids keep the order of the items.
        ArrayList<String> vids = new ArrayList<String>();
        if (items != null) {
            for(Item v : items) {
                vids.add(v.iid);
            }
        }
        return vids;
    }
}
