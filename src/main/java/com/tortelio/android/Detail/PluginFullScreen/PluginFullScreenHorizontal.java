/*
 * Full-screen player overlay view that wires its controls in init() after inflation and routes
 * taps through one onClick switch. It then reacts to player delegate callbacks by swapping overlay
 * pages and updating the seek bar, times, quality and play icon. Overlay pages are mutually
 * exclusive through showOverlay(), which clears every page and hides the bars before showing one;
 * showControl() refuses to show the bars while any page is up or control is disabled. A
 * main-thread Handler posts the auto-hide, and mIsSeeking, set while the seek bar is dragged,
 * holds back both the auto-hide and player position updates. Next, replay, retry and pay actions
 * go through the activity's VideoPlayFragment.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Detail.DanmuSendDialog;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.PluginSmall.FullScreenUtils;
import com.tortelio.android.Detail.fragment.VideoPlayFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.youku.player.danmaku.DanmakuManager;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PayInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.PlayerPreference;

/**
 * Full-screen player controls: top bar (back, title, battery), bottom bar (play/pause, next, seek bar, times,
 * danmaku on/off and send, quality, episodes, more, small screen), the right panel that hosts the quality /
 * episode / more pages, and the overlay pages (loading, 3G prompt, no network, retry, end page, pay page,
 * tips). Controls hide 3 s after the last touch.
 */
public class PluginFullScreenHorizontal extends AbsPluginFullScreenInnerView implements View.OnClickListener {

	/**
	 * Milliseconds between the last control interaction and the auto-hide posted by
	 * scheduleHide().
	 */
	private static final long HIDE_DELAY = 3000;

	/** 右侧面板：清晰度、选集、更多 */
	public FullScreenRightPanel mRightPanel;

	private View mTopBar, mBottomBar;
	private TextView mTxtTitle, mTxtPoint, mTxtDuration, mTxtQuality, mTxtDanmuSwitch, mTxtTips, mTxtPayTips, mTxtPayBuy;
	private ImageView mImgPlay, mImgNext;
	private View mDanmuSend;
	private SeekBar mSeekBar;
	private BatteryView mBattery;
	private WaterMark mWaterMark;
	private View mLoading, m3GLayout, mNoInternet, mRestartPage, mEndPage, mEndPageNext, mPayEnd, mMusic;

	private DetailBriefResult mVideoDetail;
	/**
	 * Cleared by disableControl() on leaving full screen; while false, showControl() does nothing.
	 */
	private boolean mControlEnabled = true;
	/**
	 * True only between the seek bar's start and stop of a touch. While it is set, position
	 * updates and the hide runnable skip their work so the thumb does not jump under the finger.
	 */
	private boolean mIsSeeking = false;
	/**
	 * Bound to the main looper so the hide runnable touches views on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mIsSeeking) {
				hideControls();
			}
		}
	};

	public PluginFullScreenHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init() runs here because findViewById only finds the children once the layout has been
		// inflated.
		init();
	}

	@Override
	public void init() {
		mTopBar = findViewById(R.id.plugin_fullscreen_top);
		mBottomBar = findViewById(R.id.plugin_fullscreen_bottom);
		mTxtTitle = (TextView) findViewById(R.id.plugin_fullscreen_title);
		mBattery = (BatteryView) findViewById(R.id.plugin_fullscreen_battery);
		mImgPlay = (ImageView) findViewById(R.id.plugin_fullscreen_play);
		mImgNext = (ImageView) findViewById(R.id.plugin_fullscreen_next);
		mTxtPoint = (TextView) findViewById(R.id.plugin_fullscreen_point);
		mTxtDuration = (TextView) findViewById(R.id.plugin_fullscreen_duration);
		mSeekBar = (SeekBar) findViewById(R.id.plugin_fullscreen_seekbar);
		mTxtDanmuSwitch = (TextView) findViewById(R.id.plugin_fullscreen_danmu_switch);
		mDanmuSend = findViewById(R.id.plugin_fullscreen_danmu_send);
		mTxtQuality = (TextView) findViewById(R.id.plugin_fullscreen_quality);
		mRightPanel = (FullScreenRightPanel) findViewById(R.id.plugin_fullscreen_right_panel);
		mRightPanel.setActivity(mActivity);
		mWaterMark = (WaterMark) findViewById(R.id.plugin_fullscreen_watermark);
		mLoading = findViewById(R.id.plugin_fullscreen_loading);
		m3GLayout = findViewById(R.id.plugin_fullscreen_3g);
		mNoInternet = findViewById(R.id.plugin_fullscreen_nointernet);
		mRestartPage = findViewById(R.id.plugin_fullscreen_restart);
		mEndPage = findViewById(R.id.plugin_fullscreen_endpage);
		mEndPageNext = findViewById(R.id.plugin_fullscreen_endpage_next);
		mPayEnd = findViewById(R.id.plugin_fullscreen_pay_end);
		mTxtPayTips = (TextView) findViewById(R.id.plugin_fullscreen_pay_tips);
		mTxtPayBuy = (TextView) findViewById(R.id.plugin_fullscreen_pay_buy);
		mTxtTips = (TextView) findViewById(R.id.plugin_fullscreen_tips);
		mMusic = findViewById(R.id.plugin_fullscreen_music);

		// A tap anywhere else on this view falls to onClick's default branch and toggles the bars.
		setOnClickListener(this);
		findViewById(R.id.plugin_fullscreen_back).setOnClickListener(mBtnBackClickLis);
		findViewById(R.id.plugin_fullscreen_small).setOnClickListener(mBtnSmallClickLis);
		int[] clickable = {R.id.plugin_fullscreen_play, R.id.plugin_fullscreen_next, R.id.plugin_fullscreen_danmu_switch,
				R.id.plugin_fullscreen_danmu_send, R.id.plugin_fullscreen_quality, R.id.plugin_fullscreen_playlist,
				R.id.plugin_fullscreen_more, R.id.plugin_fullscreen_3g_play, R.id.plugin_fullscreen_retry,
				R.id.plugin_fullscreen_nointernet_retry, R.id.plugin_fullscreen_replay, R.id.plugin_fullscreen_endpage_next,
				R.id.plugin_fullscreen_pay_buy};
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : new int[]{R.id.plugin_fullscreen_3g, R.id.plugin_fullscreen_nointernet, R.id.plugin_fullscreen_restart,
				R.id.plugin_fullscreen_endpage, R.id.plugin_fullscreen_pay_end, R.id.plugin_fullscreen_loading}) {
			// the overlay pages keep taps from reaching the controls below
			findViewById(id).setOnClickListener(null);
			findViewById(id).setClickable(true);
		}
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags update the time text here; player-driven progress is written by
				// OnCurrentPositionChangeListener.
				if (fromUser) {
					mTxtPoint.setText(FullScreenUtils.getFormatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mIsSeeking = true;
				// Cancels a pending auto-hide so the bars stay up for the whole drag.
				mHandler.removeCallbacks(mHideRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mIsSeeking = false;
				// The seek is sent only once a video is loaded. The progress value is in
				// milliseconds, because the bar's max is set to the duration in milliseconds.
				if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
					((MainActivity) mActivity).getVideoFragment().seekTo(seekBar.getProgress(), true);
					setPlayBtnImage(true);
				}
				// Restarts the 3 s countdown once the finger lifts.
				scheduleHide();
			}
		});
		// Starts with every overlay page and both bars hidden; onFullScreen or a tap brings the
		// bars back.
		updateDanmuButtons();
		hideAll();
		hideControls();
	}

	// ------------------------------------------------------------------ controls

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.plugin_fullscreen_play:
				// Toggles on the delegate's real state rather than on the icon, so the two cannot
				// drift apart after a click.
				if (mMediaPlayerDelegate.isPlaying()) {
					mMediaPlayerDelegate.pause();
					setPlayBtnImage(false);
				} else {
					mMediaPlayerDelegate.start();
					setPlayBtnImage(true);
				}
				break;
			case R.id.plugin_fullscreen_next:
			case R.id.plugin_fullscreen_endpage_next:
				// Next and the end page's next button share this path; with no next video known,
				// the tap only restarts the hide timer.
				if (mHasNext) {
					hideEndpage();
					playNext(false);
				}
				break;
			case R.id.plugin_fullscreen_danmu_switch:
				// Flips the manager's own open/closed state and then redraws both danmaku buttons
				// from it; with no manager, only the redraw happens.
				DanmakuManager danmaku = mActivity.getDanmakuManager();
				if (danmaku != null) {
					if (danmaku.isDanmakuClosed()) {
						danmaku.openDanmaku();
					} else {
						danmaku.closeDanmaku();
					}
				}
				updateDanmuButtons();
				break;
			case R.id.plugin_fullscreen_danmu_send:
				Bundle data = new Bundle();
				// The dialog receives the video id only when info has loaded; otherwise the bundle
				// goes in empty.
				if (mMediaPlayerDelegate.videoInfo != null) {
					data.putString("video_id", mMediaPlayerDelegate.videoInfo.getVid());
				}
				new DanmuSendDialog(mActivity, data, null, null, mPluginFullScreenPlay).show();
				break;
			case R.id.plugin_fullscreen_quality:
				openPanel(FullScreenRightPanel.PageState.QUALITY);
				break;
			case R.id.plugin_fullscreen_playlist:
				openPanel(FullScreenRightPanel.PageState.PLAYLIST);
				break;
			case R.id.plugin_fullscreen_more:
				openPanel(FullScreenRightPanel.PageState.MORE);
				break;
			case R.id.plugin_fullscreen_3g_play:
				// Hides the prompt, then sets the fragment's 3G flag before starting play, so
				// needShow3G() stops showing the prompt while the fragment keeps that flag.
				hide3G();
				((MainActivity) mActivity).getVideoFragment().set3GEnable();
				mMediaPlayerDelegate.start();
				setPlayBtnImage(true);
				break;
			case R.id.plugin_fullscreen_retry:
				// Without a connection only a toast appears and the retry page stays. Otherwise
				// the page gives way to the loading overlay while the fragment replays from the
				// error state.
				if (!Utils.hasInternet()) {
					Utils.showTips(R.string.none_network);
				} else {
					hideAll();
					showLoading();
					((MainActivity) mActivity).getVideoFragment().playOnErrorState();
				}
				break;
			case R.id.plugin_fullscreen_nointernet_retry:
				if (Utils.hasInternet()) {
					hideNoInternet();
					((MainActivity) mActivity).getVideoFragment().playVideo(true);
				}
				break;
			case R.id.plugin_fullscreen_replay:
				// Replay releases the player, resets progress to 0, restarts and seeks to 0 before
				// notifying the fragment. It then shows loading until the player reports it has
				// loaded.
				hideEndpage();
				mMediaPlayerDelegate.release();
				mMediaPlayerDelegate.setFirstUnloaded();
				if (mMediaPlayerDelegate.videoInfo != null) {
					mMediaPlayerDelegate.videoInfo.setProgress(0);
				}
				mMediaPlayerDelegate.start();
				mMediaPlayerDelegate.seekTo(0);
				((MainActivity) mActivity).getVideoFragment().onRePlay();
				showLoading();
				break;
			case R.id.plugin_fullscreen_pay_buy:
				onPayButton();
				break;
			default:
				// a tap on the video shows or hides the controls
				if (mTopBar.getVisibility() == View.VISIBLE) {
					hideControls();
				} else {
					showControl();
				}
				// Returns early so toggling never reschedules the hide; showControl() schedules it
				// itself when the bars appear.
				return;
		}
		// Every handled control tap restarts the 3 s auto-hide.
		scheduleHide();
	}

	/**
	 * The bars hide and any panel page already open is removed before the requested page is built
	 * fresh with an empty bundle.
	 */
	private void openPanel(FullScreenRightPanel.PageState state) {
		hideControls();
		mRightPanel.removeAllFragment();
		mRightPanel.initialize(state, new Bundle(), mMediaPlayerDelegate);
	}

	private void updateDanmuButtons() {
		// When the global danmaku switch is off, both buttons are gone; send is disabled while
		// danmaku is closed or no manager exists.
		boolean enabled = TorteLioApplication.danmuSwitch;
		mTxtDanmuSwitch.setVisibility(enabled ? View.VISIBLE : View.GONE);
		mDanmuSend.setVisibility(enabled ? View.VISIBLE : View.GONE);
		DanmakuManager danmaku = mActivity.getDanmakuManager();
		boolean closed = danmaku == null || danmaku.isDanmakuClosed();
		mTxtDanmuSwitch.setText(closed ? R.string.plugin_fullscreen_danmu_off : R.string.plugin_fullscreen_danmu_on);
		mDanmuSend.setEnabled(!closed);
	}

	/**
	 * Three outcomes. Logged out sets mIsNeedReply on the fragment and opens login; logged in with
	 * at least one ticket opens the pay dialog, whose success replays the video; logged in with no
	 * tickets does nothing.
	 */
	private void onPayButton() {
		final VideoPlayFragment fragment = ((MainActivity) mActivity).getVideoFragment();
		if (!UserUtil.getInstance().isLoginTag()) {
			fragment.mIsNeedReply = true;
			TorteLioApi.goLogin(true);
		} else if (fragment.getTicketCount() > 0) {
			fragment.showPayDialog(new VideoPlayFragment.PayCallBack() {
				@Override
				public void onSucess() {
					Utils.showTips("购买成功");
					fragment.playVideo(false);
				}

				@Override
				public void onFail() {
					Utils.showTips("购买失败");
				}
			});
		}
	}

	/** Plays the next video of the list (online), as the small-screen plugin does. */
	private void playNext(boolean auto) {
		// A missing next id or missing current info sends the player to the end page instead.
		if (TextUtils.isEmpty(mNextVid) || mMediaPlayerDelegate.videoInfo == null) {
			goEndPage();
			return;
		}
		// The current playlist code carries over to the next video, and the fragment reloads its
		// detail data for the new id before the delegate starts it; auto maps to autoplay 1, a
		// manual tap to 0.
		String playlistCode = mMediaPlayerDelegate.videoInfo.playlistCode;
		VideoPlayFragment fragment = ((MainActivity) mActivity).getVideoFragment();
		fragment.setIsReloadAll(true);
		fragment.getDetailBrief(mNextVid, "", playlistCode);
		PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(mNextVid);
		builder.setTudouQuality(4);
		builder.setPlaylistCode(playlistCode);
		builder.setNoAdv(false).setFromYouku(false).setAutoPlay(auto ? 1 : 0);
		mMediaPlayerDelegate.playVideo(builder.build());
	}

	/** Local playback: the next downloaded episode, else ask whether to go on online or cache it. */
	private void playLocalNext(boolean auto) {
		String vid = mMediaPlayerDelegate.videoInfo.getVid();
		// A downloaded next episode plays locally at once. Otherwise the current download's record
		// decides: a missing record or no connection ends on the end page, a record with a show id
		// uses the album variant of the go-online dialog, and any other record uses the plain one.
		DownloadInfo next = DownloadManager.getInstance().getNextDownloadInfo(vid);
		if (next != null) {
			((MainActivity) mActivity).getVideoFragment().playLocalVideoNext(vid, auto);
			return;
		}
		DownloadInfo current = DownloadManager.getInstance().getDownloadInfo(vid);
		if (current == null || !Utils.hasInternet()) {
			goEndPage();
		} else if (!TextUtils.isEmpty(current.getShowid())) {
			FullScreenUtils.showPlayNextDialogAlbum((MainActivity) mActivity, current, mMediaPlayerDelegate,
					mPluginFullScreenPlay, auto);
		} else {
			FullScreenUtils.showPlayNextDialog((MainActivity) mActivity, current, mMediaPlayerDelegate,
					mPluginFullScreenPlay, auto);
		}
	}

	private void scheduleHide() {
		// Removing first keeps a single pending hide, so repeated taps push the deadline out
		// instead of stacking runnables.
		mHandler.removeCallbacks(mHideRunnable);
		mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
	}

	private void hideControls() {
		mTopBar.setVisibility(View.GONE);
		mBottomBar.setVisibility(View.GONE);
	}

	public void showControl() {
		// Bars never cover an overlay page and stay hidden after disableControl().
		if (!mControlEnabled || isOverlayShowing()) {
			return;
		}
		mTopBar.setVisibility(View.VISIBLE);
		mBottomBar.setVisibility(View.VISIBLE);
		// Each show refreshes the next button, play icon and danmaku buttons, since these may have
		// changed while the bars were hidden.
		mImgNext.setVisibility(mHasNext ? View.VISIBLE : View.GONE);
		setPlayBtnImage(mMediaPlayerDelegate != null && mMediaPlayerDelegate.isPlaying());
		updateDanmuButtons();
		scheduleHide();
	}

	/**
	 * The tips text is not counted, so bars may show over a tip.
	 */
	private boolean isOverlayShowing() {
		return mLoading.getVisibility() == View.VISIBLE || m3GLayout.getVisibility() == View.VISIBLE
				|| mNoInternet.getVisibility() == View.VISIBLE || mRestartPage.getVisibility() == View.VISIBLE
				|| mEndPage.getVisibility() == View.VISIBLE || mPayEnd.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides every overlay page and the tips text; the bars and watermark are left as they are.
	 */
	private void hideAll() {
		mLoading.setVisibility(View.GONE);
		m3GLayout.setVisibility(View.GONE);
		mNoInternet.setVisibility(View.GONE);
		mRestartPage.setVisibility(View.GONE);
		mEndPage.setVisibility(View.GONE);
		mPayEnd.setVisibility(View.GONE);
		mTxtTips.setVisibility(View.GONE);
	}

	/**
	 * Hiding everything first keeps at most one overlay page visible at a time.
	 */
	private void showOverlay(View overlay) {
		hideAll();
		hideControls();
		overlay.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		showOverlay(mLoading);
	}

	private void showTips(String text) {
		mTxtTips.setText(text);
		mTxtTips.setVisibility(View.VISIBLE);
	}

	public void enableControl() {
		mControlEnabled = true;
	}

	public void disableControl() {
		mControlEnabled = false;
		hideControls();
		// Also drops any open right-panel page.
		mRightPanel.removeAllFragment();
	}

	public void setPlayBtnImage(boolean isPlay) {
		mImgPlay.setImageResource(isPlay ? R.drawable.small_pause : R.drawable.small_play);
	}

	public void setQualityText(String text) {
		mTxtQuality.setText(text);
	}

	/**
	 * Clears the next-video fields inherited from the base class and hides the next button. With
	 * mHasNext false, next taps are ignored and completion in mode 1 ends on the end page.
	 */
	public void clearNext() {
		mHasNext = false;
		mHasGetNext = false;
		mNextVid = "";
		mImgNext.setVisibility(View.GONE);
	}

	@Override
	public void setHasNextVideo(boolean hasNext, String curVid, String nextVid, String nextAlbumId,
			TorteLioApi.NextVideoType nextType) {
		super.setHasNextVideo(hasNext, curVid, nextVid, nextAlbumId, nextType);
		// The end page's next button follows the same flag, so it matches the bar's next button.
		mEndPageNext.setVisibility(hasNext ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setVideoDetail(DetailBriefResult detailobj) {
		mVideoDetail = detailobj;
		// The watermark takes data only when video info already exists; otherwise
		// onVideoInfoGetted() applies the stored detail later.
		if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
			mWaterMark.setData(detailobj, mMediaPlayerDelegate.videoInfo);
		}
	}

	@Override
	void setbattery(int progress, int state) {
		mBattery.setNumber(progress, state);
	}

	// ------------------------------------------------------------------ overlay pages

	@Override
	public void goEndPage() {
		// The player is released before the page shows and marked first-unloaded, as the replay
		// path also does.
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.release();
			mMediaPlayerDelegate.setFirstUnloaded();
		}
		showOverlay(mEndPage);
		mEndPageNext.setVisibility(mHasNext ? View.VISIBLE : View.GONE);
	}

	public void hideEndpage() {
		mEndPage.setVisibility(View.GONE);
	}

	public void showPayEnd(PayInfo payInfo, int vipError, String tip) {
		// The page is shown before its texts are set; a non-empty tip then replaces the text that
		// onLoginchange wrote.
		showOverlay(mPayEnd);
		onLoginchange(payInfo);
		if (!TextUtils.isEmpty(tip)) {
			mTxtPayTips.setText(tip);
		}
	}

	public void hidePayEnd() {
		mPayEnd.setVisibility(View.GONE);
	}

	/**
	 * The text follows login and ticket count. Logged out asks the user to log in with the buy
	 * button shown, a count of 0 hides the button, and any other count offers to use a ticket with
	 * the count in the message.
	 */
	public void onLoginchange(PayInfo payInfo) {
		if (!UserUtil.getInstance().isLoginTag()) {
			mTxtPayTips.setText("本视频为付费视频，观看需登录");
			mTxtPayBuy.setText("立即登录");
			mTxtPayBuy.setVisibility(View.VISIBLE);
		} else {
			int count = ((MainActivity) mActivity).getVideoFragment().getTicketCount();
			if (count == 0) {
				mTxtPayTips.setText("你目前剩余0张观影券，暂时无法观看");
				mTxtPayBuy.setVisibility(View.GONE);
			} else {
				mTxtPayTips.setText("你目前剩余" + count + "张观影券，使用即可继续观看(使用有效期48小时)");
				mTxtPayBuy.setText("立即使用");
				mTxtPayBuy.setVisibility(View.VISIBLE);
			}
		}
	}

	public void show3G() {
		showOverlay(m3GLayout);
		// The play icon is set to paused, since playback waits for the user's choice.
		setPlayBtnImage(false);
	}

	public void hide3G() {
		m3GLayout.setVisibility(View.GONE);
	}

	/**
	 * On entering full screen and on each video's info: the 3G prompt is due when mobile data is not allowed and
	 * nothing plays yet.
	 */
	public void needShow3G() {
		// All conditions must hold: an online video, nothing playing, connected but not on Wi-Fi,
		// the allowONline3G preference off, and the fragment's own 3G flag not already set by a
		// tap on the prompt's play button.
		if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null
				&& "net".equals(mMediaPlayerDelegate.videoInfo.getPlayType()) && !mMediaPlayerDelegate.isPlaying()
				&& Utils.hasInternet() && !Utils.isWifi()
				&& !PlayerPreference.getPreferenceBoolean("allowONline3G", false)
				&& !((MainActivity) mActivity).getVideoFragment().get3GEnable()) {
			show3G();
		}
	}

	public void showNoInternet() {
		showOverlay(mNoInternet);
	}

	public void hideNoInternet() {
		mNoInternet.setVisibility(View.GONE);
	}

	public void showWaterMark() {
		// Local videos use isLocalWaterMark and online ones use need_mark; with no info, the
		// watermark stays as it was.
		if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null
				&& ("local".equals(mMediaPlayerDelegate.videoInfo.getPlayType())
						? mMediaPlayerDelegate.videoInfo.isLocalWaterMark : mMediaPlayerDelegate.videoInfo.need_mark)) {
			mWaterMark.setVisibility(View.VISIBLE);
		}
	}

	public void hideWaterMark() {
		mWaterMark.setVisibility(View.GONE);
	}

	public void hideMusic() {
		mMusic.setVisibility(View.GONE);
	}

	/** Cached playback went on online: the video no longer plays from the cache. */
	public void setNoCache() {
		((MainActivity) mActivity).getVideoFragment().setIsCache(false);
	}

	@Override
	public void onHeadsetPlug(int flag, String name, int state) {
		// Only flag 0 changes anything here: the icon switches to play.
		if (flag == 0) {
			setPlayBtnImage(false);
		}
	}

	/** Called on entering full screen: controls start hidden and come back with a tap. */
	@Override
	public void hideControllerAndSystemUI() {
		// Re-enables control so a later tap can bring the bars back, then hides them and sets
		// immersive-sticky flags so the system bars also stay hidden until swiped in.
		mControlEnabled = true;
		hideControls();
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	public void showLoadingBychangeVideo() {
		showLoading();
	}

	@Override
	public void resetFirstPlay() {
		// firstLoaded is set again by onRealVideoStarted().
		firstLoaded = false;
	}

	// ------------------------------------------------------------------ player callbacks

	@Override
	public void onVideoInfoGetting() {
		super.onVideoInfoGetting();
		// Old watermark data is cleared while the next video's info loads.
		mWaterMark.clear();
		showLoading();
	}

	@Override
	public void onVideoInfoGetted() {
		super.onVideoInfoGetted();
		mTxtTitle.setText(mMediaPlayerDelegate.videoInfo.getTitle());
		int duration = mMediaPlayerDelegate.videoInfo.getDurationMills();
		// The seek bar range is the duration in milliseconds, so progress, secondary progress and
		// seeks all use milliseconds.
		mSeekBar.setMax(duration);
		mSeekBar.setProgress(mMediaPlayerDelegate.videoInfo.getProgress());
		mTxtDuration.setText(FullScreenUtils.getFormatTime(duration));
		mTxtPoint.setText(FullScreenUtils.getFormatTime(mMediaPlayerDelegate.videoInfo.getProgress()));
		int quality = mMediaPlayerDelegate.videoInfo.getCurrentQuality();
		// Quality 0 and 2 have their own labels; every other value is shown with the third label.
		setQualityText(quality == 0 ? "超清" : quality == 2 ? "流畅" : "高清");
		if (mVideoDetail != null) {
			mWaterMark.setData(mVideoDetail, mMediaPlayerDelegate.videoInfo);
		}
		// Checked on every new info, so the 3G prompt can show before play starts on mobile data.
		needShow3G();
	}

	@Override
	void onVideoInfoGetFail(boolean netConnected) {
		// Both branches show the retry page; only playCode "-106" adds the invalid-video tip.
		if ("-106".equals(MediaPlayerDelegate.playCode)) {
			showOverlay(mRestartPage);
			showTips("该视频不存在或无效，请观看其他视频");
		} else {
			showOverlay(mRestartPage);
		}
	}

	@Override
	public void onRealVideoStart() {
		super.onRealVideoStart();
		// A real start clears every overlay page, including loading and the 3G prompt.
		hideAll();
		setPlayBtnImage(true);
		showWaterMark();
		// The bars appear only when the delegate is in full-screen mode.
		if (mMediaPlayerDelegate.isFullScreen) {
			showControl();
		}
	}

	@Override
	public void onRealVideoStarted() {
		firstLoaded = true;
		// The rotation starts only if the watermark both has data and is visible.
		if (mWaterMark.isFilledWithData() && mWaterMark.getVisibility() == View.VISIBLE) {
			mWaterMark.startRotateAnimation();
		}
	}

	@Override
	public void OnCurrentPositionChangeListener(int position) {
		// During a drag, player updates are ignored so the thumb and time stay where the user
		// holds them.
		if (!mIsSeeking) {
			mSeekBar.setProgress(position);
			mTxtPoint.setText(FullScreenUtils.getFormatTime(position));
		}
	}

	@Override
	public void onBufferingUpdateListener(int precent) {
		if (mMediaPlayerDelegate.videoInfo != null) {
			// Converts a buffer percentage to milliseconds; for example, 40 on a 600000 ms video
			// gives 40 * 600000 / 100 = 240000. Multiplying before dividing keeps the fraction.
			mSeekBar.setSecondaryProgress(precent * mMediaPlayerDelegate.videoInfo.getDurationMills() / 100);
		}
	}

	@Override
	public void onLoadingListener() {
		if (mMediaPlayerDelegate.isFullScreen) {
			showLoading();
		}
	}

	@Override
	public void onLoadedListener() {
		// Only the loading page is hidden; other pages stay.
		mLoading.setVisibility(View.GONE);
	}

	@Override
	public void OnPreparedListener() {
		mRestartPage.setVisibility(View.GONE);
	}

	@Override
	public void OnSeekCompleteListener() {
		mSeekBar.setProgress(mMediaPlayerDelegate.getCurrentPosition());
	}

	@Override
	public void OnTimeoutListener() {
		showOverlay(mRestartPage);
	}

	/** Full-screen errors (the small plugin hands them on): the retry page, or a local file gone. */
	@Override
	public boolean onErrorListener(int what, int extra) {
		// A lost connection on an online video shows the no-network page. Anything else, including
		// local playback or missing info, shows the retry page with the local-file tip for local
		// videos and the timeout tip otherwise.
		if (!Utils.hasInternet() && mMediaPlayerDelegate.videoInfo != null
				&& !"local".equals(mMediaPlayerDelegate.videoInfo.getPlayType())) {
			showNoInternet();
		} else {
			showOverlay(mRestartPage);
			showTips(getResources().getString(
					mMediaPlayerDelegate.videoInfo != null && "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType())
							? R.string.player_error_native : R.string.Player_error_timeout));
		}
		return true;
	}

	/** Completion in full screen (the small plugin handles it otherwise): play mode 1 next, 2 end page, 3 loop. */
	@Override
	public void onCompletionListener() {
		if (!mMediaPlayerDelegate.isFullScreen) {
			return;
		}
		((MainActivity) mActivity).getVideoFragment().playComplete();
		// The delegate is marked complete and told of the end before the next step is chosen.
		mMediaPlayerDelegate.isComplete = true;
		mMediaPlayerDelegate.onEnd();
		setPlayBtnImage(false);
		// For Profile.from 2 or 3, the activity is closed instead of going on.
		if (Profile.from == 2 || Profile.from == 3) {
			mMediaPlayerDelegate.finishActivity();
			return;
		}
		// Mode 1 tries the next video (local or online) and falls back to the end page, mode 3
		// restarts the same video from 0, and any other mode ends on the end page. For example,
		// mode 1 with local playback and a downloaded next episode plays that file.
		int mode = Profile.getPlayMode(mActivity);
		boolean local = mMediaPlayerDelegate.videoInfo != null && "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType());
		if (mode == 1) {
			if (local) {
				playLocalNext(true);
			} else if (mHasNext) {
				playNext(true);
			} else {
				goEndPage();
			}
		} else if (mode == 3) {
			mMediaPlayerDelegate.release();
			mMediaPlayerDelegate.videoInfo.setProgress(0);
			mMediaPlayerDelegate.start();
		} else {
			goEndPage();
		}
	}

	@Override
	public void onNotifyChangeVideoQuality() {
		mRightPanel.removeAllFragment();
	}

	@Override
	void onChangeVideoDefinitionComplete() {
		int quality = mMediaPlayerDelegate.videoInfo.getCurrentQuality();
		// Uses the same label mapping as onVideoInfoGetted(), applied after the switch finishes.
		setQualityText(quality == 0 ? "超清" : quality == 2 ? "流畅" : "高清");
	}

	@Override
	void onPause() {
		setPlayBtnImage(false);
	}

	@Override
	void onStart() {
		setPlayBtnImage(true);
	}

	@Override
	void onResume() {
		// Resume reads the player's state, since it may be either playing or paused.
		setPlayBtnImage(mMediaPlayerDelegate.isPlaying());
	}

	@Override
	void onReplay() {
		hideEndpage();
	}

	@Override
	void onRelease() {
		setPlayBtnImage(false);
	}

	@Override
	void back() {
		hideControls();
		mRightPanel.removeAllFragment();
	}

	@Override
	void newVideo() {
		mRightPanel.removeAllFragment();
		hideAll();
	}

	@Override
	void onPlayNoRightVideo(GoplayException e) {
		showOverlay(mRestartPage);
		showTips("版权不确定中，还不能偷偷给你看");
	}

	@Override
	void onPlayReleateNoRightVideo() {
		showTips("版权不确定中，还不能偷偷给你看");
	}

	@Override
	void onVolumnUp() {
		mRightPanel.onVolumnChange(currentVolume());
	}

	@Override
	void onVolumnDown() {
		mRightPanel.onVolumnChange(currentVolume());
	}

	/**
	 * Reads the music stream volume for the panel; returns 0 when no audio service is returned.
	 */
	private int currentVolume() {
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	void download() {
		((MainActivity) mActivity).getVideoFragment().startCache();
	}

	@Override
	boolean isShowing() {
		return mTopBar.getVisibility() == View.VISIBLE;
	}

	@Override
	boolean onBackPressed() {
		// Back first closes an open panel page and consumes the press; with none open, it returns
		// false so the caller handles back.
		if (mRightPanel.getFragmentCount() > 0) {
			mRightPanel.removeAllFragment();
			return true;
		}
		return false;
	}

	@Override
	void hidePopWindows() {
		mRightPanel.removeAllFragment();
	}

	@Override
	void setVisible(boolean flag) {
		setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	void setCurrentVid(String vid, boolean flag) {
		mCurVid = vid;
	}

	@Override
	void onFullScreen() {
		// Entering full screen re-enables control before showing the bars, since showControl()
		// does nothing while control is disabled.
		enableControl();
		showControl();
	}

	@Override
	void onSmallScreen() {
		disableControl();
	}

	// ------------------------------------------------------------------ not used by this player

	@Override
	void clearVideoList() {
	}

	@Override
	public void enableDownload() {
	}

	@Override
	public void disableDownload() {
	}

	@Override
	public void cannotDownload() {
	}

	@Override
	public void disableSubbtn() {
	}

	@Override
	void onSubscribe() {
	}

	@Override
	void onUnSubscribe() {
	}

	@Override
	protected void showLock() {
	}

	@Override
	public void OnVideoSizeChangedListener(int width, int height) {
	}

	@Override
	public void onPayVideo(PayInfo payInfo, int videoQuality, String webUrl) {
		// The pay notice shows the pay page with no tip, so onLoginchange() supplies the text.
		showPayEnd(payInfo, 0, null);
	}

	@Override
	public void loginSucc() {
	}

	@Override
	public void loginFail() {
	}

	@Override
	public void onPayinfoShowLoginChange() {
	}

	@Override
	public void clearPayPage() {
		hidePayEnd();
	}

	@Override
	public void clearVideoTips() {
		// Only the tips text is hidden; any overlay page stays.
		mTxtTips.setVisibility(View.GONE);
	}

	@Override
	public void clearKuwoDownloadBroadcast() {
	}

	@Override
	void onMute(boolean isMute) {
	}

	@Override
	void onUp() {
	}

	@Override
	void onDown() {
	}

	@Override
	boolean isVideoRecordShow() {
		return false;
	}

	@Override
	boolean isScreenshotShow() {
		return false;
	}

	@Override
	void onFavor() {
	}

	@Override
	void onUnFavor() {
	}

	@Override
	void onClearUpDownFav() {
	}

	@Override
	void onADplaying() {
	}

	@Override
	void onPluginAdded() {
	}

	@Override
	void onNetSpeedChange(int netSpeed) {
	}

	@Override
	void onBufferPercentUpdate(int bufferpercent) {
	}

	@Override
	void needDownloadDRMSo(String uri) {
	}

	@Override
	void onDownloadSucc() {
	}

	@Override
	void onDownloadFail(String uri) {
	}

	@Override
	void onSubtitlePrepared() {
	}
}
