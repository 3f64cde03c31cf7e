/*
 * Wraps the full-screen horizontal playback controls as a player plugin. The constructor inflates
 * the plugin_fullscreen layout, attaches it, and looks up the inner PluginFullScreenHorizontal,
 * handing it the media player delegate and a back-reference to this plugin. Most player callbacks
 * first run the base class behaviour through super and then pass the same arguments to the inner
 * view, so both see each event in the same order. The remaining methods forward straight to the
 * inner view, except set3GTips, which only calls super. The hosting Context must be a
 * YoukuBasePlayerActivity, because it is cast to one and later used to send danmaku.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tortelio.android.Detail.BaseScreenPlugin;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.goplay.GoplayException;
import com.youku.player.module.PayInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

public class PluginFullScreen extends BaseScreenPlugin {
	/** 横屏播放控制界面 */
	public PluginFullScreenHorizontal mInnerView;
	private View mView;
	/**
	 * Next-video state, written in this class only by setHasNextVideo and kept alongside the copy
	 * handed to the inner view.
	 */
	protected boolean mHasNext = false;
	protected String mCurVid = "";
	protected String mNextVid = "";
	protected String mNextAlbumId = "";
	protected TorteLioApi.NextVideoType mNextVideoType = null;
	private YoukuPlayerView mYoukuPlayerView;
	/**
	 * The same object as the constructor's context, kept with its concrete type so sendDanmu can
	 * call sendDanmaku on it.
	 */
	private YoukuBasePlayerActivity mActivity;
	private DetailBriefResult mDetailBriefResult;


	public PluginFullScreen(final Context context,
			final MediaPlayerDelegate mediaPlayerDelegate,
			YoukuPlayerView youkuPlayerView) {
		super(context, mediaPlayerDelegate);
		// Throws ClassCastException when the plugin is created from any Context that is not a
		// YoukuBasePlayerActivity.
		mActivity = (YoukuBasePlayerActivity)context;
		mYoukuPlayerView = youkuPlayerView;
		// Inflated with a null root and then added to this plugin, so the inner view exists before
		// findView looks it up.
		mView = LayoutInflater.from(context).inflate(
				R.layout.plugin_fullscreen, null);
		this.addView(mView);
		// Must run after the layout is inflated, because the inner view is found inside mView;
		// every forwarding method relies on mInnerView being set here.
		findView();
	}

	private void findView() {

		mInnerView = (PluginFullScreenHorizontal) mView
				.findViewById(R.id.plugin_fullscreen_inner);
		// Gives the inner controls the same delegate the base plugin uses, before any callback is
		// forwarded to them.
		mInnerView.setMediaPlayer(mMediaPlayerDelegate);
		mInnerView.setPluginFullScreen(this);
		
	}

	/**
	 * Caches the next-video details here and passes them on unchanged; the last parameter shadows
	 * the field, hence the explicit this.
	 */
	public void setHasNextVideo(boolean has_next, String cur_vid,
			String next_vid, String next_album,
			TorteLioApi.NextVideoType mNextVideoType) {
		mHasNext = has_next;
		mCurVid = cur_vid;
		mNextVid = next_vid;
		mNextAlbumId = next_album;
		this.mNextVideoType = mNextVideoType;
		mInnerView.setHasNextVideo(has_next, cur_vid, next_vid, next_album,mNextVideoType);
	}

	public void clearNext() {
		mInnerView.clearNext();
	}

	public void disableControl() {
		mInnerView.disableControl();
	}

	public void enableControl() {
		mInnerView.enableControl();
	}

	public void setbattery(int battery, int acstatus) {
		mInnerView.setbattery(battery, acstatus);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {

			mView.setVisibility(View.VISIBLE);
		} else {
			mView.setVisibility(View.GONE);
		}
	}

	public void onUp() {
		super.onUp();
		mInnerView.onUp();
	};

	public void onDown() {
		super.onDown();
		mInnerView.onDown();
	};

	public void onClearUpDownFav() {
		super.onClearUpDownFav();
		mInnerView.onClearUpDownFav();
	};

	public void onFavor() {
		super.onFavor();
		mInnerView.onFavor();
	};

	public void onUnFavor() {
		super.onUnFavor();
		mInnerView.onUnFavor();
	};

	public void newVideo() {
		super.newVideo();
		mInnerView.newVideo();
	};

	public void onVolumnUp() {
		super.onVolumnUp();
		mInnerView.onVolumnUp();
	};

	public void onVolumnDown() {
		super.onVolumnDown();
		mInnerView.onVolumnDown();
	};

	public void onMute(boolean isMute) {
		super.onMute(isMute);
		mInnerView.onMute(isMute);
	};

	public void onStart() {
		super.onStart();
		mInnerView.onStart();
	};

	public void onPause() {
		super.onPause();
		mInnerView.onPause();
	};

	public void onVideoChange() {
		super.onVideoChange();
		mInnerView.onVideoChange();
	};

	public void onVideoInfoGetting() {
		super.onVideoInfoGetting();
		mInnerView.onVideoInfoGetting();
	};

	public void onVideoInfoGetted() {
		super.onVideoInfoGetted();
		mInnerView.onVideoInfoGetted();
		// Read after the inner view has handled the new video info; this assumes videoInfo is
		// already set on the delegate.
		String stage = mMediaPlayerDelegate.videoInfo
				.getShow_videostage_title();
		// A null or empty stage title shows no tip; a non-empty one produces a tip naming the
		// stage where viewing last stopped.
		if(!TextUtils.isEmpty(stage)){
			Utils.showTips("上次观看至" + stage + ",请继续观看");
		}
	};

	public void onRealVideoStart() {
		super.onRealVideoStart();
		mInnerView.onRealVideoStart();
	};

	@Override
	public void onPlayNoRightVideo(GoplayException error_info) {
		super.onPlayNoRightVideo(error_info);
		mInnerView.onPlayNoRightVideo(error_info);
	}

	public void onPlayReleateNoRightVideo() {
		super.onPlayReleateNoRightVideo();
		mInnerView.onPlayReleateNoRightVideo();
	};

	public void onADplaying() {
		super.onADplaying();
		mInnerView.onADplaying();
	};

	public void onVideoInfoGetFail(boolean needRetry) {
		super.onVideoInfoGetFail(needRetry);
		mInnerView.onVideoInfoGetFail(needRetry);
	};

	public void back() {
		super.back();
		mInnerView.back();
	}

	@Override
	public void onBufferingUpdateListener(int percent) {
		super.onBufferingUpdateListener(percent);
		mInnerView.onBufferingUpdateListener(percent);
	}

	@Override
	public void onCompletionListener() {
		super.onCompletionListener();
		mInnerView.onCompletionListener();
	}

	@Override
	public boolean onErrorListener(int what, int extra) {
		// Skips super, so the inner view alone decides the boolean that reports whether the error
		// was handled.
		return mInnerView.onErrorListener(what, extra);
	}

	@Override
	public void OnPreparedListener() {
		super.OnPreparedListener();
		mInnerView.OnPreparedListener();
	}

	@Override
	public void OnSeekCompleteListener() {
		super.OnSeekCompleteListener();
		mInnerView.OnSeekCompleteListener();
	}

	@Override
	public void OnVideoSizeChangedListener(int width, int height) {
		super.OnVideoSizeChangedListener(width, height);
		mInnerView.OnVideoSizeChangedListener(width, height);
	}

	@Override
	public void OnTimeoutListener() {
		super.OnTimeoutListener();
		mInnerView.OnTimeoutListener();
	}

	@Override
	public void OnCurrentPositionChangeListener(int currentPosition) {
		super.OnCurrentPositionChangeListener(currentPosition);
		mInnerView.OnCurrentPositionChangeListener(currentPosition);
	}

	@Override
	public void onLoadedListener() {
		super.onLoadedListener();
		mInnerView.onLoadedListener();
	}

	@Override
	public void onLoadingListener() {
		super.onLoadingListener();
		mInnerView.onLoadingListener();
	}

	@Override
	public void onNotifyChangeVideoQuality() {
		super.onNotifyChangeVideoQuality();
		mInnerView.onNotifyChangeVideoQuality();
	}

	@Override
	public void onRealVideoStarted() {
		super.onRealVideoStarted();
		mInnerView.onRealVideoStarted();
	}

	@Override
	public void onChangeVideoDefinitionComplete() {
		super.onChangeVideoDefinitionComplete();
		mInnerView.onChangeVideoDefinitionComplete();
	}

	@Override
	public void download() {
		super.download();
		mInnerView.download();
	}
	
	@Override
	public void loginSucc() {
		super.loginSucc();
		mInnerView.loginSucc();
	}
	
	@Override
	public void loginFail() {
		super.loginFail();
		mInnerView.loginFail();
	}
	
	@Override
	public void onDownloadSucc() {
		super.onDownloadSucc();
		mInnerView.onDownloadSucc();
	}
	
	@Override
	public void onDownloadFail(String error) {
		super.onDownloadFail(error);
		mInnerView.onDownloadFail(error);
	}

	@Override
	public void onPluginAdded() {
		super.onPluginAdded();
		mInnerView.onPluginAdded();
	}
	
	@Override
	public void onNetSpeedChange(int level) {
		super.onNetSpeedChange(level);
		mInnerView.onNetSpeedChange(level);
	}
	
	@Override
	public void onSubscribe() {
		super.onSubscribe();
		mInnerView.onSubscribe();
	}
	
	@Override
	public void onUnSubscribe() {
		super.onUnSubscribe();
		mInnerView.onUnSubscribe();
	}
	
	
	@Override
	public void onRelease() {
		super.onRelease();
		mInnerView.onRelease();
	}
	
	@Override
	public boolean isShowing() {
		// Reports the inner controls' state, not the visibility set through setVisible.
		return mInnerView.isShowing();
	}
	
	@Override
	public void onReplay() {
		super.onReplay();
		mInnerView.onReplay();
	}
	
	@Override
	public void onSubtitlePrepared() {
		super.onSubtitlePrepared();
		mInnerView.onSubtitlePrepared();
	}
	
	@Override
	public void onBufferPercentUpdate(int percent) {
		super.onBufferPercentUpdate(percent);
		mInnerView.onBufferPercentUpdate(percent);
	}
	
	@Override
	public void needDownloadDRMSo(String key) {
		super.needDownloadDRMSo(key);
		mInnerView.needDownloadDRMSo(key);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mInnerView.onResume();
	}
	
	@Override
	public void set3GTips() {
		// Does not reach the inner view; the inner 3G tip is driven through show3G, hide3G and
		// needShow3G.
		super.set3GTips();
	}
	
	/**
	 * Kept here and also handed to the inner view, which receives it through setVideoDetail.
	 */
	public void setDetailBriefResult(DetailBriefResult mResult){
		mDetailBriefResult = mResult;
		mInnerView.setVideoDetail(mResult);
	}
	
	public void sendDanmu(int size, int _class, int color, String danmu) {
		// When the user is not logged in this starts the login flow, then in either case records
		// the send event and passes the danmaku to the activity.
		if (!UserUtil.getInstance().isLoginTag()) {
			TorteLioApi.goLogin(true);
		}
		TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.bulletsend", null);
		mActivity.sendDanmaku(size, _class, color, danmu);
	}
	
	public void hideControllerAndSystemUI() {
		mInnerView.hideControllerAndSystemUI();
	}
	
	public void resetFirstPlay() {
		mInnerView.resetFirstPlay();
	}
	
	public void onPayVideo(PayInfo payinfo, int vipError, String tip) {
		// A pay-required video is shown as the inner view's pay end page, with the pay info, VIP
		// error code and tip passed through.
		mInnerView.showPayEnd(payinfo, vipError, tip);
	}

	public void clearPayEnd() {
		mInnerView.hidePayEnd();
	}

	public void onLoginchange(PayInfo newpayInfo) {
		mInnerView.onLoginchange(newpayInfo);
	}

	public void hide3G() {
		mInnerView.hide3G();
	}
	
	public void show3G() {
		mInnerView.show3G();
	}

	public void needShow3G() {
		mInnerView.needShow3G();		
	}

	public void showLoadingBychangeVideo() {
		mInnerView.showLoadingBychangeVideo();
	}

	public void setPlayBtnImage(boolean isplay) {
		mInnerView.setPlayBtnImage(isplay);
	}

	public void setQualityText(String cur_quality_text) {
		mInnerView.setQualityText(cur_quality_text);
		
	}

	public void showNoInternet() {
		mInnerView.showNoInternet();
	}

	public void hideMusic() {
		mInnerView.hideMusic();
		
	}

	public void onHeadsetPlug(int state, String name, int microphone) {
		mInnerView.onHeadsetPlug(state, name, microphone);
		
	}

	public void showControl() {
		mInnerView.showControl();
		
	}

	public void setNoCache() {
		mInnerView.setNoCache();
	}

	public void hideEndPage() {
		mInnerView.hideEndpage();
		
	}

	public void removeAllFragment() {
		// Reaches into the inner view's right panel field directly rather than through a method on
		// the inner view.
		mInnerView.mRightPanel.removeAllFragment();
		
	}

	public void hideNoInternet() {
		mInnerView.hideNoInternet();
	}

	public void showWaterMark(){
		mInnerView.showWaterMark();
	}
	public void hideWaterMark(){
		mInnerView.hideWaterMark();
		
	}

}
