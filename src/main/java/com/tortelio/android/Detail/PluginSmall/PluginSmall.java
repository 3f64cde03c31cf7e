/*
 * Drives the overlay for the small, non-fullscreen player screen. It inflates one layout holding
 * stacked panels: loading, control bar, metered-network warning, pay end, restart, end page, tips,
 * no internet, cover and the first-use guide. Player callbacks from the base plugin become panel
 * changes and calls on MediaPlayerDelegate and the activity's video fragment. Touches on the root
 * view feed a GestureDetector: vertical swipes set volume or brightness, horizontal swipes seek,
 * taps toggle a control bar that hides itself 3 seconds after doAction. While the fragment is
 * minimized, several show methods store a code in mShowType instead, and showView replays it
 * later.
 */
package com.tortelio.android.Detail.PluginSmall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.baseproject.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.BaseScreenPlugin;
import com.tortelio.android.Detail.DetailUtil;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.PluginFullScreen.PopupWindow_Hotpoint_Top;
import com.tortelio.android.Detail.fragment.VideoPlayFragment;
import com.tortelio.android.Detail.widget.AlwaysMarqueeTextView;
import com.tortelio.android.Detail.widget.FullScreenBright;
import com.tortelio.android.Detail.widget.FullScreenVolume;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareApi;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;
import com.youku.player.Track;
import com.youku.player.base.PlayType;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.Point;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PayInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.Orientation;
import com.youku.player.util.AnalyticsWrapper;
import com.youku.player.util.PlayerPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginSmall extends BaseScreenPlugin implements OnClickListener {
	/**
	 * Codes kept in mShowType for a panel that could not be shown while the fragment was
	 * minimized; SHOW_NO means nothing is pending and showView does nothing.
	 */
	public static int SHOW_NO = 0, SHOW_3G = 1, SHOW_PAYEND = 2,
			SHOW_RESTART = 3, SHOW_ENDPAGE = 4;
	private YoukuBasePlayerActivity mActivity;
	private YoukuPlayerView mYoukuPlayerView;
	private View mView;
	private View mWaterMark;
	private LightTextView mTxtLoadingTitle;
	private ImageView mImgPause;

	private View mLayoutControl;
	private ImageView mImgPauseBottom;
	private TextView mTxtDuration;
	private TextView mTxtPoint;
	private SeekBar mHideSeekBar;

	private ImageView mImgLoading;
	private ImageView mImgGoFullScreen;
	private View mLayoutLoading;

	private View mBrightView;
	public FullScreenBright mBrightWidget;
	private TextView mTxtTimeChange, mTxtTimeAfter;
	private ImageView mImgTimeProgress;
	private View mLayoutSlideTime;

	private View mEndPagePlayNext;
	private View mEndPage;

	private View mPayEndLayout, mPayEndVip, mPayEndBuy;

	private View m3GLayout;
	private ImageButton mBtn3GPlay;
	private View mSlideTimeView;
	private View mVolumeView;
	public FullScreenVolume mVolumeWidget;
	private View mRestartPage;
	private AlwaysMarqueeTextView mTitle;
	private AppCompatSeekBar mSeekBarVideoProcess;
	private View mMusicLayout;
	/**
	 * Set by onPause when the restart page was visible, so back() can show that page again instead
	 * of the control bar.
	 */
	private boolean isRetry;
	/**
	 * Builder of the last metered-network warning dialog; show3GDialog checks it first and stays
	 * null until that dialog is built the first time.
	 */
	private AlertDialogWrapper.Builder m3GBuilder;
	private View mGoMinLayout;
	private ImageView mImgGoMin;
	private View mHideSeekBarLayout;
	private View mCover;
	private View mTip;
	private View mGrestureView;
	private View mNoInternet;

	/**
	 * Whether the control bar counts as shown; hideControl reads the old value to show the thin
	 * progress bar only on a shown-to-hidden change.
	 */
	private boolean mIsControlShow = true;
	private GestureDetector mGestureDetector = null;
	/**
	 * Milliseconds of seek per pixel of horizontal drag, recomputed on the first horizontal scroll
	 * of each gesture; e.g. duration 600000 ms on a 1080 px view gives 600000/1080/4 = 138.
	 */
	private int PROGRESS_ZOOM = 5000; // 滑动快进缩放比例
	private SharedPreferences mSharePreferences;

	/**
	 * True while the loading panel is visible; showControl does nothing while it is set, and a
	 * finger lift shows the loading panel again if it is still set.
	 */
	private boolean mIsLoading;

	// 音量亮度
	private float mVolumeOffsetY = 0; // 滑动到竖值矫正值，默认不矫正
	/**
	 * Brightness in the 0..255 system range, shifted by vertical drag distance and clamped in
	 * onScroll.
	 */
	private float mBrightnessOffsetY = 0; // 滑动到时候亮度初始值，默认为0
	private int mCurVolume = 0; // 声音管理器记录的当前音量值
	private int mMaxVolume; //系统音量最大值
	private int mCurBrightness = 0; // 系统设置记录的当前亮度值
	private int mMaxBrightness = 255; // 亮度最大值

	/**
	 * Set by the first scroll that clearly goes one way and cleared on finger up or cancel, so one
	 * gesture cannot switch between seeking and volume or brightness.
	 */
	private int mDirectionLock = 0; // 0: no lock, 1:vertical, 2:horizontal
	private static final int DIRECTION_NULL = 0;
	private static final int DIRECTION_VERTICAL = 1;
	private static final int DIRECTION_HORIZONTAL = 2;
	/**
	 * Each volume step spans 15 units of vertical scroll; with a maximum of 15 steps the offset
	 * runs from 0 to 225, and an offset of 105 maps to step 7.
	 */
	private static final int VOLUME_ZOOM = 15;
	private static final int BRIGHTNESS_ZOOM = 1;

	/**
	 * This field, mSlidePosition and mCurrentPosition hold -1 while no horizontal seek gesture is
	 * running; endGesture puts all three back to -1.
	 */
	private int mDuration = -1; // 影片总时长
	private int mSlidePosition = -1; // 当前滑到的位置
	private int mCurrentPosition = -1; // 当前位置
	private static final int HIDE_ALL = 1001;

	/**
	 * Hot-point marker views added to videoTestBarLayout; clearPointsView removes each one from
	 * the layout before markers are built again.
	 */
	private List<ImageView> pointViewList = new ArrayList<ImageView>();
	/**
	 * Stops setPointsView from rebuilding markers on every position tick; it is cleared when new
	 * video info is requested and when the video changes.
	 */
	private boolean isPonitViewInited = false;
	// PopupWindow
	private PopupWindow_Hotpoint_Top hotPointPopup;

	/**
	 * Seek bar width at which markers were last placed; the layout listener builds them again only
	 * when this width changes.
	 */
	private int mLastVideoBarWidth = -1;
	private RelativeLayout videoTestBarLayout;
	private ImageView testImageViewLine;
	private int mScreenWidth = -1;

	/**
	 * The context must be the player activity type, since it is cast here and cast to MainActivity
	 * in many methods. onFinishInflate is called directly so its layout listener is added once
	 * initView has found the seek bar. mScreenWidth is set after that, but global layout callbacks
	 * run on a later layout pass, so the listener sees the value.
	 */
	public PluginSmall(Context context, MediaPlayerDelegate mediaPlayerDelegate,
			YoukuPlayerView youkuPlayerView) {
		super(context, mediaPlayerDelegate);
		mActivity = (YoukuBasePlayerActivity) context;
		mYoukuPlayerView = youkuPlayerView;
		mView = LayoutInflater.from(context).inflate(R.layout.plugin_small,null);
		addView(mView);
		initView();
		onFinishInflate();
		showLoading(false);
		mScreenWidth = DeviceInfo.WIDTH ;
	}

	/**
	 * Every panel must be found here before the constructor's showLoading, because that calls
	 * hideAll, which touches all panels. The root click listener sends taps to onClick, whose
	 * default branch only restarts the hide timer.
	 */
	private void initView() {
		mView.setOnClickListener(this);
		initWaterMark();
		initLoading();
		initControl();
		initGesture();
		initBrightness();
		initVolume();
		initSlideTime();
		init3G();
		initEndPage();
		initPayEnd();
		initRestartPage();
		initMusic();
		initHideSeekBar();
		initGoMin();
		initCover();
		initTip();
		initNoInternet();
		initGrestureView();

	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Markers are placed from the seek bar's real width, which is known only after layout, so
		// they are built here rather than in initPointView's callers alone.
		ViewTreeObserver vto = mSeekBarVideoProcess.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		
			@Override
			public void onGlobalLayout() {
				
				// The rebuild needs a new width that is also over half the screen width; e.g. on a
				// 1080 px screen a 600 px bar passes and a 400 px bar does not, and a narrow width
				// is not stored, so a later wide layout still rebuilds.
				if(mLastVideoBarWidth!=mSeekBarVideoProcess.getWidth()){
					if(mSeekBarVideoProcess.getWidth()>mScreenWidth/2){
						isPonitViewInited = true;
						initPointView();
						resetPointViews();
						mLastVideoBarWidth = mSeekBarVideoProcess.getWidth();
					}
				}
			}
		});
	}

	/**
	 * The guide is shown only while the preference flag is false, and the flag is saved at once,
	 * so the guide appears at most once per install. Tapping it hides it and shows the control bar
	 * unless the no-internet panel is up. onRealVideoStart calls this again while the flag is
	 * still false.
	 */
	private void initGrestureView() {
		mGrestureView = findViewById(R.id.plugin_small_guide);
		if(!TorteLioApplication.getPreferenceBoolean("hasShowFuideSmall")){
			mGrestureView.setVisibility(View.VISIBLE);
			TorteLioApplication.savePreference("hasShowFuideSmall", true);
		}
		mGrestureView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mGrestureView.setVisibility(View.GONE);
				if(mNoInternet.getVisibility()!=View.VISIBLE){
					showControl();
				}
			}
		});
	}

	/**
	 * Taps on the no-internet panel do nothing while offline. Online, if the delegate still holds
	 * the fragment's video id, playback resumes and the details are fetched again; otherwise, or
	 * with no video info, the fragment starts the video over.
	 */
	private void initNoInternet() {
		mNoInternet = findViewById(R.id.plugin_small_nointernet);
		mNoInternet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.hasInternet()){
					if(mMediaPlayerDelegate!=null&&mMediaPlayerDelegate.videoInfo != null){
						if (((MainActivity) mActivity).getVideoFragment().mVideoId
								.equals(mMediaPlayerDelegate.videoInfo.getVid())) {
							mMediaPlayerDelegate.start();
							((MainActivity) mActivity).getVideoFragment().hideNoInternet();
							((MainActivity) mActivity).getVideoFragment().getDetailData();
						} else {
							((MainActivity) mActivity).getVideoFragment().playVideo(
									true);
						}
					}else{
						((MainActivity) mActivity).getVideoFragment().playVideo(
								true);
					}
					
				}
			}
		});
	}
	
	/**
	 * hideAll already queued a GONE post for this panel through hideNoInternet, so the VISIBLE
	 * post below runs after it and wins. Nothing is shown while minimized.
	 */
	public void showNoInternet(){
		hideAll();
		hideMusic();
		hideSeekBar();
		if(!((MainActivity) mActivity).getVideoFragment().mIsMin&&mNoInternet!=null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mNoInternet.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	public void hideNoInternet() {
		if(mNoInternet!=null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mNoInternet.setVisibility(View.GONE);
				}
			});
			
		}
	}

	private void initWaterMark() {
		mWaterMark = findViewById(R.id.plugin_small_water_mark);
	}

	public void showWaterMark() {
		if(mWaterMark != null){
			mWaterMark.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideWaterMark() {
		if(mWaterMark != null){
			mWaterMark.setVisibility(View.GONE);
		}
	}

	/**
	 * The empty click listener makes the overlay clickable, so taps on it stop there and never
	 * reach the root's click and touch handling. The background must be an AnimationDrawable or
	 * the cast fails; its animation is started once here.
	 */
	private void initLoading() {
		mLayoutLoading = mView.findViewById(R.id.plugin_small_loading);
		mLayoutLoading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mImgLoading = (ImageView) mLayoutLoading.findViewById(R.id.loading);
		AnimationDrawable drawablebg = (AnimationDrawable) mImgLoading
				.getBackground();
		drawablebg.start();

		mTxtLoadingTitle = (LightTextView) mLayoutLoading
				.findViewById(R.id.tv_detail_loading_title);

	}

	private void initControl() {
		mLayoutControl = findViewById(R.id.plugin_small_control);
		mTitle = (AlwaysMarqueeTextView) mView.findViewById(R.id.tv_title);
		mImgPause = (ImageView) mView.findViewById(R.id.iv_pause);
		mImgPause.setOnClickListener(this);
		mImgPauseBottom = (ImageView) mView.findViewById(R.id.iv_pause_bottom);
		mImgPauseBottom.setOnClickListener(this);
		mImgGoFullScreen = (ImageView) mView
				.findViewById(R.id.iv_go_fullscreen);
		mImgGoFullScreen.setOnClickListener(this);
		mTxtPoint = (TextView) mView.findViewById(R.id.play_point);
		mTxtVip = (TextView) mView.findViewById(R.id.tv_vip_buy);
		mTxtDuration = (TextView) mView.findViewById(R.id.duration);

		videoTestBarLayout = (RelativeLayout) findViewById(R.id.testing_point_container);
		testImageViewLine = (ImageView) findViewById(R.id.test_image_seekBar);

		// onProgressChanged also fires for programmatic progress, so position ticks update the
		// time label too; the centre time overlay is shown only while a finger drags the bar.
		mSeekBarVideoProcess = (AppCompatSeekBar) findViewById(R.id.seekbar_small);
		mSeekBarVideoProcess.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (mMediaPlayerDelegate != null
						&& mMediaPlayerDelegate.videoInfo != null) {
					mTxtPoint.setText(Utils.getFormatTimeForPlayer(progress));
					if (mIsStartSlide) {
						showSlideTimeViewForSeek(progress, mLastTime, false);

					}
					
					setHotPointVisible(progress);
					
				}

			}

			// The drag's starting progress gives the +/- offset shown in the centre overlay.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mLastTime = seekBar.getProgress();
				mIsStartSlide = true;

			}

			@SuppressWarnings("static-access")
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, a paused video that was not dropped at the very end is started
				// again, or the warning dialog asks first on a metered network. The progress is
				// then stored and sought, and seekChange handles a drop at the end, where
				// completion or the pay prompt is chosen.
				mIsStartSlide = false;

				setHotPointVisible(seekBar.getProgress());
				
				if (mMediaPlayerDelegate != null
						&& mMediaPlayerDelegate.videoInfo != null) {
					hideSlideTimeView();
					if (mMediaPlayerDelegate != null
							&& !mMediaPlayerDelegate.isPlaying()
							&& mMediaPlayerDelegate.videoInfo != null
							&& seekBar.getProgress() != seekBar.getMax()) {
						if (Utils.hasInternet() && !Utils.isWifi()) {

							show3GDialog();
						} else {
							mMediaPlayerDelegate.start();
						}
					}
					mMediaPlayerDelegate.videoInfo.setProgress(seekBar
							.getProgress());
					mSeekBarVideoProcess.setProgress(seekBar.getProgress());
					mMediaPlayerDelegate.seekTo(seekBar.getProgress());
					seekChange(mSeekBarVideoProcess);
					doAction();
				}
			}
		});

	}

	/**
	 * Every touch on the root view goes through touchListener to the detector. The default
	 * preferences keep the last brightness the user set by dragging, under "bright".
	 */
	private void initGesture() {
		mSharePreferences = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		mView.setOnTouchListener(touchListener);
		mGestureDetector = new GestureDetector(mActivity,
				new GestureListener());

	}

	private void initBrightness() {
		mBrightView = findViewById(R.id.plugin_fullscreen_brightness);
		mBrightWidget = new FullScreenBright(mBrightView, mActivity);

		// The system brightness is read with -1 as the default when the setting is missing, and
		// that value reaches both the widget and the drag offset.
		mCurBrightness = android.provider.Settings.System.getInt(
				mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1); // 系统亮度值的范围[0-255]
		mBrightWidget.initBrightness(mMaxBrightness * BRIGHTNESS_ZOOM,
				mCurBrightness * BRIGHTNESS_ZOOM);

		mBrightnessOffsetY = mCurBrightness * BRIGHTNESS_ZOOM;
	}

	private void initVolume() {
		mVolumeView = findViewById(R.id.plugin_fullscreen_volume);
		mVolumeWidget = new FullScreenVolume(mVolumeView, VOLUME_ZOOM);

		// An invalid audio mode is set back to normal before the music stream volume is read. The
		// widget gets the ranges scaled by VOLUME_ZOOM, e.g. 15 steps become 225 units.
		AudioManager mAudioManager = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		if (null != mAudioManager
				&& mAudioManager.getMode() == AudioManager.MODE_INVALID) {
			mAudioManager.setMode(AudioManager.MODE_NORMAL);

		}
		mCurVolume = mAudioManager.getStreamVolume(
				AudioManager.STREAM_MUSIC);
		mMaxVolume = mAudioManager.getStreamMaxVolume(
				AudioManager.STREAM_MUSIC);
		mVolumeWidget.initVolume(mMaxVolume * VOLUME_ZOOM, mCurVolume
				* VOLUME_ZOOM, VOLUME_ZOOM);

	}

	private void initSlideTime() {
		mSlideTimeView = findViewById(R.id.plugin_fullscreen_slidetime);
		mTxtTimeChange = (TextView) findViewById(R.id.play_controller_center_time);
		mTxtTimeAfter = (TextView) findViewById(R.id.play_controller_center_time_line);
		mImgTimeProgress = (ImageView) findViewById(R.id.pos_line);
		mLayoutSlideTime = mSlideTimeView
				.findViewById(R.id.play_controller_center_time_layout);
	}

	/**
	 * The empty listener keeps taps on the warning panel from reaching the root; only its play
	 * button goes on to onClick.
	 */
	private void init3G() {
		m3GLayout = findViewById(R.id.plugin_small_3g);
		m3GLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mBtn3GPlay = (ImageButton) findViewById(R.id.plugin_small_btn_play_3gonline);
		mBtn3GPlay.setOnClickListener(this);
	}

	/**
	 * Play next does nothing while offline. Replay releases the player, frees orientation unless a
	 * cached video is playing, logs a play request, and starts again from 0, or asks first on a
	 * metered network. Then it moves the danmaku manager to 0 for non-external videos, tells the
	 * fragment, shows loading with title and hides the end page.
	 */
	private void initEndPage() {
		mEndPage = findViewById(R.id.plugin_small_endpage);
		mEndPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mEndPagePlayNext = mEndPage.findViewById(R.id.ll_next_play);
		mEndPagePlayNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.hasInternet()) {
					playNextVideo(false);
					hideEndPage();
				}
			}
		});
		View replay = mEndPage.findViewById(R.id.ll_replay);
		replay.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				if(!Utils.hasInternet()){
					Utils.showTips(R.string.none_network);
				}else{
					if (mMediaPlayerDelegate != null) {
						if(!((MainActivity) mActivity).getVideoFragment().getIsCache()){
							mActivity.setOrientionEnable();
						}
						mMediaPlayerDelegate.release();
						mMediaPlayerDelegate.setFirstUnloaded();
						if (mMediaPlayerDelegate.videoInfo != null) {
							AnalyticsWrapper.playRequest(mActivity,
									mMediaPlayerDelegate.videoInfo.getVid(),
									mMediaPlayerDelegate.videoInfo.playType);
						}
						if (Utils.hasInternet() && !Utils.isWifi()) {
							show3GDialog();
						} else {
							mMediaPlayerDelegate.start();
						}
						if(mMediaPlayerDelegate.videoInfo!=null){
							mMediaPlayerDelegate.videoInfo.setProgress(0);
						}
						mMediaPlayerDelegate.seekTo(0);
						if(!mMediaPlayerDelegate.videoInfo.isExternalVideo){
							mActivity.getPlayerUiControl().getDanmakuManager()
									.seekToDanmaku(0);
						}
						((MainActivity) mActivity).getVideoFragment().onRePlay();
						showLoading(true);
						hideEndPage();
					}
				}
				
				
			}
		});
	}

	/**
	 * Called again by showPayEnd so the texts match the current login state and ticket count; the
	 * layout ends hidden.
	 */
	private void initPayEnd() {
		mPayEndLayout = findViewById(R.id.plugin_small_pay_end);
		mPayEndLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mPayEndVip = mPayEndLayout.findViewById(R.id.plugin_small_vip_end);
		mPayEndBuy = mPayEndLayout.findViewById(R.id.plugin_small_buy_end);

		initEndVip();
		initEndBuy();
		hidePayEnd();

	}

	private TextView mTxtVip;

	/**
	 * The clickable span covers the last four characters, the action words at the end of the text,
	 * and LinkMovementMethod is needed for it to receive clicks; highlight colour 0 removes the
	 * tap highlight. Logged-in users get a web page. Others go to login after the resume point is
	 * saved: for a time trial, the current progress if it is inside the trial, else the trial end;
	 * e.g. trial 300 s and progress 420000 ms gives 420 >= 300, so the point is 300000 ms.
	 */
	private void initEndVip() {
		mTxtVipTips = (TextView) mPayEndVip.findViewById(R.id.pay_tips);
		if (UserUtil.getInstance().isLoginTag()) {
			String text = "本片为会员视频，立即开通";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					String url = "http://vip.video.example/index.html";
					TorteLioApi.goWebViewForPlay(mActivity, url, "购买会员",
							true);
				}
			}, text.length() - 4, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTxtVipTips.setMovementMethod(LinkMovementMethod.getInstance());
			mTxtVipTips.setHighlightColor(0);
			mTxtVipTips.setText(sp);
		} else {
			String text = "本片为会员视频，已是会员，立即登录";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					((MainActivity) mActivity).getVideoFragment().mIsNeedReply = true;
					if (mMediaPlayerDelegate.videoInfo.mPayInfo.trail.type!=null&&"time".equalsIgnoreCase(mMediaPlayerDelegate.videoInfo.mPayInfo.trail.type)) {
						if(mSeekBarVideoProcess.getProgress()/1000<mMediaPlayerDelegate.videoInfo.mPayInfo.trail.time){
							((MainActivity) mActivity).getVideoFragment().setPoint(mSeekBarVideoProcess.getProgress());
						}else{
							
							((MainActivity) mActivity).getVideoFragment().setPoint(mMediaPlayerDelegate.videoInfo.mPayInfo.trail.time*1000);
						}
					}
					TorteLioApi.goLogin(true);
				}
			}, text.length() - 4, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTxtVipTips.setMovementMethod(LinkMovementMethod.getInstance());
			mTxtVipTips.setHighlightColor(0);
			mTxtVipTips.setText(sp);
		}
	}

	private TextView mTxtVipTips;

	/**
	 * The text depends on login and ticket count, and with zero tickets the button is hidden. A
	 * logged-in click pauses without an ad and, if tickets remain, opens the pay dialog; success
	 * saves the resume point as in initEndVip and plays again. A logged-out click marks the
	 * fragment to resume and goes to login. Any exception here is swallowed, which can leave the
	 * button without a listener.
	 */
	private void initEndBuy() {
		try{
		TextView buy = (TextView) mPayEndBuy.findViewById(R.id.buy_video);
		TextView tips = (TextView) mPayEndBuy.findViewById(R.id.pay_tips);
		if (!UserUtil.getInstance().isLoginTag()) {
			tips.setText("本视频为付费视频，观看需登录");
			buy.setText("立即登录");
			buy.setVisibility(View.VISIBLE);
		} else {
			if (((MainActivity) mActivity).getVideoFragment().getTicketCount() == 0) {
				tips.setText("你目前剩余0张观影券，暂时无法观看");
				buy.setVisibility(View.GONE);
			} else {
				tips.setText("你目前剩余"
						+ ((MainActivity) mActivity).getVideoFragment()
								.getTicketCount() + "张观影券，使用即可继续观看(使用有效期48小时)");
				buy.setText("立即使用");
				buy.setVisibility(View.VISIBLE);
			}
		}
		buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserUtil.getInstance().isLoginTag()) {
					if (mMediaPlayerDelegate.isPlaying()) {
						mMediaPlayerDelegate.pauseNoAd();
					}
					if (((MainActivity) mActivity).getVideoFragment()
							.getTicketCount() > 0) {
						((MainActivity) mActivity)
								.getVideoFragment()
								.showPayDialog(new VideoPlayFragment.PayCallBack() {

									@Override
									public void onSucess() {
										Utils.showTips("购买成功");
										if (mMediaPlayerDelegate.videoInfo.mPayInfo.trail.type!=null&&"time".equalsIgnoreCase(mMediaPlayerDelegate.videoInfo.mPayInfo.trail.type)) {
											if(mSeekBarVideoProcess.getProgress()/1000<mMediaPlayerDelegate.videoInfo.mPayInfo.trail.time){
												((MainActivity) mActivity).getVideoFragment().setPoint(mSeekBarVideoProcess.getProgress());
											}else{
												((MainActivity) mActivity).getVideoFragment().setPoint(mMediaPlayerDelegate.videoInfo.mPayInfo.trail.time*1000);
											}
										}
										((MainActivity) mActivity)
												.getVideoFragment().playVideo(
														false);

									}

									@Override
									public void onFail() {
										Utils.showTips("购买失败");
									}
								});
					}
				} else {
					((MainActivity) mActivity).getVideoFragment().mIsNeedReply = true;
					TorteLioApi.goLogin(true);
				}
			}
		});
		}catch(Exception e){
			
		}
	}

	/**
	 * The overlay swallows taps; only the retry button reaches onClick's go_retry branch.
	 */
	private void initRestartPage() {
		mRestartPage = findViewById(R.id.plugin_small_restart);
		mRestartPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		View goRetry = mRestartPage.findViewById(R.id.go_retry);
		goRetry.setOnClickListener(this);
	}

	private void initMusic() {
		mMusicLayout = findViewById(R.id.plugin_small_music);
	}
	
	private void initHideSeekBar() {
		mHideSeekBarLayout = findViewById(R.id.plugin_small_hide_seekbar);
		mHideSeekBar = (SeekBar) mHideSeekBarLayout.findViewById(R.id.sb_detail_play_progress_hide);
	}
	
	private void initGoMin() {
		mGoMinLayout = findViewById(R.id.plugin_small_go_min);
		mImgGoMin = (ImageView) mGoMinLayout.findViewById(R.id.iv_go_min);
		mImgGoMin.setOnClickListener(this);
	}
	
	private void initCover() {
		mCover = findViewById(R.id.plugin_small_cover);
	}

	private void initTip() {
		mTip = findViewById(R.id.plugin_small_tips);
		mTip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * Builds one 18 dp marker per hot point, tagged with its Point so setHotPointVisible can find
	 * it with findViewWithTag. The left margin is getPointPos(start) minus 22 px. A click,
	 * throttled to one per 800 ms, restarts the hide timer and opens a popup at the marker's
	 * screen x plus 24 and the seek bar's screen y. The popup gets mHandler, which treats message
	 * 204 as a seek.
	 */
	private void initPointView() {
		clearPointsView();
		// 初始化
		if (hotPoints != null) {
			for (int i = 0; i < hotPoints.size(); i++) {
				ImageView pointView = new ImageView(mActivity);

				pointView.setTag(hotPoints.get(i));
				pointView.setScaleType(ScaleType.CENTER);
				pointView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isGoOn("hotpoint", 800)) {
							doAction();
							int[] loc = new int[2];
							v.getLocationOnScreen(loc);

							int[] locs = new int[2];
							mSeekBarVideoProcess.getLocationOnScreen(locs);

							hotPointPopup = new PopupWindow_Hotpoint_Top(
									mActivity, mHandler, loc[0] + 24, locs[1],
									(Point) v.getTag(), mSeekBarVideoProcess);
							hotPointPopup.show(mSeekBarVideoProcess);
						}
					}
				});

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						Util.dip2px(18), RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);

				lp.setMargins(getPointPos(hotPoints.get(i).start) - 22, lp.topMargin,
						lp.rightMargin, lp.bottomMargin+1);

				videoTestBarLayout.addView(pointView, lp);


				pointViewList.add(pointView);
			}

		}
	}



	/**
	 * Message 204 carries a target position in ms in arg1. It updates marker clickability, moves
	 * the seek bar and asks the fragment to seek there, and it also records mCurrentPosition. Any
	 * exception is swallowed. This handler also runs the delayed hide runnables and the loop
	 * restart in playComplete.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
			switch (msg.what) {
			case 204: {
				int start = msg.arg1;
				try {
					setHotPointVisible(start);
				} catch (Exception e) {
				}
				mSeekBarVideoProcess.setProgress(msg.arg1);
				if (((MainActivity) mActivity).getVideoFragment() != null) {
					((MainActivity) mActivity).getVideoFragment().seekTo(
							msg.arg1, true);
					mCurrentPosition = msg.arg1;
				}
				break;
			}
			default:
				break;
			}}catch(Exception e){}
		}
	};



	/**
	 * The tip replaces every other panel and the thin progress bar; its text view is looked up on
	 * each call.
	 */
	public void showTips(String text) {
		hideAll();
		hideSeekBar();
		if(mTip!=null){
			mTip.setVisibility(View.VISIBLE);
			TextView tip = (TextView) mTip.findViewById(R.id.tip_text);
			tip.setText(text);
		}
	}
	
	public void hideTips() {
		if(mTip!=null){
			mTip.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The cover hides the other panels but, unlike the tip, leaves the thin progress bar as it is.
	 */
	public void showCover() {
		hideAll();
		if(mCover!=null){
			mCover.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideCover() {
		if(mCover!=null){
			mCover.setVisibility(View.GONE);
		}
	}
	
	public void hideMusic() {
		if (mMusicLayout != null) {
			mMusicLayout.setVisibility(View.GONE);
		}
	}

	private void showMusic() {
		if (mMusicLayout != null) {
			mMusicLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideSeekBar() {
		if (mHideSeekBarLayout != null) {
			mHideSeekBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The visibility change is posted to the UI thread, so it lands after changes already queued
	 * there.
	 */
	private void showSeekBar() {
		if (mHideSeekBarLayout != null) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mHideSeekBarLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	public void hideGrestureView(){
		if(mGrestureView!=null){
			mGrestureView.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// Every branch that does not return early ends at the doAction below, which restarts the 3
		// second hide timer.
		switch (v.getId()) {
		// Offline, retry shows a toast and returns without touching the timer. Online, it shows
		// loading, tells the fragment to turn 3G off, and replays the current id from its saved
		// progress without ads. The three cases differ only in quality 4 and the playlist code.
		case R.id.go_retry:
			if (!Utils.hasInternet()) {
				Utils.showTips(R.string.none_network);
				return;
			} else {
				showLoading(false);
				((MainActivity) mActivity).getVideoFragment().set3GDisable();
				if (!TextUtils.isEmpty(mMediaPlayerDelegate.nowVid)) {
					if (mMediaPlayerDelegate.videoInfo != null
							&& mMediaPlayerDelegate.videoInfo.isAlbum()) {
						PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(
								mMediaPlayerDelegate.nowVid);
						builder.setPoint(mMediaPlayerDelegate.videoInfo
								.getProgress());
						builder.setNoAdv(true).setFromYouku(false);
						mMediaPlayerDelegate.playVideo(builder.build());
					} else if (mMediaPlayerDelegate.videoInfo != null
							&& !TextUtils
									.isEmpty(mMediaPlayerDelegate.videoInfo.playlistCode)) {
						PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(
								mMediaPlayerDelegate.nowVid);
						builder.setTudouQuality(4);
						builder.setPoint(mMediaPlayerDelegate.videoInfo
								.getProgress());
						builder.setPlaylistCode(mMediaPlayerDelegate.videoInfo.playlistCode);
						builder.setNoAdv(true).setFromYouku(false);
						mMediaPlayerDelegate.playVideo(builder.build());
					} else {
						try{
						PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(
								mMediaPlayerDelegate.nowVid);
						builder.setTudouQuality(4);
						builder.setPoint(mMediaPlayerDelegate.videoInfo
								.getProgress());
						builder.setNoAdv(true).setFromYouku(false);
						mMediaPlayerDelegate.playVideo(builder.build());
						}catch(Exception e){}
					}
					mMediaPlayerDelegate.setFirstUnloaded();
				}
				hideRestartPage();
			}
			break;
		// Pausing switches both icons to play at once. Resuming on a metered network opens the
		// warning dialog, which sets the pause icons itself; otherwise the video starts and a
		// continue event is logged before the icons change.
		case R.id.iv_pause:
			if (mMediaPlayerDelegate.isPlaying()) {
				mMediaPlayerDelegate.pause();
				mImgPause.setImageResource(R.drawable.small_play);
				mImgPauseBottom.setImageResource(R.drawable.small_play);
			} else {

				if (Utils.hasInternet() && !Utils.isWifi()) {
					show3GDialog();
				} else {
					mMediaPlayerDelegate.start();
					AnalyticsWrapper.playContinue(mActivity,
							mMediaPlayerDelegate.videoInfo.getVid(), "200",
							UserUtil.getInstance().getUserId());
					mImgPause.setImageResource(R.drawable.small_pause);
					mImgPauseBottom.setImageResource(R.drawable.small_pause);
				}

			}
			break;
		case R.id.iv_pause_bottom:
			try {
				if (mMediaPlayerDelegate.isPlaying()) {
					mMediaPlayerDelegate.pause();
					mImgPauseBottom.setImageResource(R.drawable.small_play);
					mImgPause.setImageResource(R.drawable.small_play);
				} else {

					if (Utils.hasInternet() && !Utils.isWifi()) {
						show3GDialog();
					} else {
						mMediaPlayerDelegate.start();
						AnalyticsWrapper.playContinue(mActivity,
								mMediaPlayerDelegate.videoInfo.getVid(), "200",
								UserUtil.getInstance().getUserId());
						mImgPause.setImageResource(R.drawable.small_pause);
						mImgPauseBottom.setImageResource(R.drawable.small_pause);
					}

				}
			} catch (Exception e) {

			}
			break;
		case R.id.iv_go_fullscreen:
			mActivity.goFullScreen();
			break;
		case R.id.iv_go_min:
			if(mActivity.getDanmakuManager()!=null){
				mActivity.hideDanmaku();
			}
			HashMap<String, String> from = new HashMap<String, String>();
			from.put("type", "点击唤起");
			TorteLioApi
					.unionOnEvent(mActivity, "tl1.detail_sdetail.floatplay", from);
			((MainActivity) mActivity).getVideoFragment().goMin();
			break;
			
		// Needs video info and an unfinished video, and is throttled to one per 400 ms. The
		// warning is hidden in both this and the fullscreen plugin. startOrPause then applies its
		// own metered-network check before starting.
		case R.id.plugin_small_btn_play_3gonline:
			if (mMediaPlayerDelegate.videoInfo != null && !mMediaPlayerDelegate.isComplete && Utils.isGoOn("PLUGIN_BTN_PLAYLIST", 400)) {
				((MainActivity) mActivity).getVideoFragment().mPluginFullscreen.hide3G();
				hide3G();
				doAction();
				if (mMediaPlayerDelegate.isPlaying()) {
					startOrPause();
				} else {
					AnalyticsWrapper.playContinue(mActivity,
							mMediaPlayerDelegate.videoInfo.getVid(), "200",
							UserUtil.getInstance().getUserId());
					startOrPause();
					mActivity.showDanmaku();
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		doAction();
	}

	/**
	 * The loading panel change is wrapped in runOnUiThread, so the view is touched on the UI
	 * thread.
	 */
	@Override
	public void onLoadingListener() {
		super.onLoadingListener();
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showLoading(false);
			}
		});

	}

	/**
	 * The loading panel stays visible after completion, since it is hidden only while the video is
	 * not complete.
	 */
	@Override
	public void onLoadedListener() {
		super.onLoadedListener();
		if (mMediaPlayerDelegate != null && !mMediaPlayerDelegate.isComplete) {
			hideLoading();
		}
	}

	private String mVideoId;

	/**
	 * Labels and both seek bar maximums come from the duration in ms. The title shows on the
	 * loading panel only while the fragment is maximized. The 3G panel appears only when every
	 * condition below holds: the fragment setting and the saved preference both disallow mobile
	 * playback, the device is online but not on WiFi, the play type is "net", and the fragment has
	 * not enabled 3G.
	 */
	@Override
	public void onVideoInfoGetted() {
		super.onVideoInfoGetted();
		mIsShowSkipHead = false;
		hideLoading();
		if (!((MainActivity) mActivity).getVideoFragment().isMaximized()) {
			showLoading(false);
		} else {
			showLoading(true);
		}

		mTxtPoint.setText(Utils
				.getFormatTimeForPlayer(mMediaPlayerDelegate.videoInfo
						.getProgress()));
		mTxtDuration.setText("/"
				+ Utils.getFormatTimeForPlayer(mMediaPlayerDelegate.videoInfo
						.getDurationMills()));

		mSeekBarVideoProcess.setMax(mMediaPlayerDelegate.videoInfo
				.getDurationMills());
		mHideSeekBar.setMax(mMediaPlayerDelegate.videoInfo
				.getDurationMills());

		if (mMediaPlayerDelegate != null
				&& mMediaPlayerDelegate.videoInfo != null) {
			mVideoId = mMediaPlayerDelegate.videoInfo.getVid();
		}

		((MainActivity) mActivity).getVideoFragment().onVideoInfoGetted(true,
				mVideoId);

		if (! ((MainActivity) mActivity).getVideoFragment().SETTING_ALLOW_PLAY_ON_3G &&  Utils.hasInternet() && !Utils.isWifi() && !PlayerPreference.getPreferenceBoolean("allowONline3G", false) && "net".equals(mMediaPlayerDelegate.videoInfo.getPlayType()) && !((MainActivity) mActivity).getVideoFragment().get3GEnable()) {
			show3G();
		}
		this.mTitle.setText(mMediaPlayerDelegate.videoInfo.getTitle());
		// For paid videos, an episodic trial past its free episode count goes straight to payment
		// and any other episode shows the video's tip. A time trial shows the tip if monthly plans
		// are supported, otherwise a fixed message; any other trial type goes to payment.
		// mDetailBriefResult must be set before an episodic trial gets here.
		if (DetailUtil.isPayVideo(mMediaPlayerDelegate.videoInfo)) {
			VideoUrlInfo tVideoUrlInfo = mMediaPlayerDelegate.videoInfo;
			PayInfo tPayInfo = tVideoUrlInfo.mPayInfo;
			mTxtVip.setVisibility(View.VISIBLE);
			if (tPayInfo.trail.type!=null&&"episodes".equalsIgnoreCase(tPayInfo.trail.type)) {
				if(mMediaPlayerDelegate.videoInfo.getShow_videoseq()>tPayInfo.trail.episodes){
					mActivity.onPayClick();
					
				}else{
					if (mDetailBriefResult.getType() == TorteLioApi.VideoType.ALBUM) {
						mTxtVip.setText(mMediaPlayerDelegate.videoInfo.getTiping());
					} else {
						
						mTxtVip.setText(mMediaPlayerDelegate.videoInfo.getTiping());
					}
				}
			} else {
				if ("time".equalsIgnoreCase(tPayInfo.trail.type)) {
					if (tPayInfo.supportMon()) {
						mTxtVip.setText(mMediaPlayerDelegate.videoInfo.getTiping());
					}else{
						mTxtVip.setText("本片为付费视频，观看完整版请使用观影券购买影片");
					}
				} else {
					mActivity.onPayClick();
				}
			}
		} else {
			mTxtVip.setVisibility(View.GONE);
		}
		
		// Kept for the marker views, which are built later by the layout listener, resetPoints or
		// setPointsView.
		hotPoints = mMediaPlayerDelegate.videoInfo.getPoints();
	}

	/**
	 * Rebuilds the overlay on return. For network play a pending retry shows the restart page
	 * again; a visible end page or no-internet panel is left as it is; otherwise the control bar
	 * appears unless fullscreen. Local play only brings back the control bar.
	 */
	@Override
	public void back() {
		super.back();
		if (mMediaPlayerDelegate.videoInfo != null && "net".equals(mMediaPlayerDelegate.videoInfo.playType)) {
			if (isRetry) {
				showRestartPage();
			} else {
				if (mEndPage != null && mEndPage.getVisibility() == View.VISIBLE) {
					mEndPage.setVisibility(View.VISIBLE);
				} else if (mNoInternet != null && mNoInternet.getVisibility() == View.VISIBLE) {
					mNoInternet.setVisibility(View.VISIBLE);
				} else if (!mMediaPlayerDelegate.isFullScreen) {
					showControl();
				}
			}
		} else {
			if (!mMediaPlayerDelegate.isFullScreen) {
				showControl();
			}
		}
	}

	@Override
	public void OnTimeoutListener() {
		super.OnTimeoutListener();
		showRestartPage();
	}

	/**
	 * Clearing mIsHasRight here lets a later failure show the restart page again; markers and the
	 * thin progress bar are also reset for the incoming video.
	 */
	@Override
	public void onVideoInfoGetting() {
		super.onVideoInfoGetting();
		showLoading(false);
		mIsHasRight = true;
		isPonitViewInited = false;
		((MainActivity) mActivity).getVideoFragment().onVideoInfogetting();
		hideRestartPage();
		hideNoInternet();
		mHideSeekBar.setProgress(0);
	}
	
	@Override
	public void OnPreparedListener() {
		super.OnPreparedListener();
		hideRestartPage();
	}

	/**
	 * Play code "-106" shows a fixed message in place of the restart page, and the restart page
	 * also needs mIsHasRight, which onPlayNoRightVideo clears. The fragment learns of the failure
	 * with the last known video id either way.
	 */
	@Override
	public void onVideoInfoGetFail(boolean needRetry) {
		super.onVideoInfoGetFail(needRetry);
		if (mActivity != null) {
			if (mIsHasRight) {
				if (!MediaPlayerDelegate.playCode.equals("-106")) {
					showRestartPage();
				}
			}
			if (MediaPlayerDelegate.playCode.equals("-106")) {
				showTips("该视频不存在或无效，请观看其他视频");
			}
			if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
				mVideoId = mMediaPlayerDelegate.videoInfo.getVid();
			}
			((MainActivity) mActivity).getVideoFragment().onVideoInfoGetted(false,
					mVideoId);
		}

	}


	/**
	 * setPointsView builds markers only when the delegate reports fullscreen and the bar is wider
	 * than half the screen.
	 */
	@Override
	public void onPluginAdded() {
		if (mSeekBarVideoProcess != null && !isPonitViewInited) {
			setPointsView();
		}
	}

	/**
	 * On each position tick it first tries the markers and the head and tail skip, then updates
	 * the labels. The main bar is not moved during a drag, so it does not pull against the finger,
	 * while the thin bar always follows. Any visible restart page is hidden because playback is
	 * moving again.
	 */
	@Override
	public void OnCurrentPositionChangeListener(int currentPosition) {
		if (mSeekBarVideoProcess != null && !isPonitViewInited) {
			setPointsView();
		}
		onCurrentPostionUpdate(currentPosition);
		super.OnCurrentPositionChangeListener(currentPosition);

		mTxtPoint.setText(Utils.getFormatTimeForPlayer(mMediaPlayerDelegate.videoInfo.getProgress()));
		if (!mIsStartSlide) {
			mSeekBarVideoProcess.setProgress(currentPosition);
		}
		mHideSeekBar.setProgress(currentPosition);
		hideRestartPage();
	}

	private boolean mIsShowSkipHead = false;

	/**
	 * Runs only when head and tail skipping is on, on the small screen, and outside ads, release
	 * and completion. A position more than 15 s before the head mark jumps to it: e.g. head 90000
	 * ms and position 3000 ms jumps, but position 80000 ms does not. Within 2 s of the tail mark,
	 * the player is released at progress 0 and completion handling runs.
	 */
	protected void onCurrentPostionUpdate(int currentPostion) {
		if (mMediaPlayerDelegate != null
				&& mMediaPlayerDelegate.videoInfo != null
				&& !mMediaPlayerDelegate.isADShowing
				&& !mMediaPlayerDelegate.isReleased
				&& !mMediaPlayerDelegate.isComplete
				&& Profile.isSkipHeadAndTail() && !mMediaPlayerDelegate.isFullScreen) {
			if (mMediaPlayerDelegate.videoInfo.isHasHead()) {
				int headPosition = mMediaPlayerDelegate.videoInfo
						.getHeadPosition();
				if (currentPostion < headPosition - 15000) {
					mMediaPlayerDelegate.seekTo(headPosition);
					Utils.showTips("为您跳过片头");
					mIsShowSkipHead = true;
					return;
				}
			}
			if (mMediaPlayerDelegate.videoInfo.isHasTail()) {
				int tailPosition = mMediaPlayerDelegate.videoInfo
						.getTailPosition();
				if (tailPosition - currentPostion <= 2000) {
					mMediaPlayerDelegate.setFirstUnloaded();
					mMediaPlayerDelegate.videoInfo.setProgress(0);
					mMediaPlayerDelegate.release();
					onCompletionListener();
				}
			}
		}
	}

	/**
	 * The percent from 0 to 100 becomes a secondary progress in ms on both bars; e.g. 40% of
	 * 600000 ms gives 240000.
	 */
	@Override
	public void onBufferingUpdateListener(final int percent) {
		super.onBufferingUpdateListener(percent);
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mMediaPlayerDelegate != null
							&& mMediaPlayerDelegate.videoInfo != null) {
						if (mSeekBarVideoProcess != null) {
							mSeekBarVideoProcess
									.setSecondaryProgress(percent
											* mMediaPlayerDelegate.videoInfo
													.getDurationMills()
											/ 100);
						}
						if(mHideSeekBar != null){
							mHideSeekBar
							.setSecondaryProgress(percent
									* mMediaPlayerDelegate.videoInfo
											.getDurationMills()
									/ 100);
						}
					}

				}
			});

		}
	}

	/**
	 * If the fragment has closed the video, playback is stopped and released, and if the activity
	 * is stopped it is paused; both return before the base class is told of the start. Otherwise
	 * orientation is locked when fullscreen is required or a cached video plays, the watermark is
	 * set, and either the first-use guide or the control bar appears.
	 */
	@Override
	public void onRealVideoStart() {
		
		if(((MainActivity) mActivity).getVideoFragment().mIsCloseVideo){
			mMediaPlayerDelegate.stop();
			mMediaPlayerDelegate.release();
			return;
		}
		if(((MainActivity) mActivity).mIsStop){
			mMediaPlayerDelegate.pause();
			return;
		}
		super.onRealVideoStart();
		if ( Utils.hasInternet() && !Utils.isWifi() && PlayerPreference.getPreferenceBoolean("allowONline3G", false)){
			Utils.showTips("当前为非WiFi网络播放");
		}
		if(((MainActivity) mActivity).getVideoFragment().mIsNeedFullScreen||((MainActivity) mActivity).getVideoFragment().getIsCache()){
			setOrientLocked();
		}else{
			setOrientUnlock();
		}
		hideLoading();
		setWaterMarkVisibility();
		if(!TorteLioApplication.getPreferenceBoolean("hasShowFuideSmall")){
			hideLoading();
			initGrestureView();
		}else{
			showControl();
		}
		
		doAction();
	}


	public void setOrientLocked() {
		mActivity.setOrientionDisable();
	}

	public void setOrientUnlock() {
		mActivity.setOrientionEnable();
	}
	
	/**
	 * Whether the restart page was visible at pause is stored in isRetry for back().
	 */
	@Override
	public void onPause() {
		super.onPause();
		hideLoading();
		mImgPause.setImageResource(R.drawable.small_play);
		mImgPauseBottom.setImageResource(R.drawable.small_play);
		if (mRestartPage != null && mRestartPage.getVisibility() == View.VISIBLE) {
			isRetry = true;
		} else {
			isRetry = false;
		}

	}

	/**
	 * The video resumes by itself only offline or on WiFi, so a metered connection needs a user
	 * action; the icons turn to pause either way.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(!Utils.hasInternet()||Utils.isWifi()){
			mMediaPlayerDelegate.start();
		}
		mImgPause.setImageResource(R.drawable.small_pause);
		mImgPauseBottom.setImageResource(R.drawable.small_pause);
	}

	/**
	 * setCompoundDrawables does not size the drawable, so its bounds are set to its own minimum
	 * size first; onUnFavor does the same.
	 */
	@Override
	public void onFavor() {
		super.onFavor();
		Drawable drawable = getResources().getDrawable(
				R.drawable.detail_brief_favorited);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		if (((MainActivity) mActivity).getVideoFragment().getFavBtn() != null) {
			((MainActivity) mActivity).getVideoFragment().getFavBtn()
					.setCompoundDrawables(null, drawable, null, null);
		}
	}

	@Override
	public void onUnFavor() {
		super.onUnFavor();
		Drawable drawable = getResources().getDrawable(
				R.drawable.detail_brief_favorite);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		if (((MainActivity) mActivity).getVideoFragment().getFavBtn() != null) {
			((MainActivity) mActivity).getVideoFragment().getFavBtn()
					.setCompoundDrawables(null, drawable, null, null);
		}
	}

	/**
	 * Pausing calls both the raw media player and the delegate. Starting asks first on a metered
	 * network, and any start failure is swallowed. The hide timer restarts in both cases.
	 */
	private void startOrPause() {
		if (mMediaPlayerDelegate != null) {
			if (mMediaPlayerDelegate.isPlaying()) {
				mMediaPlayerDelegate.mediaPlayer.pause();
				mMediaPlayerDelegate.pause();
				mImgPause.setImageResource(R.drawable.small_play);
				mImgPauseBottom.setImageResource(R.drawable.small_play);
			} else {
				if (Utils.hasInternet() && !Utils.isWifi()) {
					show3GDialog();
				} else {
					try {
						mMediaPlayerDelegate.start();
						AnalyticsWrapper.playContinue(mActivity,
								mMediaPlayerDelegate.videoInfo.getVid(), "200",
								UserUtil.getInstance().getUserId());
						mImgPause.setImageResource(R.drawable.small_pause);
						mImgPauseBottom.setImageResource(R.drawable.small_pause);
					} catch (Exception e) {

					}
				}
			}
			doAction();
		}

	}

	/**
	 * Logs every frame of the current call stack at debug level under the tag "PluginTrace".
	 */
	@SuppressWarnings("unused")
	private static void printStackTrace() {
		StackTraceElement[] stackElements = (new Throwable()).getStackTrace();
		if (stackElements != null) {
			for (int i = 0; i < stackElements.length; i++) {
				Log.d("PluginTrace", stackElements[i].toString());
			}
		}
	}

	/**
	 * hideAll runs first, so while minimized nothing shows and mIsLoading stays false. The title
	 * line is shown only when the argument is true or no video info exists yet, and only if it
	 * holds text.
	 */
	private void showLoading(boolean videoInfoGeted) {
		hideAll();
		if (mMediaPlayerDelegate != null && !((MainActivity) mActivity).getVideoFragment().mIsMin) {
			mLayoutLoading.setVisibility(View.VISIBLE);
			mIsLoading = true;
			if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null && !DetailUtil.isEmpty(mMediaPlayerDelegate.videoInfo.getTitle())) {
				if (mTxtLoadingTitle != null) {
					String tTitle = mMediaPlayerDelegate.videoInfo.getTitle();
					mTxtLoadingTitle.setText("即将为您播放: " + tTitle);
				} else {
					mTxtLoadingTitle.setText("");
				}
			}
			
			if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null && !videoInfoGeted) {
				if (mTxtLoadingTitle != null) {
					mTxtLoadingTitle.setVisibility(View.GONE);
				}
			} else {
				if(mTxtLoadingTitle != null){
					mTxtLoadingTitle.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(mTxtLoadingTitle.getText())) {
					mTxtLoadingTitle.setVisibility(View.GONE);
				} else {
					mTxtLoadingTitle.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void hideLoading() {
		mLayoutLoading.setVisibility(View.GONE);
		mIsLoading = false;
	}

	private boolean mIsShowPayEnd = false;
	/**
	 * While minimized, the panel is only recorded in mShowType and mIsShowPayEnd for showView and
	 * setShowType. Otherwise the texts are rebuilt and the membership or the ticket variant is
	 * chosen by supportMon; a null payinfo leaves both variants hidden.
	 */
	private void showPayEnd(PayInfo payinfo) {
		if(((MainActivity) mActivity).getVideoFragment().mIsMin){
			mShowType = SHOW_PAYEND;
			mIsShowPayEnd = true;
		}else{
			hideAll();
			hideSeekBar();
			initPayEnd();
			if (mPayEndLayout != null) {
				mPayEndLayout.setVisibility(View.VISIBLE);
				if (payinfo != null) {
					if (payinfo.supportMon()) {
						mPayEndBuy.setVisibility(View.GONE);
						mPayEndVip.setVisibility(View.VISIBLE);
					} else {
						mPayEndBuy.setVisibility(View.VISIBLE);
						mPayEndVip.setVisibility(View.GONE);
					}
				}
				// 显示版权欲收费的信息
			}
	
		}
		
	}

	private void hidePayEnd() {
		if (mPayEndLayout != null) {
			mIsShowPayEnd = false;
			mPayEndLayout.setVisibility(View.GONE);
			mPayEndBuy.setVisibility(View.GONE);
			mPayEndVip.setVisibility(View.GONE);
			// 隐藏版权欲收费的信息
		}
	}

	private void setControlVisibility(int visibility) {
		if (mLayoutControl != null) {
			mLayoutControl.setVisibility(visibility);
		}

	}

	/**
	 * Clears every pending message and posts one HIDE_ALL for 3000 ms later, so each call pushes
	 * the auto-hide back.
	 */
	private void doAction() {
		if (mHideHandler != null) {
			mHideHandler.removeCallbacksAndMessages(null);// 删除所有的记录
			mHideHandler.sendEmptyMessageDelayed(HIDE_ALL, 3000);// 3秒后执行hideControl()
		}
	}

	private Handler mHideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_ALL:
				hideControl();
				break;
			}
		}
	};

	/**
	 * Nothing happens during a seek bar drag. Otherwise the bar is hidden, and the thin progress
	 * bar appears only if the controls had been shown.
	 */
	private void hideControl() {
		if (!mIsStartSlide) {
			setControlVisibility(View.GONE);
			if (mIsControlShow) {
				showSeekBar();
			}
			mIsControlShow = false;
		}
	}

	/**
	 * Does nothing while loading or minimized. It cancels the hide timer, so callers must call
	 * doAction for the bar to hide itself. The title gets focus, which a marquee text view needs
	 * to scroll.
	 */
	private void showControl() {
		if (!mIsLoading && !((MainActivity) mActivity).getVideoFragment().mIsMin ) {
			hideAll();
			if(mHideHandler!=null){
				mHideHandler.removeCallbacksAndMessages(null);
			}
			if (mTitle != null) {
				mTitle.requestFocus();
			}
			setControlVisibility(View.VISIBLE);
			if (mMediaPlayerDelegate.isPlaying()) {
				mImgPause.setImageResource(R.drawable.small_pause);
				mImgPauseBottom.setImageResource(R.drawable.small_pause);
			} else {
				mImgPause.setImageResource(R.drawable.small_play);
				mImgPauseBottom.setImageResource(R.drawable.small_play);
			}
			hideSeekBar();
			mIsControlShow = true;
		}
	}

	public void hide3G() {
		if (m3GLayout != null) {
			m3GLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The other panels are hidden even while minimized, but then the warning is not shown and
	 * mShowType is not set here.
	 */
	public void show3G() {
		hideAll();
		hideSeekBar();
		if (!((MainActivity) mActivity).getVideoFragment().mIsMin) {
			if (m3GLayout != null) {
				m3GLayout.setVisibility(View.VISIBLE);
			}
			mImgPauseBottom.setImageResource(R.drawable.small_play);
			mImgPause.setImageResource(R.drawable.small_play);
		}
	}

	private void hideRestartPage() {
		if (mRestartPage != null) {
			mRestartPage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * While minimized, only SHOW_RESTART is recorded for showView, after the other panels have
	 * been hidden.
	 */
	private void showRestartPage() {
		hideAll();
		hideSeekBar();
		if(((MainActivity) mActivity).getVideoFragment().mIsMin){
			mShowType = SHOW_RESTART;
		}else{
			if (mRestartPage != null) {
				mRestartPage.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideEndPage() {
		if (mEndPage != null) {
			mEndPage.setVisibility(View.GONE);
		}
	}

	/**
	 * While minimized, only SHOW_ENDPAGE is recorded, and the next flag is read again from
	 * mHasNext when showView replays it.
	 */
	private void showEndPage(boolean isShowNext) {
		if(((MainActivity) mActivity).getVideoFragment().mIsMin){
			mShowType = SHOW_ENDPAGE;
		}else{
			hideAll();
			hideSeekBar();
			if (mEndPage != null) {
				mEndPage.setVisibility(View.VISIBLE);
			}
			if (isShowNext) {
				mEndPagePlayNext.setVisibility(View.VISIBLE);
			} else {
				mEndPagePlayNext.setVisibility(View.GONE);
			}
		}
		
	}

	private void showOrHideControl() {
		if (mIsControlShow) {
			hideControl();
		} else {
			showControl();
		}
	}

	protected void hideBrightView() {
		if (null != mBrightView) {
			mBrightView.setVisibility(View.GONE);
		}
	}

	protected void hideSlideTimeView() {
		if (null != mSlideTimeView) {
			mSlideTimeView.setVisibility(View.GONE);
		}
	}

	protected void hideVolumeView() {
		if (null != mVolumeView) {
			mVolumeView.setVisibility(View.GONE);
		}
	}


	/**
	 * Local files use the local watermark flag, other play types use need_mark, and without video
	 * info the watermark is hidden.
	 */
	public void setWaterMarkVisibility() {
		if (mMediaPlayerDelegate != null
				&& mMediaPlayerDelegate.videoInfo != null) {
			if ("local".equals(mMediaPlayerDelegate.videoInfo
					.getPlayType())) {
				if (mMediaPlayerDelegate.videoInfo.isLocalWaterMark) {
					mWaterMark.setVisibility(View.VISIBLE);
				} else {
					mWaterMark.setVisibility(View.GONE);
				}
			} else {
				if (mMediaPlayerDelegate.videoInfo.need_mark) {
					mWaterMark.setVisibility(View.VISIBLE);
				} else {
					mWaterMark.setVisibility(View.GONE);
				}
			}
		} else {
			mWaterMark.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves the cover, music panel, guide and gesture overlays alone. hideControl can show the
	 * thin progress bar, which is why many callers follow with hideSeekBar.
	 */
	public void hideAll() {
		hideLoading();
		hideControl();
		hide3G();
		hideEndPage();
		hidePayEnd();
		hideRestartPage();
		hideTips();
		hideNoInternet();
	}

	/**
	 * A media type equal to the word for video hides the music panel, any other non-empty type
	 * shows it, and an empty type changes nothing.
	 */
	private void setMusicPlay() {
		if (mMediaPlayerDelegate.videoInfo != null && !TextUtils.isEmpty(mMediaPlayerDelegate.videoInfo.getMediaType())) {
			if ("视频".equals(mMediaPlayerDelegate.videoInfo.getMediaType())) {
				hideMusic();
			} else {
				showMusic();
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			mView.setVisibility(View.VISIBLE);
		} else {
			mView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call removes the pending hide and posts a new one, so the panel goes 500 ms after the
	 * last brightness change; showVolumeView works the same way.
	 */
	protected void showBrightView() {
		hideLoading();
		mBrightView.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(hideBrightRunnable);
		mHandler.postDelayed(hideBrightRunnable, 500);
	}

	protected void showVolumeView() {
		hideLoading();
		mVolumeView.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(hideVolumeRunnable);
		mHandler.postDelayed(hideVolumeRunnable, 500);
	}

	/**
	 * The sign comes from comparing the two times before negative times are clamped to 0. The
	 * progress line width is proportional to time; e.g. a 600 px layout at 150000 of 600000 ms
	 * gives 150 px, with a long product so the multiplication cannot overflow int. Without
	 * dismiss, the seek bar previews mSlidePosition.
	 */
	protected void showSlideTimeView(int time, int lasttime, boolean dismiss) {
		if (mMediaPlayerDelegate != null
				&& mMediaPlayerDelegate.videoInfo != null) {

			boolean isForward = time - lasttime > 0 ? true : false;
			mSlideTimeView.setVisibility(View.VISIBLE);
			hideLoading();
			mHandler.removeCallbacks(hideTimeRunnable);
			if (time < 0)
				time = 0;

			String print = "";
			if (isForward) {
				print += "+";
			} else {
				print += "-";
			}

			String target = FullScreenUtils
					.getFormatTimeForGesture(Math.abs(time - lasttime));
			print += target;

			mTxtTimeChange.setText(print);
			mTxtTimeAfter.setText(FullScreenUtils.getFormatTimeForGesture(time)
					+ "/" + FullScreenUtils
					.getFormatTimeForGesture(mMediaPlayerDelegate.videoInfo
							.getDurationMills()));

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgTimeProgress
					.getLayoutParams();
			if (mMediaPlayerDelegate.videoInfo.getDurationMills() != 0) {
				params.width = (int) ((long) mLayoutSlideTime.getWidth() * time
						/ mMediaPlayerDelegate.videoInfo.getDurationMills());
			}

			if (dismiss) {
				mHandler.postDelayed(hideTimeRunnable, 500);
			} else {
				mSeekBarVideoProcess.setProgress(mSlidePosition);
			}

		}

	}

	Runnable hideVolumeRunnable = new Runnable() {
		public void run() {
			if (mVolumeView != null) {
				mVolumeView.setVisibility(View.GONE);
			}
		}
	};
	Runnable hideBrightRunnable = new Runnable() {
		public void run() {
			if (mBrightView != null) {
				mBrightView.setVisibility(View.GONE);
			}
		}
	};
	Runnable hideTimeRunnable = new Runnable() {
		public void run() {
			if (mSlideTimeView != null) {
				mSlideTimeView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Same as showSlideTimeView, but it never moves the seek bar, since during a bar drag the bar
	 * itself is the source of the time.
	 */
	protected void showSlideTimeViewForSeek(int time, int lasttime, boolean dismiss) {
		if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
			boolean isForward = time - lasttime > 0 ? true : false;
			mSlideTimeView.setVisibility(View.VISIBLE);
			hideLoading();
			mHandler.removeCallbacks(hideTimeRunnable);
			if (time < 0)
				time = 0;
			String print = "";
			if (isForward) {
				print += "+";
			} else {
				print += "-";
			}
			String target = FullScreenUtils.getFormatTimeForGesture(Math.abs(time - lasttime));
			print += target;
			mTxtTimeChange.setText(print);
			mTxtTimeAfter.setText(FullScreenUtils.getFormatTimeForGesture(time) + "/"
					+ FullScreenUtils.getFormatTimeForGesture(mMediaPlayerDelegate.videoInfo.getDurationMills()));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgTimeProgress.getLayoutParams();
			if (mMediaPlayerDelegate.videoInfo.getDurationMills() != 0) {
				params.width = (int) ((long) mLayoutSlideTime.getWidth() * time / mMediaPlayerDelegate.videoInfo.getDurationMills());
			}
			
			if (dismiss) {
				mHandler.postDelayed(hideTimeRunnable, 500);
			}
		}

	}

	@SuppressWarnings("static-access")
	private void endGesture() {
		if (Math.abs(mSlidePosition - mCurrentPosition) >= 0
				&& mDirectionLock == DIRECTION_HORIZONTAL) {

			seekSlideChange(mSeekBarVideoProcess, mSlidePosition);
			showSlideTimeView(mSlidePosition, mCurrentPosition, true);

		}
		mSlidePosition = -1;
		mDuration = -1;
		mCurrentPosition = -1;

	}
	
	private boolean mIsStartSlide = false;
	
	private int mLastTime = 0;
	
	/**
	 * A target at or past the bar's maximum marks the video fully watched and completes it.
	 * Otherwise a paused video is started through startOrPause and the stored progress and player
	 * seek to the target.
	 */
	protected void seekSlideChange(SeekBar seekBar, int timeToGo) {
		if (timeToGo >= seekBar.getMax()) {
			mMediaPlayerDelegate.videoInfo.setProgress(mMediaPlayerDelegate.videoInfo.getDurationMills());
			mMediaPlayerDelegate.onComplete();
		} else {
			if(mMediaPlayerDelegate != null){
				if (!mMediaPlayerDelegate.isPlaying()) {
					startOrPause();
				}
				if(mMediaPlayerDelegate.videoInfo != null){
					mMediaPlayerDelegate.videoInfo.setProgress(timeToGo);
					mMediaPlayerDelegate.seekTo(timeToGo);
				}
			}
		}
	}

	/**
	 * Removing the touch listener stops all swipe and tap gestures; enableControl puts back the
	 * same listener and the minimize button.
	 */
	public void disableControl() {
		hideControl();
		mImgGoMin.setVisibility(View.GONE);
		mView.setOnTouchListener(null);
	}

	public void enableControl() {
		mView.setOnTouchListener(touchListener);
		mImgGoMin.setVisibility(View.VISIBLE);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			startOrPause();
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Single taps toggle the control bar only when the fragment is maximized; elsewhere
			// they pass through unchanged.
			if (((MainActivity) mActivity).getVideoFragment().isMaximized()) {
				showOrHideControl();
				doAction();
				return super.onSingleTapConfirmed(e);
			}else{
				return super.onSingleTapConfirmed(e);
			}

		}

		/**
		 * At each touch down, the drag offsets are reset from the current stream volume and the
		 * last saved brightness, with 0 when none was saved. Returning true keeps the detector
		 * receiving the rest of the gesture.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			// 获取音量、亮度控制范围，然后和触点位置做计算
			AudioManager mAudioManager = (AudioManager) mActivity
					.getSystemService(Context.AUDIO_SERVICE);
			mMaxVolume = mAudioManager.getStreamMaxVolume(
					AudioManager.STREAM_MUSIC);// 最大音量
			int curVolue = mAudioManager.getStreamVolume(
					AudioManager.STREAM_MUSIC);
			mVolumeOffsetY = curVolue * VOLUME_ZOOM;

			int value = mSharePreferences.getInt("bright", 0);
			mBrightnessOffsetY = value;

			return true;
		}

		/**
		 * onScroll向下是distanceY为负数，向上是正值
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// vertical
			if (Math.abs(distanceY) > PORTRAIT_LIMIT_SLOPE * Math.abs(distanceX)
					&& mDirectionLock != DIRECTION_HORIZONTAL) {
				// Vertical needs |dy| above 4 times |dx|, and horizontal below a quarter of it;
				// drags in between change nothing. The right third of the width sets volume, the
				// left third brightness, and the middle lets the fragment move the view.
				mDirectionLock = DIRECTION_VERTICAL;
				// 向上滑动 0 --> 100
				// 向下滑动 100 --> 0
				if (e2.getX() > getWidth() - getWidth()/3) {// 音量控制
					float oldOffsetY = mVolumeOffsetY;
					mVolumeOffsetY += distanceY;
					if (mVolumeOffsetY < 0)
						mVolumeOffsetY = 0;
					if (mVolumeOffsetY > mMaxVolume * VOLUME_ZOOM)
						mVolumeOffsetY = mMaxVolume * VOLUME_ZOOM;
					if (mVolumeOffsetY >= 0
							&& mVolumeOffsetY <= mMaxVolume * VOLUME_ZOOM) {
						mVolumeWidget.onVolumnChange(
								(int) (mVolumeOffsetY));
						// The stream volume is written only when the whole step changes, and with
						// flag 0 no system volume UI appears; e.g. offsets 74 and 76 give steps 4
						// and 5, so that change writes once.
						int cur = (int) (mVolumeOffsetY / VOLUME_ZOOM);
						int oldcur = (int) (oldOffsetY / VOLUME_ZOOM);
						if (cur != oldcur) {
							AudioManager mAudioManager = (AudioManager) mActivity
									.getSystemService(Context.AUDIO_SERVICE);
							if (null != mAudioManager
									&& mAudioManager.getMode() == AudioManager.MODE_INVALID) {
								mAudioManager.setMode(AudioManager.MODE_NORMAL);

							}
							
							mAudioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, cur, 0);

						}
						hideControl();
						hideBrightView();
						hideSlideTimeView();
						showVolumeView();
					}
				} else if (e2.getX() < getWidth()/3) {// 亮度控制
					
					// initBrightness reads the system brightness again and resets
					// mBrightnessOffsetY from it, so each scroll step adds its distance to the
					// current setting.
					initBrightness();
					float _oldOffsetY = mBrightnessOffsetY;
					mBrightnessOffsetY += distanceY;
					if (mBrightnessOffsetY < 0)
						mBrightnessOffsetY = 0;
					if (mBrightnessOffsetY > mMaxBrightness * BRIGHTNESS_ZOOM)
						mBrightnessOffsetY = mMaxBrightness * BRIGHTNESS_ZOOM;
					if (mBrightnessOffsetY >= 0
							&& mBrightnessOffsetY <= mMaxBrightness
									* BRIGHTNESS_ZOOM) {
						mBrightWidget
								.onBrightChange((int) (mBrightnessOffsetY));
						int cur = (int) (mBrightnessOffsetY / BRIGHTNESS_ZOOM);
						int oldcur = (int) (_oldOffsetY / BRIGHTNESS_ZOOM);
						if (cur != oldcur) {
							ContentResolver cr = mActivity
									.getContentResolver();
							// Automatic brightness mode (1) is switched to manual (0) before the
							// level is written, and the level is also saved under "bright" for the
							// next onDown.
							if (Settings.System.getInt(cr,
									Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == 1) {
								Settings.System.putInt(cr,
										Settings.System.SCREEN_BRIGHTNESS_MODE,
										0);

							}
							Settings.System.putInt(cr,
									Settings.System.SCREEN_BRIGHTNESS, cur);
							// 保存到share
							if(mSharePreferences!=null){
								SharedPreferences.Editor edit = mSharePreferences.edit();
								edit.putInt("bright", cur);
								edit.commit();
							}

						}
						hideControl();
						hideVolumeView();
						hideSlideTimeView();
						showBrightView();
					}
				}
				else{
					((MainActivity) mActivity).getVideoFragment().setCanMove(true);
				}
			}// horizontal
			else if (Math.abs(distanceY) < LANDSCAPE_LIMIT_SLOPE
					* Math.abs(distanceX)
					&& mDirectionLock != DIRECTION_VERTICAL) {
				mDirectionLock = DIRECTION_HORIZONTAL;
				// The first horizontal step of a gesture fixes the scale: videos over 30 s move a
				// quarter as far per pixel. E.g. 600000 ms on 1080 px gives 138 ms per pixel,
				// while 20000 ms gives 18.
				if (mDuration < 0) {
					if (mMediaPlayerDelegate.videoInfo == null)
						return false;
					mDuration = mMediaPlayerDelegate.videoInfo
							.getDurationMills();
					if (mDuration / 1000 > 30) {
						PROGRESS_ZOOM = mDuration / getWidth() / 4;
					} else {
						PROGRESS_ZOOM = mDuration / getWidth();
					}
				}
				if (mSlidePosition < 0) {
					mSlidePosition = mMediaPlayerDelegate.getCurrentPosition();
					mCurrentPosition = mSlidePosition;
				}
				if (mDuration >= 0 && mSlidePosition >= 0) {
					// distanceX is negative when dragging right, so subtracting moves forward;
					// e.g. a 100 px drag right at 138 ms per pixel adds 13800 ms, clamped to
					// 0..duration.
					mSlidePosition -= PROGRESS_ZOOM * distanceX;
					if (mSlidePosition < 0) {
						mSlidePosition = 0;
					} else if (mSlidePosition > mDuration) {
						mSlidePosition = mDuration;
					}

					if (mDuration > 0
							&& Math.abs(mSlidePosition - mCurrentPosition) > 0) {
						hideBrightView();
						hideVolumeView();
						showSlideTimeView(mSlidePosition, mCurrentPosition,
								false);
					}
				}

			}
			return false;
		}

	}

	/**
	 * A lift or cancel ends the seek gesture, shows the loading panel again if its flag is still
	 * set, and clears the direction lock; every event then goes to the detector, whose result is
	 * returned.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {

			}
			if (MotionEvent.ACTION_UP == (event.getAction() & MotionEvent.ACTION_MASK)) {
				endGesture();
				if (mIsLoading) {
					showLoading(false);
				}
				mDirectionLock = DIRECTION_NULL;
			}
			if (MotionEvent.ACTION_CANCEL == (event.getAction() & MotionEvent.ACTION_MASK)) {
				endGesture();
				if (mIsLoading) {
					showLoading(false);
				}
				mDirectionLock = DIRECTION_NULL;
			}
			return mGestureDetector.onTouchEvent(event);
		}

	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Read by onVideoInfoGetted for paid episodic videos, so it must be set before their info
	 * arrives.
	 */
	private DetailBriefResult mDetailBriefResult;
	public void setDetailBriefResult(DetailBriefResult mDetailBriefResult) {
		this.mDetailBriefResult = mDetailBriefResult;
	}

	protected String mNextVid="";
	protected String mNextAlbumId = "";
	protected TorteLioApi.NextVideoType mNextVideoType = null;
	protected String mCurVid="";
	protected boolean mHasNext = false;
	
	/**
	 * Stores the next video ids for playNextVideo and shows or hides the end page's next button to
	 * match has.
	 */
	public void setHasNextVideo(boolean has, String curVid, String nextVid,
			String nextAlbumId, TorteLioApi.NextVideoType type) {
		mHasNext = true;
		mHasNext = has;
		mCurVid = curVid;
		mNextVid = nextVid;
		mNextAlbumId = nextAlbumId;
		mNextVideoType = type;
		if (has) {
			mEndPagePlayNext.setVisibility(View.VISIBLE);
		} else {
			mEndPagePlayNext.setVisibility(View.GONE);
		}
	}

	public void clearNext() {
		mHasNext = false;
		mHasNext = false;
		mCurVid = null;
		mNextVid = null;
		mNextAlbumId = null;
		mNextVideoType = null;
	}

	/**
	 * Releases the player and marks it unloaded before the end page appears. The next button shows
	 * when the video reports a next item and its cid is not 22, and orientation is then locked.
	 */
	public void goEndPage() {
		
		hideAll();
		if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
			mMediaPlayerDelegate.release();
			mMediaPlayerDelegate.setFirstUnloaded();
			if (mMediaPlayerDelegate.videoInfo.getHaveNext() == 1 && mMediaPlayerDelegate.videoInfo.getCid() != 22) {
				showEndPage(true);
			} else {
				showEndPage(false);
			}
			mActivity.setOrientionDisable();
		}
	}

	/**
	 * A drop at the very end of a bar with a positive maximum stores full progress. Paid videos
	 * then check the trial: an episodic trial past its free count, or any other trial whose
	 * elapsed seconds reach the trial time, goes to payment without completing. E.g. trial 360 s
	 * and max 2700000 ms gives 2700 >= 360. Otherwise the video completes; other drops store,
	 * resume if paused and seek.
	 */
	protected void seekChange(SeekBar seekBar) {
		if (null != mMediaPlayerDelegate) {
			if (null != seekBar
					&& seekBar.getProgress() == seekBar.getMax()
					&& seekBar.getMax() > 0) {
				if (mMediaPlayerDelegate.videoInfo != null) {
					mMediaPlayerDelegate.videoInfo.setProgress(mMediaPlayerDelegate.videoInfo.getDurationMills());
				}
				if (DetailUtil.isPayVideo(mMediaPlayerDelegate.videoInfo)) {
					if (mMediaPlayerDelegate.videoInfo.mPayInfo.trail.type!=null&&"episodes".equalsIgnoreCase(mMediaPlayerDelegate.videoInfo.mPayInfo.trail.type)) {
						if(mMediaPlayerDelegate.videoInfo.getShow_videoseq()>mMediaPlayerDelegate.videoInfo.mPayInfo.trail.episodes){
							mActivity.onPayClick();
							return;
						}else{
							mTxtVip.setVisibility(View.GONE);
						}
					} else {
						if(seekBar.getProgress()/1000>=mMediaPlayerDelegate.videoInfo.mPayInfo.trail.time){
							mActivity.onPayClick();
							return;
						}
					}
				}
				mMediaPlayerDelegate.onComplete();
			} else {
				if(mMediaPlayerDelegate!=null){
					if (mMediaPlayerDelegate.videoInfo != null) {
						mMediaPlayerDelegate.videoInfo.setProgress(seekBar.getProgress());
					}
					if (!mMediaPlayerDelegate.isPlaying()) {
						startOrPause();
					}
					mMediaPlayerDelegate.seekTo(seekBar.getProgress());
				}
			}
		}

	}

	public void onPayVideo(PayInfo payinfo, int vipError, String tip) {
		showPayEnd(payinfo);
	}

	public void clearPayEnd() {
		hidePayEnd();
	}

	/**
	 * Logged-out users on a plan-capable video get the membership text rebuilt; every other case
	 * rebuilds the ticket text.
	 */
	public void onLoginchange(PayInfo payInfo) {
		if (!UserUtil.getInstance().isLoginTag() && payInfo != null && payInfo.supportMon()) {
			initEndVip();
		} else {
			initEndBuy();
		}
	}
	
	private boolean mIsHasRight = true;//在拖动时获取播放信息回调如无版权不弹出重试界面
	@Override
	public void onPlayNoRightVideo(GoplayException e) {
		super.onPlayNoRightVideo(e);
		mIsHasRight = false;
		showTips("版权不确定中，还不能偷偷给你看");
	}

	public int mShowType = 0;
	/**
	 * Replays the panel recorded while minimized; it must run after the fragment is no longer
	 * minimized, or the show methods record it again. mShowType is not reset here.
	 */
	public void showView(){
		if(SHOW_NO == mShowType){
			
		}else{
			if(SHOW_3G == mShowType){
				show3G();
			}
			if(SHOW_PAYEND == mShowType){
				showPayEnd(mMediaPlayerDelegate.videoInfo.mPayInfo);
			}
			if(SHOW_RESTART == mShowType){
				showRestartPage();
			}
			if(SHOW_ENDPAGE == mShowType){
				showEndPage(mHasNext);
			}
		}
	}
	
	/**
	 * Records the visible panel in priority order (3G, pay end, restart, end page) while not
	 * minimized; when already minimized, mShowType keeps its value.
	 */
	public void setShowType(){
		if(!((MainActivity) mActivity).getVideoFragment().mIsMin){
			if(m3GLayout.getVisibility() == View.VISIBLE){
				mShowType = SHOW_3G;
			}else{
				if(mPayEndLayout.getVisibility()==View.VISIBLE||mIsShowPayEnd){
					mShowType = SHOW_PAYEND;
				}else{
					if(mRestartPage.getVisibility()==View.VISIBLE){
						mShowType = SHOW_RESTART;
					}else{
						if(mEndPage.getVisibility()==View.VISIBLE){
							mShowType = SHOW_ENDPAGE;
						}else{
							mShowType = SHOW_NO;
						}
					}
				}
			}
		}
		
	}

	/**
	 * Resets progress, switches the music panel by media type, and rebuilds markers for the new
	 * video when the bar is wide enough.
	 */
	@Override
	public void onVideoChange() {
		super.onVideoChange();
		clearPlayState();
		setMusicPlay();
		isPonitViewInited = false;
		resetPoints();
	}
	
	protected ArrayList<Point> hotPoints;
	
	
	/**
	 * Markers within max/35 of the position cannot be clicked; e.g. a 3500000 ms video gives a
	 * 100000 ms window on each side.
	 */
	private void setHotPointVisible(int start) {
		if ( hotPoints != null) {
			for (Point point : hotPoints) {
				View pointView = findViewWithTag(point);
				if (pointView != null) {
					if (Math.abs(start - point.start) < mSeekBarVideoProcess.getMax() / NEAR_POINT_MULTIPLE) {
						pointView.setClickable(false);
					} else {
						pointView.setClickable(true);
					}
				}
				
			}
		}
	}
	
	private void clearPointsView(){
		if(pointViewList != null && !pointViewList.isEmpty()){
			try{
				for (ImageView pointview : pointViewList) {
					videoTestBarLayout.removeView(pointview);
				}
				pointViewList.clear();
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Ratio limits of |dy| to |dx| that onScroll uses to tell horizontal drags (below 0.25) from
	 * vertical ones (above 4).
	 */
	private static final float LANDSCAPE_LIMIT_SLOPE = 0.25f;
	private static final float PORTRAIT_LIMIT_SLOPE = 4f;

	private static final float NEAR_POINT_MULTIPLE = 35f;
	
	public void clearPlayState() {
		if(mActivity!=null&&mSeekBarVideoProcess != null){
			mSeekBarVideoProcess.setProgress(0);
		}
	}
	
	/**
	 * Runs only on the small screen. Completion is logged and the share dialog closed. If
	 * Profile.from is 2 or 3 the activity finishes; otherwise play mode 1 plays the next video,
	 * mode 2 shows the end page for non-local play or finishes for local play, and mode 3 releases
	 * and, 100 ms later, resets tracking and plays the same video from 0.
	 */
	protected void playComplete(boolean auto) {
		if(mMediaPlayerDelegate != null && !mMediaPlayerDelegate.isFullScreen){
			if(mActivity != null){
			}
			ShareApi.closeShareDialog();
			((MainActivity) mActivity).getVideoFragment().playComplete();
			Track.setplayCompleted(true);
			if(!mMediaPlayerDelegate.isFullScreen){
				mMediaPlayerDelegate.onVVEnd();
			}
			clearPlayState();
			mMediaPlayerDelegate.isComplete = true;
			if (mMediaPlayerDelegate != null) {
				mMediaPlayerDelegate.onEnd();
				mMediaPlayerDelegate.setOrientionDisable();
			}
			if (Profile.from == 2||Profile.from == 3) {
				mMediaPlayerDelegate.finishActivity();
			} else {
				mMediaPlayerDelegate.isComplete = true;
				if (Profile.getPlayMode(mActivity) == 1) {
					playNextVideo(auto);
				} else if (Profile.getPlayMode(mActivity) == 2) {
					if(mMediaPlayerDelegate.videoInfo != null&&!"local".equals(mMediaPlayerDelegate.videoInfo.getPlayType())){
						goEndPage();
					}else{
						mMediaPlayerDelegate.finishActivity();
					}
				} else if(Profile.getPlayMode(mActivity) == 3){
					mMediaPlayerDelegate.release();

					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
								mMediaPlayerDelegate.videoInfo.IsSendVV = false;
								mMediaPlayerDelegate.videoInfo.setProgress(0);
								Track.init();
								Track.isRealVideoStarted = true;
								AnalyticsWrapper.playRequest(mActivity,
										mMediaPlayerDelegate.videoInfo.getVid(),
										mMediaPlayerDelegate.videoInfo.playType);
								if (Utils.hasInternet() && !Utils.isWifi()) {
									show3GDialog();
								} else {
									mMediaPlayerDelegate.start();
								}
								mMediaPlayerDelegate.onVVBegin();
							}
						}
					}, 100);
				}
			}
		}
	}

	/**
	 * Markers are cleared first. Offline, the next downloaded item plays; online with no next
	 * video, the end page appears. Album details play the fragment's next album entry, others play
	 * mNextVid, and any exception in that choice falls back to mNextVid. Next videos play with ads
	 * allowed and autoplay 1 only when auto is true.
	 */
	private void playNextVideo(boolean auto) {
		clearPointsView();
		if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null){
			if (!Utils.hasInternet()) {// 无网络
				playLocalNext(auto);
			} else {
				if (!mHasNext) {
					goEndPage();
				} else {
					try{
						if (TorteLioApi.VideoType.ALBUM == ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().getType()) {
							((MainActivity) mActivity).getVideoFragment().setIsReloadAll(true);
							((MainActivity) mActivity).getVideoFragment().getDetailBrief(
									((MainActivity) mActivity)
											.getVideoFragment().getAlbumNextVideoInfo(),
									"", mMediaPlayerDelegate.videoInfo.playlistCode);
							PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(
									((MainActivity) mActivity)
											.getVideoFragment().getAlbumNextVideoInfo());
							builder.setTudouQuality(4);
							builder.setPlaylistCode(mMediaPlayerDelegate.videoInfo.playlistCode);
							builder.setNoAdv(false).setFromYouku(false).setAutoPlay(auto?1:0);
							mMediaPlayerDelegate.playVideo(builder.build());
						} else {
							((MainActivity) mActivity).getVideoFragment().setIsReloadAll(true);
							((MainActivity) mActivity).getVideoFragment().getDetailBrief(mNextVid,
									"", mMediaPlayerDelegate.videoInfo.playlistCode);
							PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(mNextVid);
							builder.setTudouQuality(4);
							builder.setPlaylistCode(mMediaPlayerDelegate.videoInfo.playlistCode);
							builder.setNoAdv(false).setFromYouku(false).setAutoPlay(auto?1:0);
							mMediaPlayerDelegate.playVideo(builder.build());
						}
					}catch(Exception e){
						((MainActivity) mActivity).getVideoFragment().setIsReloadAll(true);
						((MainActivity) mActivity).getVideoFragment().getDetailBrief(mNextVid,
								"", mMediaPlayerDelegate.videoInfo.playlistCode);
						PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(mNextVid);
						builder.setTudouQuality(4);
						builder.setPlaylistCode(mMediaPlayerDelegate.videoInfo.playlistCode);
						builder.setNoAdv(false).setFromYouku(false).setAutoPlay(auto?1:0);
						mMediaPlayerDelegate.playVideo(builder.build());
					}
					((MainActivity) mActivity).getVideoFragment().getDetailLayout().getBottomView().setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Plays the download that follows the current id. With none, network play is released and
	 * marked unloaded, while local play finishes the activity.
	 */
	private void playLocalNext(boolean auto) {
		if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null){
			DownloadManager download = DownloadManager.getInstance();
			DownloadInfo info = download.getNextDownloadInfo(mMediaPlayerDelegate.videoInfo.getVid());
			if (info == null) {
				if (!"local"
						.equals(mMediaPlayerDelegate.videoInfo.getPlayType())) {
					mMediaPlayerDelegate.release();
					mMediaPlayerDelegate.setFirstUnloaded();
				} else {
					mMediaPlayerDelegate.finishActivity();
				}
			} else {
				PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(info.videoid);
				builder.setPlayType(PlayType.LOCAL_DOWNLOAD).setFromYouku(false).setAutoPlay(auto?1:0);
				mMediaPlayerDelegate.playVideo(builder.build());
			}
		}
	}
	
	/**
	 * Chooses the native or the timeout error resource by play type and passes it to alertRetry.
	 */
	public void showAlert() {
		if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null
				&& "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType())) {
			alertRetry(mActivity,
					R.string.player_error_native);
		} else {
			alertRetry(mActivity,
					R.string.Player_error_timeout);
		}
	}

	/**
	 * Does nothing if the activity is finishing. Otherwise, on the UI thread, it hides loading,
	 * releases the player, posts the restart page, and clears isStartPlay when not fullscreen.
	 */
	public void alertRetry(final Activity c, final int msgId) {
		if (!c.isFinishing()) {
			c.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideLoading();
					if(mMediaPlayerDelegate != null){
						mMediaPlayerDelegate.release();
					}
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showRestartPage();
						}
					});
					if (mMediaPlayerDelegate != null
							&& !mMediaPlayerDelegate.isFullScreen) {
						mMediaPlayerDelegate.isStartPlay = false;
					}

				}
			});
		}
	}

	/**
	 * No dialog is built while the fragment has closed the video or plays a cached one. Continue
	 * starts playback, logs it and sets the pause icons, swallowing any failure; the other button
	 * only closes the dialog.
	 */
	private void show3GDialog() {
		if (null != m3GBuilder && m3GBuilder.create().isShowing()) {
			return;
		}
		if(!((MainActivity) mActivity).getVideoFragment().mIsCloseVideo&&!((MainActivity) mActivity).getVideoFragment().getIsCache()){
			m3GBuilder = new AlertDialogWrapper.Builder(mActivity);
			m3GBuilder.setMessage("注意！正在使用数据流量，要继续观看嘛？");
			m3GBuilder.setPositiveButton("继续吧",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								dialog.dismiss();
								mMediaPlayerDelegate.start();
								AnalyticsWrapper.playContinue(mActivity,
										mMediaPlayerDelegate.videoInfo.getVid(),
										"200", UserUtil.getInstance()
												.getUserId());
								mImgPause.setImageResource(R.drawable.small_pause);
								mImgPauseBottom
										.setImageResource(R.drawable.small_pause);
							} catch (Exception e) {

							}
						}
					});
			m3GBuilder.setNegativeButton("不看了",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			m3GBuilder.show();
		}
	}

	public void setPlayBtnImage(boolean isPlay) {
		if (isPlay) {
			mImgPause.setImageResource(R.drawable.small_pause);
			mImgPauseBottom.setImageResource(R.drawable.small_pause);
		} else {
			mImgPause.setImageResource(R.drawable.small_play);
			mImgPauseBottom.setImageResource(R.drawable.small_play);
		}
	}

	/**
	 * A finishing activity just consumes the error, and offline errors show the no-internet panel.
	 * Otherwise the start flag is cleared, 3G is turned off in the fragment, and errors during ads
	 * or with the listed codes return right after the restart page. Other codes also show it, then
	 * fullscreen returns false and the rest use play-type handling.
	 */
	@Override
	public boolean onErrorListener(int what, int extra) {
		if (mActivity != null && mActivity.isFinishing()) {
			return true;
		}
		if (!Utils.hasInternet()) {
			showNoInternet();
			return true;
		}
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.isStartPlay = false;
			((MainActivity) mActivity).getVideoFragment().set3GDisable();

			if (mMediaPlayerDelegate.isADShowing) {
				showAlert();
				return true;
			}
			if (what == 1006 || what == 2004) {
				showAlert();
				return true;
			}
			if ((what == 1010)) {
				showAlert();
				Utils.showTips(R.string.Player_error_timeout);
				return true;
			}
			if ((what == 1009)) {
				showAlert();
				return true;
			}

			showAlert();

			if (mMediaPlayerDelegate.isFullScreen) {
				return false;
			}

			if ((what == 1010)) {
				Utils.showTips("咦，暂时没有获取到数据，请稍后再试。");
				 showAlert();
				 return true;
			}
			if ((what == 1009)
					&& mMediaPlayerDelegate.currentOriention == Orientation.VERTICAL) {
				playComplete(false);
				return true;
			}
			// For local files, each branch that does not return shows its message or completes,
			// then the player is released and the activity finishes.
			if (mMediaPlayerDelegate.videoInfo != null
					&& "local".equals(mMediaPlayerDelegate.videoInfo.playType)) {
				if (what == 1005) {
					playComplete(false);
				} else if (what == 1006) {
					Utils.showTips("本地文件已损坏");
				} else if (what == 1007) {
					Utils.showTips("播放器内部出错");
					mMediaPlayerDelegate.finishActivity();
				} else if (what == 1008) {
					playComplete(false);
					return true;
				} else if (what == 1009) {
					playComplete(false);
					return true;
				} else {
					Utils.showTips("本地文件已损坏");
				}
				mMediaPlayerDelegate.setFirstUnloaded();
				mMediaPlayerDelegate.release();
				mMediaPlayerDelegate.finishActivity();
				return true;
			} 
			else if (mMediaPlayerDelegate.videoInfo != null
					&& "net".equals(mMediaPlayerDelegate.videoInfo.playType)) {
				if (what == 1005) {
					if (Utils.hasInternet()) {
						Utils.showTips("咦，暂时没有获取到数据，请稍后再试。");
					}
				} else if (what == 1006) {
					if (Utils.hasInternet()) {
						Utils.showTips("咦，暂时没有获取到数据，请稍后再试。");
					}
				} else if (what == 1010) {
					if (Utils.hasInternet()) {
						Utils.showTips("咦，暂时没有获取到数据，请稍后再试。");
					}
				}
			}
		}
		if (mMediaPlayerDelegate.videoInfo != null
				&& mMediaPlayerDelegate.videoInfo.getVid() == null) {
		}
		return true;
	}

	/**
	 * Runs only on the small screen: hides loading, marks completion, resets the bar, locks
	 * orientation, and calls playComplete with auto set, so a next video autoplays.
	 */
	@Override
	public void onCompletionListener() {
		if (mMediaPlayerDelegate != null && !mMediaPlayerDelegate.isFullScreen) {
			super.onCompletionListener();
			hideLoading();
			mMediaPlayerDelegate.isComplete = true;
			if (mSeekBarVideoProcess != null) {
				mSeekBarVideoProcess.setProgress(0);
			}
			if (mMediaPlayerDelegate != null) {
				mMediaPlayerDelegate.onEnd();
				mMediaPlayerDelegate.setOrientionDisable();
			}
			
			playComplete(true);
		}
	}

	@Override
	public void OnSeekCompleteListener() {
		super.OnSeekCompleteListener();
	}
	
	/**
	 * Unlike setPointsView, this rebuilds markers regardless of fullscreen, given a bar wider than
	 * half the screen, and leaves isPonitViewInited unchanged.
	 */
	private void resetPoints() {
		if(mSeekBarVideoProcess.getWidth()>mScreenWidth/2){
			initPointView();
			resetPointViews();
		}
	}
	
	/**
	 * Applies the same max/35 window as setHotPointVisible to each marker and sets its icon.
	 */
	public void resetPointViews() {// 根据当前进度条的位置重置显示感叹号的控件
		for (ImageView pointView : pointViewList) {
			Point point = (Point) pointView.getTag();
			if (Math.abs(point.start - mSeekBarVideoProcess.getProgress()) <= (float) mSeekBarVideoProcess
					.getMax() / NEAR_POINT_MULTIPLE) {// 在一定的触碰区间内
				pointView.setClickable(false);
			} else {
				pointView.setClickable(true);
			}
			pointView.setImageResource(R.drawable.hotpoint);
		}
	}
	
	private void setPointsView() {
		if(mSeekBarVideoProcess.getWidth()>mScreenWidth/2 && mMediaPlayerDelegate!=null && mMediaPlayerDelegate.isFullScreen){
			isPonitViewInited = true;
			initPointView();
			resetPointViews();
		}
	}

	/**
	 * Converts a hot point's start in ms to a pixel offset along the marker line; e.g. a 900 px
	 * line at 300000 of 1800000 ms gives 150 px.
	 */
	private int getPointPos(double start) {
		int width = testImageViewLine.getWidth();
		int result = (int) (width * start / mSeekBarVideoProcess.getMax());
		return result;
	}
}
