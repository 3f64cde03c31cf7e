/*
 * Groups item wrappers, each of which passes a payload through BaseItemInfo and reports a fixed
 * view type number. Detail sections use 1 to 7, video list cells use 1 and 2, bottom lists use 1
 * to 3, and playlist and comment entries return -1, so the numbers are unique only within one
 * group.
 */
package com.tortelio.android.Detail.NetBeans;

import com.tortelio.android.Adapter.BaseItemInfo;

import java.util.ArrayList;

public class Items {

	/**
	 * The name in angle brackets is a type parameter, not the result class of the same name, so
	 * any payload type can be supplied; the same holds for the other detail section wrappers.
	 */
	public static class ItemInfo_Detail_Brief<DetailBriefResult> extends
			BaseItemInfo<DetailBriefResult> {
		public static final int DETAIL_BRIEF_VIEW_TYPE = 1;

		@Override
		public int getViewType() {
			return DETAIL_BRIEF_VIEW_TYPE;
		}
	}
	
	public static class ItemInfo_Detail_PlayList<DetailPlayListResult> extends
	BaseItemInfo<DetailPlayListResult> {
       public static final int DETAIL_PLAYLIST_VIEW_TYPE = 2;

       @Override
       public int getViewType() {
          return DETAIL_PLAYLIST_VIEW_TYPE;
      }
	}
	
	public static class ItemInfo_Detail_VideoList<DetailVideoListResult> extends
	BaseItemInfo<DetailVideoListResult> {
        public static final int DETAIL_VIDEOLIST_VIEW_TYPE = 3;

       @Override
       public int getViewType() {
          return DETAIL_VIDEOLIST_VIEW_TYPE;
       }
   }
	
	public static class ItemInfo_Detail_Relevant<DetailRelevantResult> extends
	BaseItemInfo<DetailRelevantResult> {
         public static final int DETAIL_RELEVANT_VIEW_TYPE = 4;

        @Override
       public int getViewType() {
        return DETAIL_RELEVANT_VIEW_TYPE;
   }
    }
	
	public static class ItemInfo_Detail_Comment<DetailCommentResult> extends
	BaseItemInfo<DetailCommentResult> {
         public static final int DETAIL_COMMENT_VIEW_TYPE = 5;

        @Override
       public int getViewType() {
        return DETAIL_COMMENT_VIEW_TYPE;
   }
    }
	
	public static class ItemInfo_Detail_AlbumRec<DetailAlbumRecommendResult> extends
	BaseItemInfo<DetailAlbumRecommendResult> {
         public static final int DETAIL_ALBUMREC_VIEW_TYPE = 6;

        @Override
       public int getViewType() {
        return DETAIL_ALBUMREC_VIEW_TYPE;
   }
    }
	
	public static class ItemInfo_Detail_VideoRec<DetailVideoRecommendResult> extends
	BaseItemInfo<DetailVideoRecommendResult> {
         public static final int DETAIL_VIDEOREC_VIEW_TYPE = 7;

        @Override
       public int getViewType() {
        return DETAIL_VIDEOREC_VIEW_TYPE;
   }
    }
	
	/**
	 * Here the payload type is fixed to DetailVideoListResult.Item and the type parameter Item
	 * goes unused, as in ItemInfo_VideoList_Chinese.
	 */
	public static class ItemInfo_VideoList_Number<Item> extends
	BaseItemInfo<DetailVideoListResult.Item> {
         public static final int DETAIL_VIDEOLIST_NUMBER = 1;

        @Override
       public int getViewType() {
        return DETAIL_VIDEOLIST_NUMBER;
   }
    }
	
	public static class ItemInfo_VideoList_Chinese<Item> extends
	BaseItemInfo<DetailVideoListResult.Item> {
         public static final int DETAIL_VIDEOLIST_CHINESE = 2;

        @Override
       public int getViewType() {
        return DETAIL_VIDEOLIST_CHINESE;
   }
    }
	
	/**
	 * Returns -1 rather than a section number; the payload is DetailPlayListResult.Item regardless
	 * of the type parameter.
	 */
	public static class ItemInfo_PlayList<Item> extends
	BaseItemInfo<DetailPlayListResult.Item> {
         @Override
       public int getViewType() {
        return -1;
   }
    }
	
	/**
	 * Comment is a type parameter here, so the payload type is whatever the caller supplies; the
	 * view type is -1, as in ItemInfo_PlayList.
	 */
	public static class ItemInfo_Comment<Comment> extends
	BaseItemInfo<Comment> {
         @Override
       public int getViewType() {
        return -1;
   }
    }
	
	/**
	 * Item is a type parameter, so unlike the video list wrappers this payload is not tied to a
	 * result class.
	 */
	public static class ItemInfo_Bottom_PlayList<Item> extends
	BaseItemInfo<Item> {
		public static final int DETAIL_BOTTOM_PLAYLIST = 1;
         @Override
       public int getViewType() {
        return DETAIL_BOTTOM_PLAYLIST;
   }
    }
	
	/**
	 * Uses the raw ArrayList type, so the element type of the payload is not checked.
	 */
	public static class ItemInfo_Bottom_VideoList extends
	BaseItemInfo<ArrayList> {
		public static final int DETAIL_BOTTOM_VIDEOLIST = 2;
         @Override
       public int getViewType() {
        return DETAIL_BOTTOM_VIDEOLIST;
   }
    }
	
	public static class ItemInfo_Bottom_VideoList_Chinese extends
	BaseItemInfo<DetailVideoListResult.Item> {
		public static final int DETAIL_BOTTOM_VIDEOLIST_CHINESE = 3;
         @Override
       public int getViewType() {
        return DETAIL_BOTTOM_VIDEOLIST_CHINESE;
   }
    }
	
}
