/*
 * Static helpers for navigation and analytics. Most go* methods build a fragment, give it a Bundle
 * of string-keyed arguments, and pass it to addFragmentToMain or addFragmentToMainForPlay. Those
 * wrap the fragment in a ShowFrgmentEvent and post it on the default EventBus, so whichever
 * subscriber receives the event decides how to show it. The play methods and setPlayVisibility
 * skip the bus: they cast the given Activity to MainActivity and call it directly, so they only
 * work with that activity. The analytics methods forward to AnalyticsAgent, and VideoType sorts a
 * video into playlist, album or UGC.
 */
package com.tortelio.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baseproject.utils.Logger;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Cache.ui.CachedFolderPageFragment;
import com.tortelio.android.Cache.ui.CachingFolderPageFragment;
import com.tortelio.android.ClassifyPage.ClassifyFragment;
import com.tortelio.android.DefaultChannelPage.Fragment.DefaultChannelFragment;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.fragment.CommentFragment;
import com.tortelio.android.History.ui.HistoryFragment;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.MessageManagerCenter.Fragment.MessageCenterFragment;
import com.tortelio.android.Module.ModuleFragment;
import com.tortelio.android.PostsDetail.Fragments.DisplayMoreItemsFragment;
import com.tortelio.android.PostsDetail.Fragments.PostDetailFragment;
import com.tortelio.android.Schedule.Fragment.ScheduleFragment;
import com.tortelio.android.Search.ui.SearchFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationAllFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationLabelTopFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationOtherFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationSelectnessFragment;
import com.tortelio.android.TheShow.fragment.TheShowHistoryRankFragment;
import com.tortelio.android.TheShow.fragment.TheShowRankFragment;
import com.tortelio.android.TheShow.fragment.TheShowRankRuleFragment;
import com.tortelio.android.User.Fragment.LoginFragment;
import com.tortelio.android.User.Fragment.PasswordSetFragment;
import com.tortelio.android.User.Fragment.PasswordUpdateFragment;
import com.tortelio.android.User.Fragment.PhoneLoginFragment;
import com.tortelio.android.User.Fragment.PhoneRegistFragment;
import com.tortelio.android.User.Fragment.UserInfoDetailFragment;
import com.tortelio.android.User.Fragment.UserInfoEditFragment;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.WebView.WebViewFragment;
import com.tortelio.android.event.ShowFrgmentEvent;
import com.tortelio.android.favourite.fragment.FavouriteFragment;
import com.youku.analytics.AnalyticsAgent;
import com.youku.player.module.VideoUrlInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TorteLioApi {
	private static final String HTTP = "http://";

	/**
	 * Reports a click under the given code and map, tagged with the current user id from the
	 * UserUtil singleton; the other positional AnalyticsAgent arguments are passed as null.
	 */
	public static void unionOnEvent(Context aContext, String code, HashMap<String, String> map) {
		AnalyticsAgent.pageClick(aContext, null, null, null, code, UserUtil.getInstance().getUserId(), map);
	}
	
	/**
	 * Forwards straight to AnalyticsAgent with the page name and referer; endSession is its
	 * counterpart and takes only the referer.
	 */
	public static void startSession(Activity aActivity, String pageName, String referer) {
		AnalyticsAgent.startSession(aActivity, pageName, referer);
	}
	
	public static void endSession(Activity aActivity, String referer) {
		AnalyticsAgent.endSession(aActivity, referer);
	}
	
	/**
	 * Both values go into the arguments under "search_word" and "search_adv"; a null value is
	 * stored as null rather than skipped.
	 */
	public static void goSearch(String search_word, String search_adv){
		SearchFragment fragment = new SearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("search_word", search_word);
		bundle.putString("search_adv", search_adv);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}
	public static void goHistory(){
		HistoryFragment fragment = new HistoryFragment();
		TorteLioApi.addFragmentToMain(fragment);
	}

	/**
	 * The tab index is stored under CachePageFragment.key. goCacheForPlay builds the same
	 * arguments and differs only in posting through the play path.
	 */
	public static void goCache(int tab) {
		CachePageFragment fragment = new CachePageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(CachePageFragment.key, tab);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	public static void goCacheForPlay(int tab) {
		CachePageFragment fragment = new CachePageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(CachePageFragment.key, tab);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMainForPlay(fragment);
	}

	/**
	 * The label goes through the constructor instead of a Bundle, and the callback is set before
	 * posting, so the fragment has it by the time a subscriber shows it. isFromVideoFragment is
	 * copied onto the event.
	 */
	public static void goCommentFragment(String detailLabel,
			boolean isFromVideoFragment,
			CommentFragment.OnSendCommentComplete callback) {
		CommentFragment fragment = new CommentFragment(detailLabel);
		fragment.setCallback(callback);
		addFragmentToMain(fragment, isFromVideoFragment);
	}

	/**
	 * which picks the cached or caching folder page, and b is attached unchanged as its arguments.
	 * Any other value only logs a debug message, and nothing is posted.
	 */
	public static void goCacheFolder(int which, Bundle b) {
		Fragment fragment = null;
		switch (which) {
		case StaticConstant.CACHED_FOLDER_VIEWPAGE:
			fragment = new CachedFolderPageFragment();
			fragment.setArguments(b);
			TorteLioApi.addFragmentToMain(fragment);
			break;
		case StaticConstant.CACHING_FOLDER_VIEWPAGE:
			fragment = new CachingFolderPageFragment();
			fragment.setArguments(b);
			TorteLioApi.addFragmentToMain(fragment);
			break;
		default:
			Logger.d("", "没传CURRENT_CACHE_PAGE_TITLE参数");
			break;
		}
	}

	/**
	 * Same as goLogin(false), so the event is not marked as coming from the video fragment.
	 */
	public static void goLogin(){
		goLogin(false);
	}
	
	public static void goLogin(boolean isFromVideoFragment){
		LoginFragment fragment = new LoginFragment();
		addFragmentToMain(fragment, isFromVideoFragment);
	}

	/**
	 * Same fragment as goLogin, but posted on the play path, so the event carries the play flag
	 * instead of a from-video flag.
	 */
	public static void goLoginForPlay() {
		LoginFragment fragment = new LoginFragment();
		TorteLioApi.addFragmentToMainForPlay(fragment);
	}

	public static void goUserInfoDetail() {
		UserInfoDetailFragment fragment = new UserInfoDetailFragment();
		TorteLioApi.addFragmentToMain(fragment);
	}

	public static void goPhoneLogin() {
		PhoneLoginFragment fragment = new PhoneLoginFragment();
		TorteLioApi.addFragmentToMain(fragment);
	}

	public static void goPhoneRegist() {
		PhoneRegistFragment fragment = new PhoneRegistFragment();
		TorteLioApi.addFragmentToMain(fragment);
	}
	
	
	public static void goUserInfoEdit() {
		UserInfoEditFragment fragment = new UserInfoEditFragment();
		TorteLioApi.addFragmentToMain(fragment);
	}

	/**
	 * Stores the three values under "mobile", "yktk" and "uid". goUpdatePasswd uses the same keys
	 * and differs only in the fragment class, so any key change must be made in both.
	 */
	public static void goSetPasswd(String mobile, String yktk,
			String uid) {
		PasswordSetFragment fragment = new PasswordSetFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("yktk", yktk);
		bundle.putString("uid", uid);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	public static void goUpdatePasswd(String mobile, String yktk,
			String uid) {
		PasswordUpdateFragment fragment = new PasswordUpdateFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("yktk", yktk);
		bundle.putString("uid", uid);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	public static void goFav() {
		FavouriteFragment fragment = new FavouriteFragment();
		addFragmentToMain(fragment);
	}
	
	/**
	 * The channel id is stored under "channel_id", and the fragment goes through the play path.
	 */
	public static void goDefaultChannelFragmentForPlay(String channelId) {
		DefaultChannelFragment fragment = new DefaultChannelFragment();
		Bundle bundle = new Bundle();
		bundle.putString("channel_id", channelId);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMainForPlay(fragment);
	}
	
	/**
	 * The local named intent is a Bundle; the post id is stored under "post.detail.id".
	 */
	public static void goPostDetailByPostId(String postId) {
		PostDetailFragment fragment = new PostDetailFragment();
		Bundle intent = new Bundle();
		intent.putString("post.detail.id", postId);
		fragment.setArguments(intent);
		TorteLioApi.addFragmentToMain(fragment);
	}

	public static void goClassifyFragment(String cid, String cname) {
		ClassifyFragment fragment = new ClassifyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cid", cid);
		bundle.putString("cname", cname);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}
	
	/**
	 * The url is normalized first (see HTTP). When isInner is true, the url and title are shown in
	 * a WebViewFragment; when false, aCtx is used to open the system browser and the title is
	 * dropped.
	 */
	public static void goWebView(Activity aCtx, String url, String moduleLable, boolean isInner) {
		if(!TextUtils.isEmpty(url) && !url.startsWith("http"))
			url = HTTP + url;
		if (isInner) {
			WebViewFragment fragment = new WebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("webView.title.key", moduleLable);
			bundle.putString("webView.url.key", url);
			fragment.setArguments(bundle);
			TorteLioApi.addFragmentToMain(fragment);
		} else {
			goSystemBrowser(aCtx, url);
		}
	}

	/**
	 * Same as goWebView, except that the inner WebViewFragment is posted on the play path.
	 */
	public static void goWebViewForPlay(Activity aCtx, String url,
			String moduleLable, boolean isInner) {
		if(!TextUtils.isEmpty(url) && !url.startsWith("http"))
			url = HTTP + url;
		if (isInner) {
			WebViewFragment fragment = new WebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("webView.title.key", moduleLable);
			bundle.putString("webView.url.key", url);
			fragment.setArguments(bundle);
			TorteLioApi.addFragmentToMainForPlay(fragment);
		} else {
			goSystemBrowser(aCtx, url);
		}
	}

 	/**
 	 * Opens the url with an ACTION_VIEW intent. Any exception from parsing or starting the
 	 * activity is caught and logged, such as a null url or no app to handle it, so the call then
 	 * does nothing visible.
 	 */
 	private static void goSystemBrowser(Activity aActivity, String aUrl) {
 		try{
 			Intent i = new Intent(Intent.ACTION_VIEW);
 			i.setData(Uri.parse(aUrl));
 			aActivity.startActivity(i);
 		}catch(Exception e){
 			Logger.d("Util goSystemBrowser","Exception : "+e);
 		}
	}

	

	/**
	 * The origin key is always set to "homepage" here, next to the channel id.
	 */
	public static void goScheduleFragment(String channel_id) {
		ScheduleFragment fragment = new ScheduleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("classification.from.key", "homepage");
		bundle.putString("classification.channel.key", channel_id);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	public static void goModuleFragment(String moduleId, String moduleName) {
		ModuleFragment fragment = new ModuleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("module.id", moduleId);
		bundle.putString("module.title", moduleName);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	/**
	 * The list is cast to Serializable for putSerializable, so its runtime class must implement
	 * Serializable (ArrayList does), or the cast throws ClassCastException. current_position is
	 * stored next to the label id.
	 */
	public static void goSecondaryClassificationFragmentFromHomepage(
			List<HomePageLabel> mList, String label_id, int current_position,
			String from) {
		SecondaryClassificationFragment fragment = new SecondaryClassificationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				"classification.labellist.key",
				(Serializable) mList);
		bundle.putString(
				"classification.title_label_id.key",
				label_id);
		bundle.putInt(
				"classification.current_position.key",
				current_position);
		bundle.putString("classification.from.key",
				from);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	/**
	 * Sets only the channel and origin keys; the label list, title label id and position used by
	 * the homepage entry are left out of the arguments.
	 */
	public static void goSecondaryClassificationFragmentFromHistory( String channel_id,String from) {
		SecondaryClassificationFragment fragment = new SecondaryClassificationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("classification.channel.key",
				channel_id);
		bundle.putString("classification.from.key",
				from);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	
	/**
	 * Only the channel id is passed, under the same "classification.channel.key" key that the
	 * other classification screens use.
	 */
	public static void goSecondaryClassificationSelectnessFragment(String channel_id) {
		SecondaryClassificationSelectnessFragment fragment = new SecondaryClassificationSelectnessFragment();	
		Bundle bundle = new Bundle();
		bundle.putString("classification.channel.key", channel_id);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	
	/**
	 * Seven strings are stored under "classification.*.key" names. The title id, first tag id, tag
	 * type, image state and origin keys are shared with goSecondaryClassificationAllFragment.
	 */
	public static void goSecondaryClassificationOtherFragment(String title_id, String first_tag_id, String brief_sort_by,
			String brief_filter,String tag_type,String image_state,String from) {
		SecondaryClassificationOtherFragment fragment = new SecondaryClassificationOtherFragment();
		Bundle bundle = new Bundle();
		bundle.putString("classification.title_id.key", title_id);
		bundle.putString("classification.first_tag_id.key", first_tag_id);
		bundle.putString("classification.brief_sort_by.key", brief_sort_by);
		bundle.putString("classification.brief_filter.key", brief_filter);
		bundle.putString("classification.tag_type.key", tag_type);
		bundle.putString("classification.image_state.key", image_state);
		bundle.putString("classification.from.key", from);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	
	/**
	 * labeltop_one_id and labeltop_two_id are stored under the "labeltop_first_id" and
	 * "labeltop_second_id" keys.
	 */
	public static void goSecondaryClassificationLabelTopFragment(
			String title_label_id, String labeltop_one_id,
			String labeltop_two_id,String image_state,String from) {
		SecondaryClassificationLabelTopFragment fragment= new SecondaryClassificationLabelTopFragment();
		Bundle bundle = new Bundle();
		bundle.putString("classification.title_label_id.key", title_label_id);
		bundle.putString("classification.labeltop_first_id.key", labeltop_one_id);
		bundle.putString("classification.labeltop_second_id.key", labeltop_two_id);
		bundle.putString("classification.image_state.key", image_state);
		bundle.putString("classification.from.key", from);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	
	/**
	 * The parameter fisrt_tag_id is stored under the "classification.first_tag_id.key" key, the
	 * same key goSecondaryClassificationOtherFragment writes.
	 */
	public static void goSecondaryClassificationAllFragment(String fisrt_tag_id, String tag_type,String image_state,String title_id,String from) {
		SecondaryClassificationAllFragment fragment= new SecondaryClassificationAllFragment();
		Bundle bundle = new Bundle();
		bundle.putString("classification.first_tag_id.key", fisrt_tag_id);
		bundle.putString("classification.tag_type.key", tag_type);
		bundle.putString("classification.image_state.key", image_state);
		bundle.putString("classification.title_id.key", title_id);
		bundle.putString("classification.from.key", from);
		fragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(fragment);
	}

	/**
	 * Kinds of video, chosen from whichever identifier is present.
	 */
	public static enum VideoType {
		ALBUM, PLAYLIST, UGC;

		/**
		 * Checks in priority order: a non-empty playlistCode gives PLAYLIST, then a non-empty show
		 * id gives ALBUM, otherwise UGC. If both are set, the result is PLAYLIST. videoInfo must
		 * not be null.
		 */
		public static VideoType create(VideoUrlInfo videoInfo) {
			VideoType tVideoType;
			if (!TextUtils.isEmpty(videoInfo.playlistCode)) {
				tVideoType = PLAYLIST;
			} else if (!TextUtils.isEmpty(videoInfo.getShowId())) {
				tVideoType = ALBUM;
			} else {
				tVideoType = UGC;
			}
			return tVideoType;
		}
		/**
		 * Returns null for a null result. Otherwise a non-empty plid gives PLAYLIST, a non-zero
		 * aid gives ALBUM, and anything else gives UGC; detail must be non-null in that case.
		 */
		public static VideoType create(DetailBriefResult detailBriefResult) {
			VideoType tVideoType =null;
			if (detailBriefResult != null) {
				if (!TextUtils.isEmpty(detailBriefResult.detail.plid)) {
					tVideoType = PLAYLIST;
				} else if (detailBriefResult.detail.aid != 0) {
					tVideoType = ALBUM;
				} else {
					tVideoType = UGC;
				}
			}
			return tVideoType;
		}
	}

	public static enum Type {
		ALBUMID, VIDEOID;

	}

	public static enum NextVideoType {
		VIDEO, FEATURE, RECOMMEND;
	}


	/**
	 * The Activity must be a MainActivity, or the cast throws ClassCastException. The fifth
	 * argument is passed as null and the last two flags as false.
	 */
	public static void playVideo(Activity mActivity, String videoId,
			String showId, String playlistCode, int point, boolean isCache) {
		((MainActivity) mActivity).showVideoFragment(videoId, showId,
				playlistCode, point,null, isCache,false, false);
	}

	/**
	 * Same call as playVideo, but the last flag is true, which is the only difference in this
	 * full-screen variant.
	 */
	public static void playVideoForFullScreen(Activity mActivity,
			String videoId, String showId, String playlistCode, int point,
			boolean isCache) {
		((MainActivity) mActivity).showVideoFragment(videoId, showId,
				playlistCode, point,null, isCache,false, true);
	}
	
	
	/**
	 * Same as the six-argument playVideo, but isDetailClick is forwarded instead of false.
	 */
	public static void playVideo(Activity mActivity, String videoId,
			String showId, String playlistCode, int point,
			boolean isCache, boolean isDetailClick) {
		((MainActivity) mActivity).showVideoFragment(videoId, showId,
				playlistCode, point,null, isCache,isDetailClick, false);
	}
	

	/**
	 * The two unread counts are stored as ints under "new_sys_msg" and "new_reply_msg".
	 */
	public static void goMessageCenterFragment(int newSysMsgCount,
			int newReplyMsgCount) {
		MessageCenterFragment mMesgCenterFragment = new MessageCenterFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("new_sys_msg", newSysMsgCount);
		bundle.putInt("new_reply_msg", newReplyMsgCount);
		mMesgCenterFragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(mMesgCenterFragment);

	}

	/**
	 * title is stored under the "year" key and rankSelect under "num".
	 */
	public static void goTheShowRankFragment(String title, int rankSelect) {
		TheShowRankFragment theShowRankFragment = new TheShowRankFragment();
		Bundle bundle = new Bundle();
		bundle.putString("year", title);
		bundle.putInt("num", rankSelect);
		theShowRankFragment.setArguments(bundle);
		TorteLioApi.addFragmentToMain(theShowRankFragment);

	}

	public static void goTheShowHistoryRankFragment() {
		TheShowHistoryRankFragment theShowRankFragment = new TheShowHistoryRankFragment();
		TorteLioApi.addFragmentToMain(theShowRankFragment);
	}

	public static void goTheShowRankRuleFragmnet() {
		TheShowRankRuleFragment theShowRankRuleFragment = new TheShowRankRuleFragment();
		TorteLioApi.addFragmentToMain(theShowRankRuleFragment);

	}

	/**
	 * Passes visibility unchanged to the video fragment's setVideoVisibility. This needs a
	 * MainActivity whose getVideoFragment returns a fragment.
	 */
	public static void setPlayVisibility(Activity mActivity, int visibility) {
		((MainActivity) mActivity).getVideoFragment().setVideoVisibility(
				visibility);
	}

	/**
	 * The tag is passed through setPostTag, not through a Bundle, so it is absent from the
	 * fragment's arguments.
	 */
	public static void goDisplayMoreItemsFragment(String tag) {
		DisplayMoreItemsFragment showPostListFragment = new DisplayMoreItemsFragment();
		showPostListFragment.setPostTag(tag);

		TorteLioApi.addFragmentToMain(showPostListFragment);
	}

	/**
	 * Default entry point used by most go* methods, with isFromVideoFragment false.
	 */
	public static void addFragmentToMain(Fragment fragment) {
		addFragmentToMain(fragment, false);
	}

	/**
	 * Posting does not add the fragment itself; a subscriber to ShowFrgmentEvent must do that. If
	 * nothing is registered for this event type, the fragment is never shown.
	 */
	public static void addFragmentToMain(Fragment fragment, boolean isFromVideoFragment) {
		ShowFrgmentEvent event = new ShowFrgmentEvent();
		event.setFragment(fragment);
		event.setFromVideoFragment(isFromVideoFragment);
		EventBus.getDefault().post(event);
	}

	/**
	 * Sets the play flag on the event and leaves the from-video flag unset, so the subscriber can
	 * tell play-path requests apart from ordinary ones.
	 */
	public static void addFragmentToMainForPlay(Fragment fragment) {
		ShowFrgmentEvent event = new ShowFrgmentEvent();
		event.setFragment(fragment);
		event.setForPlay(true);
		EventBus.getDefault().post(event);
	}
}
