/*
 * Main screen that hosts content pages in one container and a single video player fragment in
 * another, built on the Youku base player activity. Pages arrive as ShowFrgmentEvent posts on
 * EventBus and are added to the main container; onBackStackChanged keeps mFragmentBackCount in
 * step with the fragment back stack. When a page is opened from the video, stopVideo pauses
 * playback and records that page's name and stack position, and going back from that page calls
 * startVideo, which resumes only on an exact match. The back key is offered to the video fragment
 * first, then to the page stack, then to a minimized video, and only then to app exit. Share and
 * login callbacks, cache jumps and external tortelio-scheme links are also routed through here.
 */
package com.tortelio.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.baseproject.utils.Logger;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.DefaultChannelPage.Fragment.DefaultChannelFragment;
import com.tortelio.android.Detail.MyPlayFragmentStateListener;
import com.tortelio.android.Detail.fragment.VideoPlayFragment;
import com.tortelio.android.HomePage.fragment.MainFragment;
import com.tortelio.android.Share.NetBean.ShareStatisticsBean;
import com.tortelio.android.Share.NetBean.ShareStatisticsBeanResult;
import com.tortelio.android.Share.ShareManager;
import com.tortelio.android.Share.ShareStatistics;
import com.tortelio.android.Share.ShareUtil;
import com.tortelio.android.Share.SinaShare;
import com.tortelio.android.Share.TencentUiListener;
import com.tortelio.android.Share.WBEventType;
import com.tortelio.android.User.Utils.TencentLoginListener;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.InternetReceiver;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.event.ShowFrgmentEvent;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as its own back-stack listener in onCreate, and as an EventBus subscriber from
 * onCreate until onDestroy; it also receives Weibo share responses through onResponse.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends YoukuBasePlayerActivity implements
		FragmentManager.OnBackStackChangedListener, IWeiboHandler.Response {

	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Assigned near the end of onCreate and later used by onNewIntent and the Weibo event handler.
	 */
	public ShareManager shareManager;

	/**
	 * Registered in onCreate and unregistered in closeActivity.
	 */
	private InternetReceiver internetReceiver;
	/**
	 * Set to true by stopVideo and back to false at the start of startVideo.
	 */
	public boolean mIsStop = false; // 视频是否因打开其他 fragment 而被停止
	/**
	 * Passed to the video fragment in initVideoFragment. Maximized and fullscreen states enable
	 * orientation switching, while minimized and closed states disable it.
	 */
	private MyPlayFragmentStateListener myPlayFragmentStateListener = new MyPlayFragmentStateListener() {

		@Override
		public void onMax() { // 视频容器进入最大化，也就是全屏播放状态
			Logger.d(TAG, "orientation onMax ");
			setOrientionEnable();
		}

		@Override
		public void onMini() { // 视频容器进入最小化，也就是视频窗口状态
			Logger.d(TAG, " orientation onMini");
			setOrientionDisable();
		}

		@Override
		public void onFullscreen() { // 视频区域的全屏按钮，进入全屏播放状态
			Logger.d(TAG, "orientation onFullscreen");
			setOrientionEnable();
		}

		@Override
		public void onSmallscreen() { // 视频区域的小屏按钮，进入窗口播放状态
			Logger.d(TAG, "orientation onSmallscreen");
			// Orientation is enabled only when the container is shown and the player is in its
			// default state or not minimized; otherwise the current setting is left as it is.
			if (mVideoContainer.getVisibility() == View.VISIBLE) { // 视频容器可见
				if (mVideoPlayFragment.isDefState
						|| !mVideoPlayFragment.isMinimized()) { // 非最小化窗口，才允许竖屏切换
					Logger.d(TAG, "orientation onSmallscreen Enable");
					setOrientionEnable();
				}
			}

		}

		@Override
		public void onCloseVideo() {
			setOrientionDisable();
		}
	};

	/** fragment管理类 **/
	private FragmentManager mFragmentManager;

	/**
	 * Created once in initVideoFragment and set to null in onDestroy, so callbacks that may run
	 * after destroy check it for null.
	 */
	private VideoPlayFragment mVideoPlayFragment;
	/**
	 * Hidden by initVideoFragment and dismissVideoFragment, and shown by showVideoFragment and
	 * startVideo.
	 */
	private View mVideoContainer;

	/** 被其他 fragment 打断时保存的视频播放状态 **/
	private FragmentPopBackStackEvent mFragmentPopBackStackEvent;

	/** 当前fragment栈 数量 **/
	private int mFragmentBackCount;

	// 播放的uri
	private String mUri;

	/**
	 * Order matters here: the layout must exist before initVideoFragment looks up video_container,
	 * and the back-stack listener is attached before any page can be pushed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		registerInternetReceiver();
		// 注册EventBus
		EventBus.getDefault().register(this);

		// The home page replaces the container contents without a back-stack entry, so the back
		// count stays at 0 while it is shown.
		showMainFragmet(new MainFragment());
		initDownloadManager();
		/** fragment管理类 **/
		mFragmentManager = getSupportFragmentManager();
		// Keeps mFragmentBackCount equal to the back-stack entry count after each commit is
		// executed.
		mFragmentManager.addOnBackStackChangedListener(this);

		initVideoFragment();

		initShareManager(MainActivity.this, savedInstanceState);
	}

	/**
	 * 下载管理器
	 */
	private void initDownloadManager() {
		DownloadManager mDownload = DownloadManager.getInstance();
		mDownload.startNewTask();
	}

	// 初始化分享
	private void initShareManager(MainActivity activity, Bundle savedInstanceState) {
		shareManager = ShareManager.getInstance();
		shareManager.initShareSDK(activity, savedInstanceState);
		ShareUtil.initTencent(activity);// 初始化qq
		TencentUiListener.getInstance().setActivity(activity);
		ShareStatistics.getInstance(); // 初始化分享统计
	}

	/**
	 * Player callbacks from the base activity are forwarded to the video fragment. This relies on
	 * initVideoFragment having run in onCreate.
	 */
	@Override
	public void onFullscreenListener() {
		mVideoPlayFragment.onFullscreenListener();
	}

	@Override
	public void onSmallscreenListener() {
		mVideoPlayFragment.onSmallscreenListener();
	}

	@Override
	public void onInitializationSuccess(YoukuPlayer player) {
		super.onInitializationSuccess(player);
		mVideoPlayFragment.onInitializationSuccess(player);
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void eventAddFragmentToMain(ShowFrgmentEvent event) {
		if (event.getFragment() == null) {
			throw new NullPointerException(
					"MainActivity -- addFragmentToMain -- Fragment can not be null");
		}
		Fragment fragment = event.getFragment();
		if (event.isForPlay()) {
			// 用于播放,需要最小化准备播放，不主动播放
			if (getMediaPlayerDelegate().isFullScreen) {
				goSmall();
				getVideoFragment().goMinFromMax();
			} else {
				getVideoFragment().goMin();
			}

		}
		// Only DefaultChannelFragment and CachePageFragment are merged. When the top page has the
		// same type, it receives the new arguments through onChangeUpdata instead of gaining a
		// duplicate above it.
		boolean isAdd = true;
		// 栈顶已是同类型的 fragment 时只更新其内容，不重复添加
		if (fragment instanceof DefaultChannelFragment
				|| fragment instanceof CachePageFragment) {
			// Any exception here leaves isAdd true, so the new fragment is then added the normal
			// way.
			try {
				Fragment taskTopFragment = getTaskTopFragment();
				if (taskTopFragment != null) {
					if ((taskTopFragment instanceof DefaultChannelFragment && fragment instanceof DefaultChannelFragment)
							|| (taskTopFragment instanceof CachePageFragment && fragment instanceof CachePageFragment)) {
						((TorteLioBaseFragment) taskTopFragment)
								.onChangeUpdata(fragment.getArguments());
						isAdd = false;
					}
				}
			} catch (Exception e) {
			}
		}
		if (isAdd) {
			if (mFragmentManager == null)
				mFragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = mFragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.main_container, fragment);
			// Without isCanCallback the page gets no back-stack entry, so the back key will not
			// pop it and mFragmentBackCount does not change.
			if (event.isCanCallback()) {
				fragmentTransaction.addToBackStack(null);
			}
			fragmentTransaction.commit();
		}

		// 从videoFragment打开的其他 fragment
		if (event.isFromVideoFragment()) {
			// The commit runs asynchronously, so the count has not risen yet. Count + 1 is the
			// position this page will hold once its entry is on the stack; for example, opened
			// from home at count 0, it is recorded as 1.
			stopVideo(fragment.getClass().getSimpleName(),
					mFragmentBackCount + 1);
		}

	}

	private void showMainFragmet(Fragment fragment) {
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		mFragmentManager.beginTransaction().replace(R.id.main_container,
				fragment).commit();
	}

	/**
	 * Packs the arguments into a bundle for the video fragment, shows the container and starts
	 * playback. Note that isFromPost is stored under the fullscreen key.
	 */
	public void showVideoFragment(String videoid, String showId, String plist,
			int point, TorteLioApi.VideoType type, boolean isCache, boolean isDetailClick, boolean isFromPost) {
		Bundle bundle = new Bundle();
		bundle.putString("video.videoid.key", videoid);
		bundle.putString("video.albumid.key", showId);
		bundle.putString("video.plist.key", plist);
		bundle.putInt("video.point.key", point);
		bundle.putBoolean("video.fullscreen.key", isFromPost);
		if (type != null) {
			// The type is stored by enum ordinal, so the reader must map it back using the same
			// enum order. A null type leaves the key absent.
			bundle.putInt("video.type.key", type.ordinal());
		}
		bundle.putBoolean("video.cache.key", isCache);
		mVideoPlayFragment.getIntentData(bundle);
		if (mVideoContainer != null) {
			mVideoContainer.setVisibility(View.VISIBLE);
		}
		mVideoPlayFragment.setIsReloadAll(isDetailClick);
		mVideoPlayFragment.hideBottomView();
		mVideoPlayFragment.playVideo();
		Logger.d(TAG, "mini?:" + mVideoPlayFragment.isMinimized());
		if (mVideoPlayFragment.isDefState
				|| !mVideoPlayFragment.isMinimized()) { // 非最小化窗口，允许竖屏切换
			setOrientionEnable();
		}
	}

	/**
	 * Only hides the container; playback itself is not paused or closed here.
	 */
	public void dismissVideoFragment() {
		if (mVideoContainer != null) {
			mVideoContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Reuses an existing fragment if there is one, and otherwise creates it and attaches the state
	 * listener. It then places the fragment in video_container and keeps the container hidden
	 * until a video is shown.
	 */
	public void initVideoFragment() {
		mVideoContainer = findViewById(R.id.video_container);
		if (mVideoPlayFragment == null) {
			mVideoPlayFragment = new VideoPlayFragment();
			mVideoPlayFragment
					.setPlayFragmentStateListener(myPlayFragmentStateListener);
		}
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		mFragmentManager.beginTransaction()
				.replace(R.id.video_container, mVideoPlayFragment).commit();
		mVideoContainer.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
				|| newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES) {
		}
	}

	@Override
	public void setPadHorizontalLayout() { // pad横屏样式
	}

	/**
	 * Clears the fragment reference and stops receiving EventBus events.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoPlayFragment = null;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The null check matters because onDestroy clears mVideoPlayFragment.
	 */
	@Override
	public void onQualitySmoothChangeStart(int quality) {
		// 开始清晰度切换。
		if (mVideoPlayFragment != null) {
			mVideoPlayFragment.onQualitySmoothChangeStart(quality);
		}
	}

	@Override
	public void onQualitySmoothChangeEnd(int quality) {
		// 清晰度切换结束。
		if (mVideoPlayFragment != null) {
			mVideoPlayFragment.onQualitySmoothChangeEnd(quality);
		}
	}

	/** fragment 后退事件 **/
	@SuppressWarnings("unused")
	@Subscribe
	public void fragmentBackStackEvent(FragmentPopBackStackEvent event) {
		Logger.d("zc_tag",
				"fragmentBackStackEvent : " + event.getFragmentSimpleName());
		// Acts only when stopVideo has saved a state. Exceptions from startVideo are ignored, so a
		// mismatch or failure leaves the video stopped.
		if (mFragmentPopBackStackEvent != null)
			try {
				startVideo(event.getFragmentSimpleName(), mFragmentBackCount);
			} catch (Exception e) {
			}

	}

	/**
	 * 所有按键，交给当前显示的fragment处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.d("zc_tag", "MainActivity : onKeyDown"
				+ Log.getStackTraceString(new Throwable()));
		if (mVideoContainer.getVisibility() == View.VISIBLE
				&& mVideoPlayFragment != null
				&& mVideoPlayFragment.onKeyDown(keyCode, event)) {
			return true;
		}
		// Requiring repeat count 0 means a held back key acts only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 后退事件responder规则，优先给fragment回退栈，依次给视频容器，最后给退出程序
			if (mFragmentBackCount > 0)
				// 当fragment回退栈有界面的时候，把前一个fragment弹出回退栈
				try {
					// The top page may consume back itself. If it does not, any video stopped for
					// this page is resumed, and then the stack is popped.
					Fragment taskTopFragment = getTaskTopFragment();
					if (taskTopFragment != null
							&& taskTopFragment instanceof TorteLioBaseFragment) {
						TorteLioBaseFragment baseFragment = (TorteLioBaseFragment) taskTopFragment;
						if (!baseFragment.onKeyDown(keyCode, event)) {
							if (mFragmentPopBackStackEvent != null) {
								// This is called with the count before the pop, which matches the
								// position stopVideo recorded. For example, the page opened at
								// count 0 was recorded as 1, and the count is 1 while that page is
								// on top.
								startVideo(baseFragment.getClass()
										.getSimpleName(), mFragmentBackCount);
							}
							mFragmentManager.popBackStack();
						}
					}
					return true;
				} catch (Exception e) {
					Logger.e("TAG", "回退fragment栈时，强制转换或退出栈异常");
				} finally {
					return true;
				}
			else if (mVideoContainer.getVisibility() == View.VISIBLE
					&& mVideoPlayFragment != null
					&& mVideoPlayFragment.isMinimized()) {// 视频窗口在最小化模式，直接关闭
				// 只窗口播放才进入退出视频
				mVideoPlayFragment.closeVideo();
				// Back closes a minimized video before it ever reaches app exit.
				return true;
			} else {
				// Exit proceeds only when Utils.isConfirmedExit returns true; the key is consumed
				// either way.
				if (Utils.isConfirmedExit()) {
					exit();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/** 开始播放视频 **/
	private void startVideo(String fragmentSimpelName, int location)
			throws Exception {
		Logger.d("zc_tag", "startVideo");
		mIsStop = false;
		// 只有回退到停止视频时记录的 fragment 和栈位置，才恢复播放
		if (fragmentSimpelName.equals(mFragmentPopBackStackEvent
				.getFragmentSimpleName())
				&& location == mFragmentPopBackStackEvent.getBackStackLocation()) {
			mVideoContainer.setVisibility(View.VISIBLE);
			if (mFragmentPopBackStackEvent.isFullScreen()) {
				goFullScreen();
			}
			setOrientionEnable();
			// stopVideo sets mIsPause to true when the video was not playing at that moment, so a
			// video that was already paused stays paused here.
			if (!mVideoPlayFragment.getIsPause())
				getMediaPlayerDelegate().start();
			if (mFragmentPopBackStackEvent != null)
				mFragmentPopBackStackEvent.clear();
		}
	}

	/** 停止播放视频 **/
	private void stopVideo(String fragmentSimpelName, int location) {
		Logger.d("zc_tag", "stopVideo");
		mIsStop = true;
		mVideoContainer.setVisibility(View.GONE);
		if (getMediaPlayerDelegate().isPlaying()) {
			mVideoPlayFragment.mIsPause = false;
		} else {
			mVideoPlayFragment.mIsPause = true;
		}
		getMediaPlayerDelegate().pause();
		// 保存播放状态。

		boolean isFullScreen = getMediaPlayerDelegate().isFullScreen;
		// The flag was read before goSmall, so the saved state still reflects the mode the video
		// had before it was stopped.
		if (isFullScreen) {
			goSmall();
		}
		setOrientionDisable();

		if (mFragmentPopBackStackEvent == null) {
			mFragmentPopBackStackEvent = new FragmentPopBackStackEvent(
					fragmentSimpelName, location, isFullScreen);
		} else {
			mFragmentPopBackStackEvent.setFragmentSimpleName(fragmentSimpelName);
			mFragmentPopBackStackEvent.setBackStackLocation(location);
			mFragmentPopBackStackEvent.setFullScreen(isFullScreen);
		}
	}

	@Override
	public void onBackStackChanged() {
		// Runs after each back-stack commit executes, which is why eventAddFragmentToMain cannot
		// read the new count right away.
		mFragmentBackCount = mFragmentManager.getBackStackEntryCount();
		Logger.d("zc_tag", "onBackStackChanged mFragmentBackCount:"
				+ mFragmentBackCount);
	}

	public VideoPlayFragment getVideoFragment() {
		return mVideoPlayFragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 分享回调
		try {
			setIntent(intent);
			shareManager.onNewIntent(MainActivity.this, intent);
			// 缓存跳转 如缓存列表播放，缓存推送播放等
			int tab = intent.getIntExtra(CachePageFragment.key, -1);
			// The -1 default means the intent carries no cache extra; a value of 0 or more
			// triggers playback from the cache page.
			if (intent != null && tab >= 0) {
				// 从缓存跳转到播放视频
				intent.getIntExtra(CachePageFragment.key, -1);
				intent.getStringExtra("videoId");
				TorteLioApi.goCacheForPlay(tab);
			}
			// 外部 scheme 跳转播放
			mUri = processScheme();
			if (!TextUtils.isEmpty(mUri)) {
				getVideoId(mUri);
				String vid = getVideoId(mUri);
				String showid = getAlbumId(mUri);
				// If the link has no itemcode, the video currently loaded in the player is
				// replayed through TorteLioApi.playVideo.
				if (TextUtils.isEmpty(vid) && getMediaPlayerDelegate() != null
						&& getMediaPlayerDelegate().videoInfo != null) {
					vid = getMediaPlayerDelegate().videoInfo.getVid();
					showid = getMediaPlayerDelegate().videoInfo.getShowId();
				}
				TorteLioApi.playVideo(this,
						vid,
						showid,
						"", -1, false);
			}
		} catch (Exception e) {
		}

	}

	public String getVideoId(String mUri) {
		String tidString = null;
		String itemcode = null;
		int startIndex = mUri.indexOf("itemcode");
		if (startIndex != -1) {
			int endIndex = mUri.indexOf("&", startIndex);
			if (endIndex != -1) {
				itemcode = mUri.substring(startIndex
						+ ("itemcode".length() + 1), endIndex);
			} else {
				endIndex = mUri.length();
				itemcode = mUri.substring(startIndex
						+ ("itemcode".length() + 1), endIndex);
			}
			tidString = itemcode;
		}
		return tidString;
	}

	public String getAlbumId(String mUri) {
		String tidString = null;
		String itemcode = null;
		int startIndex = mUri.indexOf("albumid");
		if (startIndex != -1) {
			int endIndex = mUri.indexOf("&", startIndex);
			if (endIndex != -1) {
				itemcode = mUri.substring(startIndex
						+ ("albumid".length() + 1), endIndex);
			} else {
				endIndex = mUri.length();
				itemcode = mUri.substring(startIndex
						+ ("albumid".length() + 1), endIndex);
			}
			tidString = itemcode;
		}
		return tidString;
	}

	/**
	 * Share results are forwarded only when resultCode is -1, the value of Activity.RESULT_OK.
	 * Login results are forwarded whatever the result code is, and every result is also passed to
	 * SinaShare.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// QQ 分享回调
		if (requestCode == 10104
				|| requestCode == 10103) {
			if (resultCode == -1) {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						TencentUiListener.getInstance());
			}
		}
		// QQ 登录回调
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					TencentLoginListener.getInstance());
		}

		SinaShare.getInstance().authorizeCallBack(requestCode, resultCode,
				data);
	}

	@Subscribe
	public void onEventMainThread(WBEventType event) {
		Logger.d("share", "onEventMainThread  WBEventType");
		Bundle mBundle = event.getBundle();
		if (mBundle != null) {
			shareManager.handleWBEventType(mBundle);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		Logger.d("share", "WB=====onResponse=" + baseResp.errCode);
		switch (baseResp.errCode) {
		case 0:
			Utils.showTips(R.string.weibosdk_demo_toast_share_success);
			if (ShareStatistics.getInstance().getType() == 6) {
				getShareStatisticsData(null,
						ShareStatistics.getInstance().getItemCode());
			}
			break;
		case 1:
			Utils.showTips(R.string.weibosdk_demo_toast_share_canceled);
			break;
		case 2:
			Utils.showTips(R.string.weibosdk_demo_toast_share_failed);
			break;
		}
	}

	// 分享统计
	public void getShareStatisticsData(String post_id, String item_code) {
		IBeanLoader<ShareStatisticsBeanResult> beanLoader = new BeanLoaderImpl<>(
				this.getApplicationContext());
		beanLoader
				.setCallback(new IBeanLoader.ILoadCallback<ShareStatisticsBeanResult>() {
					@Override
					public void onCacheComplete(IBeanLoader.LoadState loadState,
							ShareStatisticsBeanResult result) {

					}

					@Override
					public void onContentChange() {

					}

					@Override
					public void onHttpComplete(IBeanLoader.LoadState loadState,
							ShareStatisticsBeanResult result) {
						Log.d("share 统计", "loadState=" + loadState);
						if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
						}
					}
				});
		beanLoader.loadHttp(new ShareStatisticsBean(post_id, item_code));
	}

	/**
	 * When a download is still running, the user chooses between leaving the app and keeping it in
	 * the background; otherwise the app closes at once.
	 */
	private void exit() {
		if (DownloadManager.getInstance().hasDownloadingTask()) {
			showExitDialog("有视频正在缓存，是否确定退出？", "退出", "后台缓存");
		} else {
			closeActivity();
		}
	}

	/**
	 * Unregisters the network receiver, finishes this activity and then calls the application-wide
	 * exit.
	 */
	public void closeActivity() {
		unRegisterInternetReceiver();
		finish();
		TorteLioApplication.exit();
	}

	/**
	 * The positive button fully closes the app. The negative button only moves the task to the
	 * background, so the activity and its downloads stay alive.
	 */
	private void showExitDialog(String bodyStr, String leftButStr,
			String rightButStr) {
		AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(
				this);
		builder.setMessage(bodyStr);
		builder.setPositiveButton(leftButStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						closeActivity();
					}
				});
		builder.setNegativeButton(rightButStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 当前 程序退出到后台
						moveTaskToBack(true);
					}
				});
		builder.show();
	}

	/**
	 * Captured in onPause and read in onResume.
	 */
	private boolean mIsPlaying = false; // onPause 的时候是否在播放

	@Override
	protected void onPause() {
		TorteLioApi.endSession(this, UserUtil.getInstance().getUserId());
		if (getMediaPlayerDelegate().isPlaying()) {
			mIsPlaying = true;
		} else {
			mIsPlaying = false;
		}
		mVideoPlayFragment.mPluginFullscreen.setPlayBtnImage(false);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TorteLioApi.startSession(this, this.getClass().getName(),
				UserUtil.getInstance().getUserId());
		// A video that was playing at pause time is paused again on resume rather than restarted.
		if (mIsPlaying) {
			getMediaPlayerDelegate().pause();
		}
	}

	private String processScheme() { // 处理外部调用启动应用
		// Returns an empty string when there is no intent or its scheme is not "tortelio", so
		// callers skip the scheme handling.
		Intent intent = getIntent();
		String uri = "";
		if (intent == null) {
			return uri;
		}
		String scheme = intent.getScheme();
		if (!"tortelio".equals(scheme)) {
			return uri;
		}
		// getData is assumed non-null for a tortelio-scheme intent; a null here throws, and
		// onNewIntent catches it.
		Uri intentUri = intent.getData();
		uri = intentUri.toString();
		return uri;
	}

	private Fragment getTaskTopFragment() throws Exception {
		// The page on top of the main container: the one added there last and not yet removed.
		return mFragmentManager.findFragmentById(R.id.main_container);

	}

	// 监听网络变化 开始
	private void registerInternetReceiver() {
		// Listens for connectivity-change broadcasts for as long as the receiver is registered.
		internetReceiver = new InternetReceiver();
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(internetReceiver, intentFilter);
	}

	private void unRegisterInternetReceiver() {
		if (internetReceiver != null)
			unregisterReceiver(internetReceiver);
	}
	// 监听网络变化 结束
}
