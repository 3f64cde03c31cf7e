/*
 * Loads a video detail screen by chaining HTTP requests and passing each result to one registered
 * Callback. start() fetches the brief, which supplies the video id, type, album id, category id
 * and playlist id. Playlist and UGC videos then get a playlist (fetched, or built from the brief
 * when there is no playlist id) followed by video recommendations; other types get the album video
 * list followed by album recommendations. Each branch ends by requesting the first comment page,
 * and stats are requested once the id is known. When the brief has no video id, a Handler polls
 * the MainActivity's video fragment every 100 ms.
 */
package com.tortelio.android.Detail;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortelio.android.Detail.NetBeans.DetailAlbumRecommendBean;
import com.tortelio.android.Detail.NetBeans.DetailAlbumRecommendResult;
import com.tortelio.android.Detail.NetBeans.DetailBriefBean;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.NetBeans.DetailCommentBean;
import com.tortelio.android.Detail.NetBeans.DetailCommentResult;
import com.tortelio.android.Detail.NetBeans.DetailPlayListBean;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult.Item;
import com.tortelio.android.Detail.NetBeans.DetailRelevantBean;
import com.tortelio.android.Detail.NetBeans.DetailRelevantResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoListBean;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoRecommendBean;
import com.tortelio.android.Detail.NetBeans.DetailVideoRecommendResult;
import com.tortelio.android.Detail.NetBeans.VideoStatsBean;
import com.tortelio.android.Detail.NetBeans.VideoStatsResult;
import com.tortelio.android.MainActivity;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.IBeanLoader.ILoadCallback;
import com.tortelio.android.netBeanLoader.IBeanLoader.LoadState;

import java.util.ArrayList;

public class DetailContentModel {

	/**
	 * Static, so they are shared with the single instance and overwritten by the constructor,
	 * getInstance and the brief response; each request reads them when it is built, so later
	 * requests use the brief's values rather than the ones passed in.
	 */
	private static String mVideoId, mAlbumId, mPlist, mShowPlayList;
	private TorteLioApi.VideoType mType;
	private String mCid;
	/**
	 * Replaced on every getInstance call, so responses to requests already in flight go to the
	 * newest callback.
	 */
	private static Callback mCallback;
	public static DetailContentModel mDetailContentModel;
	/**
	 * While true, most responses are dropped without reaching the callback; stats responses do not
	 * check it.
	 */
	private static boolean mStop = false;
	/**
	 * Gates the polling handler: start sets it true so an old pending poll does nothing, and the
	 * brief response clears it just before scheduling a poll.
	 */
	private static boolean mStopWaitVid = false;
	/**
	 * Kept so a later poll can build the single-item playlist from the same brief.
	 */
	private DetailBriefResult mDetailBriefResult;

	/**
	 * Must be a MainActivity for the polling handler's cast to succeed.
	 */
	private static Activity mActivity;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// One poll step; if the fragment is null nothing is rescheduled, so polling ends
			// there.
			if (!mStopWaitVid) {
				if (((MainActivity) mActivity).getVideoFragment() != null) {
					mVideoId = ((MainActivity) mActivity).getVideoFragment().getCurrentVid();
					// Same branch choice as the brief response, using the id just read from the
					// player.
					if (mVideoId != null && !"".equals(mVideoId)) {
						getVideoStats(); // 视频统计数据
						if (TorteLioApi.VideoType.PLAYLIST == mType || TorteLioApi.VideoType.UGC == mType) {
							// PlayList数据
							if (mPlist == null || TextUtils.isEmpty(mPlist)) {
								// ugc product 播放没有剧集列表
								mCallback.onPlayListGetted(LoadState.LOAD_SUCCESS, createPlayList(mDetailBriefResult));
								getDetailVideoRecommendData();
							} else {
								// 二级页剧集数据
								getDetailPlayListData();
							}
						} else {
							// 二级页剧集数据
							getDetailVideoListData();
						}
					} else {
						// Id still empty, so poll again in 100 ms; this repeats until an id
						// appears or the flag is set.
						mHandler.sendEmptyMessageDelayed(1, 100);
					}
				}
			}
		};
	};

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public DetailContentModel(String videoId, String albumId, String plist, String show_playlist, Context context) {
		mVideoId = videoId;
		mAlbumId = albumId;
		mPlist = plist;
		mShowPlayList = show_playlist;
		mActivity = (Activity) context;
	}

	/**
	 * The first call creates the instance; later calls only overwrite the static inputs, while
	 * mType, mCid and mDetailBriefResult keep the previous load's values until the next brief
	 * arrives. The callback is replaced in both cases.
	 */
	public static DetailContentModel getInstance(String videoId, String albumId, String plist, String show_playlist,
			Callback callback, Context context) {

		if (mDetailContentModel == null) {
			mDetailContentModel = new DetailContentModel(videoId, albumId, plist, show_playlist, context);
		} else {
			mVideoId = videoId;
			mAlbumId = albumId;
			mPlist = plist;
			mShowPlayList = show_playlist;
			mActivity = (Activity) context;
		}
		mCallback = callback;

		return mDetailContentModel;
	}

	/**
	 * The flag is raised before the request so a poll left over from an earlier load cannot start
	 * a second chain.
	 */
	public void start() {
		mStopWaitVid = true;
		getDetailBriefData(mShowPlayList);
	}

	private void getDetailBriefData(String show_playlist) {
		// Each request uses its own loader; only the HTTP completion is acted on, cache results
		// are ignored.
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<DetailBriefResult>() {

			@Override
			public void onHttpComplete(LoadState loadState, DetailBriefResult result) {
				// A stopped, null or failed brief is still reported, but no further requests
				// follow.
				if (mStop || (result == null) || result.status.equals("failed")) {
					mCallback.onVideoBriefGetted(loadState, result, mVideoId);
				} else {
					// The callback receives the id as it was before this response, since the next
					// line replaces it with the brief's id.
					mCallback.onVideoBriefGetted(loadState, result, mVideoId);
					mVideoId = result.detail.iid;
					// The type chosen from the brief decides which branch below runs.
					mType = TorteLioApi.VideoType.create(result);
					mAlbumId = String.valueOf(result.detail.aid);
					mCid = String.valueOf(result.detail.cid);
					mPlist = result.detail.plid;
					mDetailBriefResult = result;
					if (mVideoId != null && !"".equals(mVideoId)) {
						getVideoStats(); // 视频统计数据
						if (TorteLioApi.VideoType.PLAYLIST == mType || TorteLioApi.VideoType.UGC == mType) {
							// PlayList数据
							if (mPlist == null || TextUtils.isEmpty(mPlist)) {
								// ugc product 播放没有剧集列表
								mCallback.onPlayListGetted(LoadState.LOAD_SUCCESS, createPlayList((result)));
								// With the synthetic playlist already delivered, the chain goes
								// straight to video recommendations.
								getDetailVideoRecommendData();
							} else {
								// 二级页剧集数据
								getDetailPlayListData();
							}
						} else {
							// 二级页剧集数据
							getDetailVideoListData();
						}
					} else {
						// Clearing the flag lets the scheduled poll run instead of returning
						// early.
						mStopWaitVid = false;
						mHandler.sendEmptyMessageDelayed(1, 100);
					}

				}

			}

			@Override
			public void onCacheComplete(LoadState loadState, DetailBriefResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
		// Built from the current album and video ids, either of which may be empty when the id is
		// only known later from the player.
		loader.loadHttp(new DetailBriefBean(mAlbumId, mVideoId, show_playlist));
	}

	private void getDetailPlayListData() {
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<DetailPlayListResult>() {

			@Override
			public void onHttpComplete(LoadState loadState, DetailPlayListResult result) {
				// After a playlist arrives the chain continues with video recommendations.
				if (!mStop) {
					mCallback.onPlayListGetted(loadState, result);
					getDetailVideoRecommendData();
				}

			}

			@Override
			public void onCacheComplete(LoadState loadState, DetailPlayListResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
		// Keyed only by the playlist id taken from the brief.
		loader.loadHttp(new DetailPlayListBean(mPlist));
	}

	private void getDetailVideoListData() {
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<DetailVideoListResult>() {

			@Override
			public void onHttpComplete(LoadState loadState, DetailVideoListResult result) {
				if (!mStop) {
					mCallback.onVideoListGetted(loadState, result);
					// For the album branch, the list is followed by album recommendations.
					getDetailAlbumRecommendData();
				}
			}

			@Override
			public void onCacheComplete(LoadState loadState, DetailVideoListResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
		loader.loadHttp(new DetailVideoListBean(mAlbumId, mVideoId));
	}

	/**
	 * Forwards the related-video result and then, like the other chains, requests the first ten
	 * comments starting at id 0.
	 */
	private void getDetailRelevantData(String pageSize, String page, TorteLioApi.VideoType type)
	{
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<DetailRelevantResult>() {

			@Override
			public void onHttpComplete(LoadState loadState, DetailRelevantResult result) {
				if (!mStop) {

					mCallback.onVideoRelevantGetted(loadState, result);
					getDetailCommentData("10", "0");
				}
			}

			@Override
			public void onCacheComplete(LoadState loadState, DetailRelevantResult result) {
			}

			@Override
			public void onContentChange() {

			}

		});
		loader.loadHttp(new DetailRelevantBean(mAlbumId, mVideoId, page, pageSize, type));
	}

	/**
	 * Public so the screen can request further comment pages; the chains always pass "10" and "0".
	 * A response with null data is dropped without any callback.
	 */
	public void getDetailCommentData(String pageSize, String startId) {
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<DetailCommentResult>() {

			@Override
			public void onHttpComplete(LoadState loadState, DetailCommentResult result) {
				if (mStop || (result == null) || (result.data == null)) {
					return;
				}

				mCallback.onVideoCommentGetted(loadState, result);
				// Delivering comments resets the stop flag, so responses after this one are
				// forwarded again.
				mStop = false;

			}

			@Override
			public void onCacheComplete(LoadState loadState, DetailCommentResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
		loader.loadHttp(new DetailCommentBean(mVideoId, pageSize, startId));
	}

	private void getDetailAlbumRecommendData() {
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<DetailAlbumRecommendResult>() {

			@Override
			public void onHttpComplete(LoadState loadState, DetailAlbumRecommendResult result) {
				if (!mStop) {
					mCallback.onAlbumRecommendGetted(loadState, result);
					getDetailCommentData("10", "0");
				}
			}

			@Override
			public void onCacheComplete(LoadState loadState, DetailAlbumRecommendResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
		// Uses the album id and the category id stored from the latest brief.
		loader.loadHttp(new DetailAlbumRecommendBean(mAlbumId, "6", mCid));
	}

	private void getDetailVideoRecommendData() {
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<DetailVideoRecommendResult>() {
			@Override
			public void onHttpComplete(LoadState loadState, DetailVideoRecommendResult result) {
				if (!mStop) {
					mCallback.onVideoRecommendGetted(loadState, result);
					getDetailCommentData("10", "0");
				}
			}

			@Override
			public void onCacheComplete(LoadState loadState, DetailVideoRecommendResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
		// Keyed by the current video id with fixed string arguments.
		loader.loadHttp(new DetailVideoRecommendBean(mVideoId, "5", "3", "false"));
	}

	private void getVideoStats() {
		IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
		loader.setCallback(new ILoadCallback<VideoStatsResult>() {
			@Override
			public void onHttpComplete(LoadState loadState, VideoStatsResult result) {
				// Stats are reported only on success with data and while the activity is still
				// open; the stop flag is not checked.
				if (mActivity != null && !mActivity.isFinishing() && loadState == LoadState.LOAD_SUCCESS && result != null && result.data != null) {
					mCallback.onVideoStatsGetted(loadState, result);
				}
			}

			@Override
			public void onCacheComplete(LoadState loadState, VideoStatsResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
		loader.loadHttp(new VideoStatsBean(mVideoId));
	}

	/**
	 * One method per response type; each is called from the matching request's completion.
	 */
	public interface Callback {
		public void onVideoBriefGetted(LoadState loadState, DetailBriefResult result, String vid);

		public void onVideoRecommendGetted(LoadState loadState, DetailVideoRecommendResult result);

		public void onVideoStatsGetted(LoadState loadState, VideoStatsResult result);

		public void onVideoListGetted(LoadState loadState, DetailVideoListResult result);

		public void onVideoRelevantGetted(LoadState loadState, DetailRelevantResult result);

		public void onVideoCommentGetted(LoadState loadState, DetailCommentResult result);

		public void onAlbumRecommendGetted(LoadState loadState, DetailAlbumRecommendResult result);

		public void onPlayListGetted(LoadState loadState, DetailPlayListResult result);
	}

	/**
	 * ugc 没有剧集列表，用简介数据构造只含当前视频的单集列表
	 */
	private DetailPlayListResult createPlayList(DetailBriefResult detailResult) {
		// Builds a one-item list (total 1) from the brief; the detail fields are read directly, so
		// the brief must contain detail.
		DetailPlayListResult result = new DetailPlayListResult();
		result.total = 1;
		result.seriesmode = "chinese";
		result.items = new ArrayList<Item>();
		// Item is an inner class, so it must be created through its outer result instance.
		Item item = result.new Item();
		// The play count is stored as the string produced by Utils.formatNumber, not as a raw
		// number.
		item.playtimes = Utils.formatNumber(detailResult.detail.user_play_times);
		item.title = detailResult.detail.title;
		item.title_new = detailResult.detail.title;
		// The cast narrows the brief's duration to an int.
		item.duration = (int) detailResult.detail.duration;
		item.iid = detailResult.detail.iid;
		item.limit = detailResult.detail.limit;
		result.items.add(item);
		return result;
	}
}
