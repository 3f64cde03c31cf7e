/*
 * Hosts the video player inside a draggable panel that can be maximized, minimized to a small
 * floating window or swiped away, with a detail area below it. onCreate installs hooks on the
 * player delegate for history, user, pay, cache and language, and registers for headset and
 * battery broadcasts. initView binds the panel, player view and detail layout.
 * onInitializationSuccess then supplies the delegate and the small and fullscreen plugins that
 * most later methods dereference. playVideo builds a play request from the ids read by
 * getIntentData, starts playback and asks DetailLayout for detail data, whose DetailModel
 * callbacks fill in next-video, favourite and ticket state. A connectivity receiver registered in
 * onResume stops online playback on mobile data unless allowed, and the panel callbacks swap
 * system and video screen brightness as the player moves between maximized, minimized and closed.
 */
package com.tortelio.android.Detail.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Profile;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadUtils;
import com.eltevel.download.sdk.OnPreparedCallback;
import com.eltevel.pgc.draggablepanel.DraggableListener;
import com.eltevel.pgc.draggablepanel.DraggableView;
import com.eltevel.pgc.draggablepanel.MaskImgListener;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.Detail.DetailLayout;
import com.tortelio.android.Detail.DetailModel;
import com.tortelio.android.Detail.DetailUtil;
import com.tortelio.android.Detail.FavorService;
import com.tortelio.android.Detail.NetBeans.DetailAlbumRecommendResult;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoRecommendResult;
import com.tortelio.android.Detail.PlayFragmentStateListener;
import com.tortelio.android.Detail.PluginFullScreen.PluginFullScreen;
import com.tortelio.android.Detail.PluginSmall.PluginSmall;
import com.tortelio.android.Detail.TicketPayDialog;
import com.tortelio.android.Detail.VideoInfo;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareApi;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Fragment.LoginState;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;
import com.youku.Youku;
import com.youku.player.apiservice.ICacheInfo;
import com.youku.player.apiservice.ILanguageCode;
import com.youku.player.apiservice.IPayCallBack;
import com.youku.player.apiservice.IStartCacheCallBack;
import com.youku.player.apiservice.IUserInfo;
import com.youku.player.apiservice.IVideoHistoryInfo;
import com.youku.player.base.PlayType;
import com.youku.player.base.PlayerController;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.module.PayInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoHistoryInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.SimpleMsgResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener and as the callback target for DetailModel results, DraggableView
 * position changes, DetailLayout events and mask-image events, so many public methods below are
 * driven by those components rather than by the hosting activity.
 */
public class VideoPlayFragment extends TorteLioBaseFragment implements View.OnClickListener, DetailModel.Callbacks, DraggableListener, DetailLayout.Callbacks, MaskImgListener {

    private static final float MINI_PLAY_PADDING = 6.5F;

    /**
     * Plugin display-state codes; of these, this class uses only PLUGIN_SHOW_NOT_SET, which it
     * passes to the activity's updatePlugin when a paid video fails to load.
     */
    public static final int PLUGIN_SHOW_AD_PLAY = 1;

    public static final int PLUGIN_SHOW_SMALL_PLAYER = 2;

    public static final int PLUGIN_SHOW_FULLSCREEN_PLAYER = 3;

    public static final int PLUGIN_SHOW_FULLSCREEN_ENDPAGE = 4;

    public static final int PLUGIN_SHOW_IMAGE_AD = 5;

    public static final int PLUGIN_SHOW_INVESTIGATE = 6;

    public static final int PLUGIN_SHOW_NOT_SET = 7;

    public static final int PLUGIN_SHOW_MID_AD_PLAY = 8;

    public static final int PLUGIN_SHOW_PAUSE_AD = 9;

    /**
     * Null until getIntentData or setVideoType sets it; getIntentData overwrites it only when the
     * type key holds 0, 1 or 2.
     */
    private TorteLioApi.VideoType mVideoType = null;

    private YoukuBasePlayerActivity mActivity;

    private DraggableView mDraggableView;

    private YoukuPlayerView mYoukuPlayerView;

    private YoukuPlayer mYoukuPlayer;

    /**
     * Obtained from the activity in onInitializationSuccess and null before that; playback, seek,
     * close and caching methods here all dereference it, so that call has to come first.
     */
    private MediaPlayerDelegate mediaPlayerDelegate;

    /**
     * Optional listener told about fullscreen, small-screen, minimize, maximize and close
     * transitions; each call site null-checks it.
     */
    private PlayFragmentStateListener mPlayFragmentStateListener;

    /**
     * These two flags settle the order between onBindVideoDetail and onGetNextVideoInfo: whichever
     * result arrives second applies the UGC next-video rule. startBinding resets both for each new
     * detail load.
     */
    private boolean mNextVideoGetted = false;

    private boolean mIsNeedUpdateNextVideo = false;

    /**
     * Reset to false by startBinding and set from outside through setForbidenComment.
     */
    private boolean mIsForbidenComment = false;

    /**
     * Bundle keys read by getIntentData; VIDEO_TYPE_KEY carries an int (0 album, 1 playlist, 2
     * UGC) and VIDEO_POINT_KEY the start point handed to the play request builder.
     */
    public static final String VIDEO_VIDEOID_KEY = "video.videoid.key";

    public static final String VIDEO_ALBUMID_KEY = "video.albumid.key";

    public static final String VIDEO_PLIST_KEY = "video.plist.key";

    public static final String VIDEO_POINT_KEY = "video.point.key";

    public static final String VIDEO_TYPE_KEY = "video.type.key";

    public static final String VIDEO_CACHE_KEY = "video.cache.key";

    public static final String VIDEO_FULLSCREEN_KEY = "video.fullscreen.key";

    private PluginSmall mPluginSmall;

    public PluginFullScreen mPluginFullscreen;

    public String mVideoId;

    private String mPlist;

    private String mAlbumId;

    /**
     * True once the favourite state of the current video is known. onVideoInfogetting clears it,
     * so each new video triggers one isVideoFaved query from onVideoInfoGetted or setFavBtn.
     */
    private boolean mIsFavGettd = false;

    private boolean mIsVideoFaved = false;

    /**
     * Last connectivity seen by networkReceiver: 0 before any handled broadcast, 1 for Wi-Fi, 2
     * for a non-Wi-Fi connection.
     */
    private int mNetState = 0;

    public boolean SETTING_ALLOW_PLAY_ON_3G = false;

    /**
     * Toggled through set3GEnable and set3GDisable; playVideo clears it on every call that gets
     * past the no-internet check.
     */
    private boolean m3GEnable = false;

    private static final int NET_WORK_CHANGE_TIPS_DELAYED = 5 * 1000;

    /**
     * Starts true, becomes false in onMinimized and returns to true in closeVideo.
     */
    public boolean isDefState = true;

    private boolean mIsFav = false;

    /**
     * True until playVideo runs and again after closeVideo; setVideoVisibility leaves playback
     * alone while it is true.
     */
    public boolean mIsCloseVideo = true;

    public boolean mIsPause = false;

    public boolean mWillGoMin = false;

    private String mNextVid = "";

    /**
     * System brightness mode and level captured at each playVideo call and written back by
     * closeVideo and onMinimized.
     */
    private int mScreenModeSys;

    private int mScreenBrightSys;

    /**
     * Brightness in use while watching, captured when the player leaves the maximized state; -100
     * means never captured, and onMaximized re-applies the pair only when the level is not -100.
     */
    private int mScreenModeVideo = -100;

    private int mScreenBrightVideo = -100;

    /**
     * Set true by onMinimized and false by onMaximized.
     */
    public boolean mIsMin = false;

    /**
     * Set by playComplete and cleared when onVideoInfoGetted runs for the next video; while set,
     * getCurrentVid reports the pending next vid and mHandler keeps re-posting.
     */
    private boolean mIsComplete = false;

    /**
     * Bound to the looper of the thread that creates the fragment. Each handled message re-posts
     * message 0 after 100 ms while mIsComplete is true, so once started the loop continues until
     * onVideoInfoGetted clears the flag; it does no other work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mIsComplete) {
                mHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * When true, seekTo restarts the stream through playOnErrorState instead of calling start().
     */
    public boolean mIsError = false;

    /**
     * Set when networkReceiver released playback because of mobile data, so that the Wi-Fi branch
     * knows to restart it.
     */
    public boolean is3GPause = false;

    // 网络切换：移动网络下未允许3G播放时暂停，切回WiFi时恢复
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Acts only on connectivity broadcasts while a delegate exists, the current video is
            // not local and some connection is up, so a broadcast reporting lost connectivity
            // changes nothing here. The receiver is registered in onResume and unregistered in
            // onDestroy.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && mediaPlayerDelegate != null && !isLocalPlay()
                    && Utils.hasInternet()) {
                if (!Utils.isWifi()) {
                    if (!isLocalPlay()) {
                        if (mNetState == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Utils.hasInternet() && !Utils.isWifi()) {
                                    }
                                }
                            }, NET_WORK_CHANGE_TIPS_DELAYED);
                        }
                        // Recorded before the preference check, so a later Wi-Fi broadcast sees
                        // the switch even when playback was allowed to continue on mobile data.
                        mNetState = 2;
                        // With the allowONline3G preference off (its default is false), the
                        // delegate is released, danmaku hidden and both plugins show the
                        // mobile-data prompt; is3GPause marks that this receiver caused the stop.
                        if (!TorteLioApplication.getPreferenceBoolean("allowONline3G", false)) {
                            mediaPlayerDelegate.release();
                            if (mActivity.getDanmakuManager() != null) {
                                mActivity.getDanmakuManager().hideDanmaku();
                            }
                            if (mPluginSmall != null) {
                                mPluginSmall.show3G();
                            }
                            if (mPluginFullscreen != null) {
                                mPluginFullscreen.show3G();
                            }
                            is3GPause = true;
                        }
                    }
                } else {
                    if (mNetState == 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.hasInternet() && Utils.isWifi()) {
                                }
                            }
                        }, NET_WORK_CHANGE_TIPS_DELAYED);
                    }
                    // Back on Wi-Fi only a stop caused by this receiver is resumed; both plugins
                    // then drop their mobile-data and no-internet prompts whether or not playback
                    // was stopped.
                    mNetState = 1;
                    if (is3GPause) {
                        mediaPlayerDelegate.start();
                        mPluginSmall.setPlayBtnImage(true);
                        mPluginFullscreen.setPlayBtnImage(true);
                        is3GPause = false;
                    }
                    if (mPluginSmall != null) {
                        mPluginSmall.hide3G();
                        mPluginSmall.hideNoInternet();
                    }
                    if (mPluginFullscreen != null) {
                        mPluginFullscreen.hide3G();
                        mPluginFullscreen.hideNoInternet();
                    }
                }
            }
        }
    };

    /**
     * When set, the next qualifying login event replays the current video without reloading
     * detail, then clears the flag.
     */
    public boolean mIsNeedReply = false;

    /**
     * Read from the bundle. When true, the back key in fullscreen closes the video instead of
     * returning to small screen, and onFullscreenListener does not notify the state listener.
     */
    public boolean mIsNeedFullScreen;

    /**
     * Start position handed to setPoint in every online request built by playVideo;
     * replayWhenStateChange overwrites it with the current progress, and playLocalVideoNext skips
     * it when it is -1.
     */
    private int mPoint;

    private ImageView mImgBack;

    private ImageView mImgCloseMin;

    private ImageView mImgCloseMinClick;

    private DetailLayout mDetailLayout;

    private DetailBriefResult mDetailBriefResult;

    private DetailVideoListResult mDetailVideoListResult;
    private DetailVideoRecommendResult mDetailVideoRecommend;

    private DetailAlbumRecommendResult mDetailAlbumRecommend;

    /**
     * Ticket count and code from the last onGetTicketList; a failed query resets them to 0 and an
     * empty code. The code is passed to TicketPayDialog in showPayDialog.
     */
    private int mTicketCount;

    private String mTicketCode;

    /**
     * Last PayInfo received by the pay hook installed in initPlayer; replayWhenStateChange
     * forwards it to both plugins for non-VIP users.
     */
    private PayInfo mPayInfo;

    private AddCommentListener mAddCommentListener;

    /**
     * The DetailModel has to exist before registerReceiver because it is itself the
     * BroadcastReceiver for the headset and battery intents, with this fragment as its callback.
     * EventBus registration here pairs with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivity = (YoukuBasePlayerActivity) getActivity();
        mDetailModel = new DetailModel();
        mDetailModel.setCallback(this);
        //加入广播接
        IntentFilter tIntentFilter = new IntentFilter();
        tIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        tIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mActivity.registerReceiver(mDetailModel, tIntentFilter);

        // initPlayer replaces static hooks on MediaPlayerDelegate, so the most recently created
        // fragment is the one those hooks capture.
        initPlayer();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_play;
    }

    /**
     * The cover view is sized to the full device width at 16:9, e.g. a width of 1080 gives
     * 1080*9/16 = 607 with integer division. The close-min image starts fully transparent;
     * onMinimized makes it opaque and its click target clickable.
     */
    @Override
    public void initView() {

        mPlayPadingView = (RelativeLayout) findViewById(R.id.play_padding_view);
        mDraggableView = (DraggableView) findViewById(R.id.draggable_view);
        mDraggableView.closeToLeft();
        mDraggableView.setDraggableListener(this);
        mDraggableView.setMaskImgListener(this);
        mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.play_view);
        mYoukuPlayerView.initialize(mActivity, 10002, Profile.getPid(), Profile.VER, TorteLioApplication.User_Agent, false, Profile.TIMESTAMP, Profile.NEWSECRET);
        mImgBack = (ImageView) findViewById(R.id.iv_back);
        mImgBack.setOnClickListener(this);
        mDetailLayout = (DetailLayout) findViewById(R.id.layout_below);
        mDetailLayout.setCallback(this);
        mImgCloseMin = (ImageView) findViewById(R.id.iv_close_min);
        mImgCloseMin.setAlpha(0);
        mImgCloseMinClick = (ImageView) findViewById(R.id.iv_close_min_click);
        mImgCloseMinClick.setOnClickListener(this);
        mDraggableView.setClickToMaximizeEnabled(true);
        mPlayerCover = (RelativeLayout)findViewById(R.id.videoCover);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceInfo.WIDTH,
                DeviceInfo.WIDTH * 9 / 16);
        mPlayerCover.setLayoutParams(layoutParams);
    }

    /**
     * Ticket data is only requested for a logged-in user; playVideo and login events refresh it
     * later.
     */
    @Override
    public void initData() {
        if (UserUtil.getInstance().isLoginTag()) {
            mDetailModel.getTicketList("1", "1", "1", "1");
        }

    }

    /**
     * Every hook here is set statically on MediaPlayerDelegate, so each call replaces the previous
     * set, and the anonymous classes keep a reference to this fragment.
     */
    private void initPlayer() {
        MediaPlayerDelegate.setIVideoHistoryInfo(new IVideoHistoryInfo() {
                                                     /**
                                                      * 取指定视频的播放记录
                                                      */
                                                     @Override
                                                     public VideoHistoryInfo getVideoHistoryInfo(String vid) {
                                                        return HistoryManager.getInstance().queryPlayHisData(vid);
                                                     }

                                                     /**
                                                      * 播放完成后。添加到播放记录
                                                      */
                                                     @Override
                                                     public void addReleaseHistory(VideoUrlInfo videoUrlInfo) {
                                                         // No history entry is written when the player
                                                         // profile's from field is 2, nor for external
                                                         // videos.
                                                         if (com.youku.player.goplay.Profile.from == 2) {
                                                             return;
                                                         }
                                                         boolean isExternalVideo = videoUrlInfo.isExternalVideo;
                                                         if(isExternalVideo) { // 优酷外部视频不添加到播放记录
                                                             return;
                                                         }
                                                         // Progress and duration arrive in milliseconds and
                                                         // are stored as whole seconds, e.g. 95,500 ms
                                                         // becomes 95. The item subtitle is preferred as the
                                                         // history title when present, and mIsCache is
                                                         // recorded with the entry. Any exception from the
                                                         // call is swallowed.
                                                         try {
                                                             HistoryManager.getInstance().addPlayHistoryItem(
                                                                     TextUtils.isEmpty(videoUrlInfo.getItemSubtitle()) ? videoUrlInfo.getTitle() : videoUrlInfo.getItemSubtitle(),
                                                                     videoUrlInfo.getItem_img_16_9(),
                                                                     videoUrlInfo.getVid(),
                                                                     videoUrlInfo.getShowId(),
                                                                     videoUrlInfo.getProgress() / 1000,
                                                                     videoUrlInfo.getDurationMills() / 1000,
                                                                     videoUrlInfo.getHaveNext(),
                                                                     videoUrlInfo.getShow_videoseq(),
                                                                     videoUrlInfo.getCurrentLanguageID() + "",
                                                                     videoUrlInfo.isTrailer(),
                                                                     videoUrlInfo.playlistCode,
                                                                     mIsCache);
                                                         } catch (Exception e) {
                                                            //NPE
                                                         }

                                                     }

                                                     /**
                                                      * 每隔一段时间。添加一次到播放记录
                                                      */
                                                     @Override
                                                     public void addIntervalHistory(VideoUrlInfo videoUrlInfo) {
                                                     }
                                                 }

        );
        MediaPlayerDelegate.setIUserInfo(new IUserInfo() {
            @Override
            public boolean isLogin() {
                return UserUtil.getInstance().isLoginTag();
            }

            @Override
            public String getUserAgent() {
                // Example: "TorteLio;<versionName>;Android;<release>;<model>".
                return "TorteLio;" + Utils.getVersionName(mActivity) + ";Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL;


            }

            @Override
            public String getCookie() {
                return Youku.COOKIE;
            }

            @Override
            public String getUserID() {
                return UserUtil.getInstance().getUserId();
            }

            @Override
            public String getNumUserID() {
                return null;
            }

            @Override
            public boolean isVip() {
                return UserUtil.getInstance().isVip();
            }
        });

        // The info is kept in mPayInfo for later replays. vipError and tip stay 0 and null unless
        // the trial type is "cannot", in which case the show's paid code and name go to whichever
        // plugins exist.
        MediaPlayerDelegate.mIPayCallBack = new IPayCallBack() {
            @Override
            public void needPay(String vid, PayInfo payInfo) {
                mPayInfo = payInfo;
                int vipError = 0;
                String tip = null;
                if ("cannot".equals(payInfo.trail.type)) {
                    vipError = payInfo.show_paid;
                    tip = payInfo.showname;
                }

                if (mPluginSmall != null) {
                    mPluginSmall.onPayVideo(payInfo, vipError, tip);
                }
                if (mPluginFullscreen != null) {
                    mPluginFullscreen.onPayVideo(payInfo, vipError, tip);
                }
            }
        };

        MediaPlayerDelegate.setICacheInfo(new ICacheInfo() {
            DownloadManager mDownload = DownloadManager.getInstance();

            @Override
            public VideoCacheInfo getDownloadInfo(String vid) {
                return downloadtoCacheInfo(mDownload.getDownloadInfo(vid));
            }

            @Override
            public VideoCacheInfo getNextDownloadInfo(String vid) {
                return downloadtoCacheInfo(mDownload.getNextDownloadInfo(vid));
            }

            @Override
            public VideoCacheInfo getDownloadInfo(String showId, int videoseq) {
                return downloadtoCacheInfo(mDownload.getDownloadInfo(showId, videoseq));
            }

            @Override
            public void startCache(String vid, String title, String language, int format, IStartCacheCallBack callback) {
            }

            @Override
            public void startCache(String[] vids, String[] titles, String language, int format, IStartCacheCallBack callback) {
            }

            @Override
            public boolean isDownloadFinished(String videoid) {
                return mDownload.isDownloadFinished(videoid);
            }

            @Override
            public void makeDownloadInfoFile(VideoCacheInfo downloadInfo) {
                DownloadUtils.makeDownloadInfoFile(toDownloadInfo(downloadInfo));
            }

            @Override
            public void afresh() {
            }
        });

        MediaPlayerDelegate.setILanguageCode(new ILanguageCode() {
            @Override
            public String getLanCode() {

                // 没有设置时默认国语
                String lan = TorteLioApplication.getPreference("language");
                if (TextUtils.isEmpty(lan)) lan = "guoyu";
                return lan;
            }
        });
    }

    /**
     * Returns null for null input. The title is the download's subtitle when non-empty, else its
     * title. The three segment arrays are cloned, so the returned object does not share those
     * arrays with the DownloadInfo; every other field is assigned directly.
     */
    private VideoCacheInfo downloadtoCacheInfo(DownloadInfo downloadInfo) {
	
        if (downloadInfo ==null)
            return null;
        VideoCacheInfo videoCacheInfo = new VideoCacheInfo();
        if (!TextUtils.isEmpty(downloadInfo.subtitle)) {
            videoCacheInfo.title = downloadInfo.subtitle;
        } else {
            videoCacheInfo.title = downloadInfo.title;
        }
        videoCacheInfo.videoid = downloadInfo.videoid;
        videoCacheInfo.format = downloadInfo.format;
        videoCacheInfo.language = downloadInfo.langcode;
        videoCacheInfo.playTime = downloadInfo.playTime;
        videoCacheInfo.quality = downloadInfo.getQualityType();
        videoCacheInfo.lastPlayTime = downloadInfo.lastPlayTime;
        videoCacheInfo.showid = downloadInfo.showid;
        videoCacheInfo.showname = downloadInfo.showname;
        videoCacheInfo.registerNum = downloadInfo.register_num;
        videoCacheInfo.licenseNum = downloadInfo.license_num;
        videoCacheInfo.show_videoseq = downloadInfo.show_videoseq;
        videoCacheInfo.seconds = downloadInfo.seconds;
        videoCacheInfo.progress = downloadInfo.getProgress();
        videoCacheInfo.lastUpdateTime = downloadInfo.lastUpdateTime;
        videoCacheInfo.segCount = downloadInfo.segCount;
        videoCacheInfo.segId = downloadInfo.segId;
        videoCacheInfo.segUrl = downloadInfo.segUrl;
        videoCacheInfo.segsSize = downloadInfo.segsSize.clone();
        videoCacheInfo.segsUrl = downloadInfo.segsUrl.clone();
        videoCacheInfo.segsSeconds = downloadInfo.segsSeconds.clone();
        videoCacheInfo.savePath = downloadInfo.savePath;
        videoCacheInfo.picUrl = downloadInfo.imgUrl;
        videoCacheInfo.episodemode = downloadInfo.seriesmode;
        videoCacheInfo.mMediaType = downloadInfo.media_type;
        videoCacheInfo.mNeedWaterMark = downloadInfo.isShowWatermark;
        videoCacheInfo.mWaterMarkType = downloadInfo.type;
	
        return videoCacheInfo;

    }

    /**
     * Partial inverse of downloadtoCacheInfo: the cache title goes into subtitle, and fields such
     * as quality, episode mode, media type and watermark settings are not carried back. Segment
     * arrays are cloned as in the other direction.
     */
    private DownloadInfo toDownloadInfo(VideoCacheInfo videoCacheInfo) {

        if (videoCacheInfo ==null)
            return null;
        DownloadInfo downloadInfo = new DownloadInfo();

        downloadInfo.subtitle = videoCacheInfo.title;
        downloadInfo.videoid = videoCacheInfo.videoid;
        downloadInfo.format = videoCacheInfo.format;
        downloadInfo.langcode = videoCacheInfo.language;
        downloadInfo.playTime = videoCacheInfo.playTime;

        downloadInfo.lastPlayTime = videoCacheInfo.lastPlayTime;
        downloadInfo.showid = videoCacheInfo.showid;
        downloadInfo.showname = videoCacheInfo.showname;
        downloadInfo.show_videoseq = videoCacheInfo.show_videoseq;
        downloadInfo.seconds = videoCacheInfo.seconds;
        downloadInfo.setProgress(videoCacheInfo.progress);
        downloadInfo.lastUpdateTime = videoCacheInfo.lastUpdateTime;
        downloadInfo.segCount = videoCacheInfo.segCount;
        downloadInfo.segId = videoCacheInfo.segId;
        downloadInfo.segUrl = videoCacheInfo.segUrl;
        downloadInfo.segsSize = videoCacheInfo.segsSize.clone();
        downloadInfo.segsUrl = videoCacheInfo.segsUrl.clone();
        downloadInfo.segsSeconds = videoCacheInfo.segsSeconds.clone();
        downloadInfo.savePath = videoCacheInfo.savePath;
        downloadInfo.imgUrl = videoCacheInfo.picUrl;

        return downloadInfo;

    }

    /**
     * Missing string keys become empty strings and a missing point becomes 0. The type key is read
     * with default -1, so an absent or unknown type leaves mVideoType as it was. Call it before
     * playVideo, which reads every field set here.
     */
    public void getIntentData(Bundle bundle) {
        mVideoId = bundle.getString(VideoPlayFragment.VIDEO_VIDEOID_KEY, "");
        mAlbumId = bundle.getString(VideoPlayFragment.VIDEO_ALBUMID_KEY, "");
        mPlist = bundle.getString(VideoPlayFragment.VIDEO_PLIST_KEY, "");
        mPoint = bundle.getInt(VideoPlayFragment.VIDEO_POINT_KEY, 0);
        mIsNeedFullScreen = bundle.getBoolean(VideoPlayFragment.VIDEO_FULLSCREEN_KEY, false);
        if (bundle.getInt(VideoPlayFragment.VIDEO_TYPE_KEY, -1)==0) {
            mVideoType = TorteLioApi.VideoType.ALBUM;
        }
        if (1==bundle.getInt(VideoPlayFragment.VIDEO_TYPE_KEY, -1)) {
            mVideoType = TorteLioApi.VideoType.PLAYLIST;
        }
        if (2==bundle.getInt(VideoPlayFragment.VIDEO_TYPE_KEY, -1)) {
            mVideoType = TorteLioApi.VideoType.UGC;
        }
        mIsCache = bundle.getBoolean(VideoPlayFragment.VIDEO_CACHE_KEY, false);
        Log.d("PlayDebug","videoid: " + mVideoId);
        Log.d("PlayDebug","albumid: " + mAlbumId );
        Log.d("PlayDebug","plist id: " + mPlist);
        Log.d("PlayDebug","point : " + mPoint);
    }

    /**
     * Prefers the ids of whatever the delegate is playing, which can differ from the intent ids
     * after moving to another episode; falls back to the intent ids before any video info exists.
     */
    @Override
    public void retryLoad() {
        if(null != mediaPlayerDelegate && null != mediaPlayerDelegate.videoInfo) {
            mDetailLayout.startGetDetail(mediaPlayerDelegate.videoInfo.getVid(), mediaPlayerDelegate.videoInfo.albumID, mediaPlayerDelegate.videoInfo.playlistId, "1");
        } else {
            mDetailLayout.startGetDetail(mVideoId, mAlbumId, mPlist, "1");
        }
    }

    private int smallHeight;

    /**
     * With topViewResize the activity performs the switch; otherwise the player view is stretched
     * to fill its parent, the lower view repositioned and dragging disabled, with smallHeight
     * holding the height before stretching. Both paths end in onFullscreenListener.
     */
    public void goFullScreen() {
        if (mDraggableView.topViewResize) {
            ((YoukuBasePlayerActivity) getActivity()).goFullScreen();
        } else {
            smallHeight = mYoukuPlayerView.getHeight();
            mYoukuPlayerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDraggableView.SecondViewPosition(true);
            mDraggableView.setTouchEnabled(false);
        }
        onFullscreenListener();
    }

    public void goSmallScreen() {
        if (mDraggableView.topViewResize) {
            ((YoukuBasePlayerActivity) getActivity()).goSmall();
        } else {
            // Small height is recomputed as 16:9 of the device width rather than restored from
            // goFullScreen, e.g. 720 px wide gives 720*9/16 = 405.
            smallHeight = DeviceInfo.WIDTH * 9 / 16;
            mYoukuPlayerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, smallHeight));
            mDraggableView.SecondViewPosition(false);
            mDraggableView.setTouchEnabled(true);
        }
        onSmallscreenListener();
    }

    /**
     * Hides the small-screen chrome and detail area and disables small-plugin controls. The state
     * listener is told only for online playback that did not start in forced fullscreen. Ends with
     * DisCoverPlayer(true, 0), which hides the cover and shows danmaku.
     */
    public void onFullscreenListener() {
        mImgBack.setVisibility(View.GONE);
        mImgCloseMin.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.GONE);
        mPluginSmall.disableControl();
        hideBottomView();
        mPluginSmall.hideGrestureView();
        mPluginFullscreen.hideControllerAndSystemUI();
        mPluginFullscreen.needShow3G();
        if (!mDraggableView.topViewResize) {
            mDraggableView.SecondViewPosition(true);
        }
        // The end page is hidden only while playing, so a finished video keeps its end page after
        // switching.
        if (mediaPlayerDelegate != null && mediaPlayerDelegate.isPlaying()) {
            mPluginFullscreen.hideEndPage();
        }
        if (mPlayFragmentStateListener != null && !mIsCache && !mIsNeedFullScreen) {
            mPlayFragmentStateListener.onFullscreen();
        }
        ShareApi.closeShareDialog();
        DisCoverPlayer(true,0);
    }

    /**
     * The back button returns only when the panel is not minimized; the close-min icon and detail
     * area return in every case.
     */
    public void onSmallscreenListener() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDraggableView.getLayoutParams();
        if (!mDraggableView.isMinimized()) {
            mImgBack.setVisibility(View.VISIBLE);
        }

        mImgCloseMin.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.VISIBLE);
        mPluginSmall.enableControl();
        mPluginFullscreen.disableControl();
        if (!mDraggableView.topViewResize) {
            mDraggableView.SecondViewPosition(false);
        }
        if (mPlayFragmentStateListener != null) {
            mPlayFragmentStateListener.onSmallscreen();
        }
        // Set by goMinFromMax (once). The 200 ms delay lets the small-screen layout settle before
        // minimizing.
        if (mWillGoMin) {
            mWillGoMin = false;
            Handler localHandle = new Handler(Looper.getMainLooper());
            VideoPlayFragment fragment = this;
            localHandle.postDelayed(new Runnable() {
                public void run() {
                    fragment.goMin();
                }

            }, 200L);
        }
        ShareApi.closeShareDialog();
    }

    /**
     * Creates both plugins around the activity's delegate and registers them with the activity, so
     * it must finish before playVideo or any plugin call. Any exception is swallowed, which leaves
     * these fields null.
     */
    public void onInitializationSuccess(YoukuPlayer player) {
        try {
            mYoukuPlayer = player;
            mYoukuPlayer.getPlayerUiControl().setScreenChangeListener(mActivity);
            mediaPlayerDelegate = mActivity.getMediaPlayerDelegate();
            mPluginSmall = new PluginSmall(mActivity, mediaPlayerDelegate, mYoukuPlayerView);
            mPluginFullscreen = new PluginFullScreen(mActivity, mediaPlayerDelegate, mYoukuPlayerView);
            mActivity.setmPluginSmallScreenPlay(mPluginSmall);
            mActivity.setmPluginFullScreenPlay(mPluginFullscreen);
            mActivity.addPlugins();
            mActivity.setOrientionDisable();

        } catch (Exception e) {
            //NPE
        }

    }

    public void playVideo() {
        playVideo(true);
    }

    /**
     * System brightness is captured first so closeVideo and onMinimized can restore it. Without
     * internet and not playing a cached file, it releases the delegate, maximizes the panel, shows
     * the no-internet prompt and optionally requests detail, then returns without building a
     * request.
     */
    public void playVideo(boolean isNeedLoadDetail) {
        mIsCloseVideo = false;
        hideMusic();
        mScreenModeSys = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        mScreenBrightSys = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        if (!Utils.hasInternet() && !mIsCache) {
            mediaPlayerDelegate.release();
            mDraggableView.maximize();
            showNoInternet();
            if (isNeedLoadDetail) {
                mDetailLayout.startGetDetail(mVideoId, mAlbumId, mPlist, "1");
            }
            return;
        }
        set3GDisable();
        PlayVideoInfo playVideoInfo = null;
        // Cached playback: a missing download record shows a tip and finishes. Otherwise an m3u8
        // file is generated, and the URL is the save path plus the m3u8 file name on high-end
        // devices or the 3gp file name otherwise, with ads off and the local and cache flags set.
        if (mIsCache) {
            DownloadManager download = DownloadManager.getInstance();
            DownloadInfo info = download.getDownloadInfo(mVideoId);

            if(info == null) {
                Utils.showTips("本地视频数据获取失败，请稍后重试");
                finish();
                return;
            }

            DownloadUtils.makeM3U8File(info, true);

            playVideoInfo = new PlayVideoInfo.Builder(mVideoId)
                    .setPlayType(PlayType.LOCAL_DOWNLOAD)
                    .setUrl(info.savePath + (PlayerController.isHighEnd ? "/youku.m3u8" : "/1.3gp"))
                    .setTitle(info.title)
                    .setFromYouku(false)
                    .setWaterMark(info.isShowWatermark)
                    .setWaterMarkType(info.type)
                    .setNoAdv(true)
                    .setCache(true)
                    .setLocal(true)
                    .build();

        } else {
            // Online request selection in priority order: video id with playlist id plays inside
            // the playlist; video id with album id plays inside the album with the album flag on;
            // a lone video id plays alone. With no video id, the album id and then the playlist id
            // become the request id. Example: vid "v1", empty playlist, album "a9" takes the album
            // branch.
            if (!TextUtils.isEmpty(mVideoId)) {
                if (!TextUtils.isEmpty(mPlist)) {
                    playVideoInfo = new PlayVideoInfo.Builder(mVideoId)
                            .setPlaylistId(mPlist)
                            .setPassword(null)
                            .setCache(mIsCache)
                            .setNoAdv(true)
                            .setCache(false)
                            .setTudouAlbum(false)
                            .setFromYouku(false)
                            .setPoint(mPoint)
                            .setLanguageCode("guoyu")
                            .setFullScreen(mIsNeedFullScreen)
                            .build();
                } else if (!TextUtils.isEmpty(mAlbumId)) {
                    playVideoInfo = new PlayVideoInfo.Builder(mVideoId)
                            .setAlbumID(mAlbumId)
                            .setPassword(null)
                            .setCache(mIsCache)
                            .setNoAdv(true)
                            .setCache(false)
                            .setTudouAlbum(true)
                            .setFromYouku(false)
                            .setPoint(mPoint)
                            .setLanguageCode("guoyu")
                            .setFullScreen(mIsNeedFullScreen)
                            .build();
                } else {
                    playVideoInfo = new PlayVideoInfo.Builder(mVideoId)
                            .setPassword(null)
                            .setCache(mIsCache)
                            .setNoAdv(true)
                            .setCache(false)
                            .setTudouAlbum(false)
                            .setTudouQuality(0)
                            .setFromYouku(false)
                            .setPoint(mPoint)
                            .setLanguageCode("guoyu")
                            .setFullScreen(mIsNeedFullScreen)
                            .build();
                }
            } else {
                if (!TextUtils.isEmpty(mAlbumId)) { // 视频ID为空、专辑ID不为空时按专辑播放
                    playVideoInfo = new PlayVideoInfo.Builder(mAlbumId)
                            .setAlbumID(mAlbumId)
                            .setPassword(null)
                            .setCache(mIsCache)
                            .setNoAdv(true)
                            .setCache(false)
                            .setTudouAlbum(true)
                            .setFromYouku(false)
                            .setPoint(mPoint)
                            .setLanguageCode("guoyu")
                            .setFullScreen(mIsNeedFullScreen)
                            .build();
                } else if (!TextUtils.isEmpty(mPlist)) {  // 播放列表
                    playVideoInfo = new PlayVideoInfo.Builder(mPlist)
                            .setPassword(null)
                            .setCache(mIsCache)
                            .setNoAdv(true)
                            .setCache(false)
                            .setTudouAlbum(false)
                            .setFromYouku(false)
                            .setPoint(mPoint)
                            .setLanguageCode("guoyu")
                            .setFullScreen(mIsNeedFullScreen)
                            .build();
                }
            }
        }
        // Playback is requested before detail loading and maximizing; tickets are refreshed only
        // for logged-in users.
        mYoukuPlayer.playVideo(playVideoInfo);
        if (isNeedLoadDetail) {
            mDetailLayout.startGetDetail(mVideoId, mAlbumId, mPlist, "1");
        }
        mDraggableView.maximize();
        if (UserUtil.getInstance().isLoginTag()) {
            mDetailModel.getTicketList("1", "1", "1", "1");
        }
    }

    /**
     * Ends the view, then stops and releases the delegate and forces portrait; the host activity
     * must be a MainActivity for the dismiss call. The swipe callbacks pass isSlide true and the
     * click and back paths false; only a false value reads the current brightness as the video
     * brightness. System brightness from the last playVideo is then written back.
     */
    public void closeVideo(boolean isSlide) {
        mDetailLayout.closeBottomView();
        mPluginSmall.hideAll();
        ((MainActivity) mActivity).dismissVideoFragment();
        mediaPlayerDelegate.onVVEnd();
        mediaPlayerDelegate.stop();
        mediaPlayerDelegate.release();
        if (mPlayFragmentStateListener != null) {
            mPlayFragmentStateListener.onCloseVideo();
        }
        mIsCloseVideo = true;
        isDefState = true;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity.setOrientionDisable();
        if (!isSlide) {
            mScreenModeVideo = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            mScreenBrightVideo = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        }
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mScreenModeSys);
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mScreenBrightSys);
        if(null != getmAddCommentListener()) {
            getmAddCommentListener().clearAddComment();
        }
    }

    public void closeVideo() {
        closeVideo(false);
    }

    private RelativeLayout mPlayPadingView;

    /**
     * The back arrow and the transparent click target over the minimized close icon both call
     * closeVideo(false); only the latter records an analytics event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeVideo();
                break;
            case R.id.iv_close_min_click:
                HashMap<String, String> from = new HashMap<>();
                from.put("type", "点击关闭");
                TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.closefloat", from);
                closeVideo();
                break;

        }
    }

    // electric battery
    @Override
    public void onBatteryChanged(int level, int scale, int status) {
        // Scales the raw level to a percentage with integer division, e.g. level 45 of scale 50
        // gives 90, and forwards it with the status to the fullscreen plugin only.
        int curPower = level * 100 / scale;
        if (mPluginFullscreen != null) {
            mPluginFullscreen.setbattery(curPower, status);
        }

    }

    /**
     * Next-video result from DetailModel. A next video is accepted only when currentVid matches
     * the delegate's current vid and nextVid is non-empty; otherwise both plugins hear that there
     * is none, with an empty next id. The next album id is always empty and the type always VIDEO
     * here.
     */
    @Override
    public void onGetNextVideoInfo(boolean hasNext, String currentVid, String nextVid) {
        boolean tHasNext = false;
        String tCurVid = currentVid;
        String tNextVid = "";
        String tNextAlbumId = "";
        TorteLioApi.NextVideoType tNextVideoType = TorteLioApi.NextVideoType.VIDEO;
        mNextVideoGetted = true;
        TorteLioApi.VideoType tType = TorteLioApi.VideoType.create(mDetailBriefResult);
        // UGC视频不自动播放下一个
        if (mIsNeedUpdateNextVideo && tType == TorteLioApi.VideoType.UGC) {
            // Applies only when detail arrived first. The delegate's next fields are cleared, yet
            // a matching non-empty nextVid still replaces tNextVid below while tHasNext takes the
            // now-false hasNext; e.g. UGC with nextVid "v2" leaves tHasNext false and mNextVid
            // "v2".
            mediaPlayerDelegate.videoInfo.setHaveNext(0);
            mediaPlayerDelegate.videoInfo.nextVideoId = null;
            mediaPlayerDelegate.videoInfo.nextVideoTitle = null;
            mediaPlayerDelegate.videoInfo.playlistCode = null;
            hasNext = false;
            tNextVid = null;
        }
        if (!TextUtils.isEmpty(currentVid)
                && mediaPlayerDelegate != null
                && mediaPlayerDelegate.videoInfo != null
                && currentVid.equals(mediaPlayerDelegate.videoInfo.getVid())) {
            tCurVid = currentVid;
            if (!TextUtils.isEmpty(nextVid)) {
                tHasNext = hasNext;
                tNextVid = nextVid;
            }
        }
        // getCurrentVid reads this after playback completes.
        mNextVid = tNextVid;
        mPluginSmall.setHasNextVideo(tHasNext, tCurVid, tNextVid, tNextAlbumId, tNextVideoType);
        mPluginFullscreen.setHasNextVideo(tHasNext, tCurVid, tNextVid, tNextAlbumId, tNextVideoType);

    }

    /**
     * Writes the result into the delegate's video info and either marks the plugin manager as
     * favourited or clears the state through the activity; the success flag is not consulted.
     */
    @Override
    public void onGetVideoFaved(boolean success, boolean faved, String vid) {
        mediaPlayerDelegate.videoInfo.isFaved = faved;
        if (faved) {
            mActivity.getPlayerUiControl().getPluginManager().setFav();
            mIsVideoFaved = true;
        } else {
            mActivity.clearUpDownFav();
            mIsVideoFaved = false;
        }
        mIsFavGettd = true;
    }

    /**
     * Failure resets count and code so a stale code is never passed to the pay dialog.
     */
    @Override
    public void onGetTicketList(boolean success, int total, String code) {
        if (!success) {
            mTicketCount = 0;
            mTicketCode = "";
        } else {
            mTicketCount = total;
            mTicketCode = code;
        }
    }

    @Override
    public void onTicketPay(boolean success) {
    }

    /**
     * State 0 of the headset broadcast means unplugged and pauses playback; both the pause and the
     * plugin update happen only once the fullscreen plugin exists.
     */
    @Override
    public void onHeadsetPlug(int state, String name, int microphone) {
        AudioManager am = (AudioManager) TorteLioApplication.context.getSystemService(Context.AUDIO_SERVICE);
        am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mPluginFullscreen != null) {
            mPluginFullscreen.onHeadsetPlug(state, name, microphone);
            if (state == 0) {
                mediaPlayerDelegate.pause();
            }
        }

    }

    /**
     * Exceptions from the teardown calls are swallowed so super.onDestroy still runs; a throw part
     * way skips the remaining unregister calls.
     */
    @Override
    public void onDestroy() {
        try {
            ((YoukuBasePlayerActivity) getActivity()).getPlayerUiControl().onDestroy();
            mActivity.unregisterReceiver(mDetailModel);
            mActivity.unregisterReceiver(networkReceiver);
            EventBus.getDefault().unregister(this);
            networkReceiver = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    // quality change
    public void onQualitySmoothChangeStart(int quality) {
        // Quality 0, 1 and 2 map to the labels for super, high and smooth definition; any other
        // value gives an empty label. The start handler also updates the fullscreen quality text,
        // while the end handler only shows a tip.
        String text = "";
        if (quality == 0) {
            text = "超清";
        } else if (quality == 1) {
            text = "高清";
        } else if (quality == 2) {
            text = "流畅";
        }
        Utils.showTips("正在切换为" + text);
        mPluginFullscreen.setQualityText(text);
    }

    public void onQualitySmoothChangeEnd(int quality) {
        String text = "";
        if (quality == 0) {
            text = "超清";
        } else if (quality == 1) {
            text = "高清";
        } else if (quality == 2) {
            text = "流畅";
        }
        Utils.showTips("已切换至" + text);

    }

    /**
     * Only records the analytics event; the maximize itself is reported through onMaximized.
     */
    public void onClickToMaximized() {
        HashMap<String, String> from = new HashMap<>();
        from.put("type", "点击浮窗");
        TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.restoreplay", from);
    }

    /**
     * Reverses onMinimized: restores controls, watermark and touch, and hides the close-min icon
     * again. The video brightness captured when leaving maximized state is re-applied unless it is
     * still -100. The back button reappears only outside fullscreen, and danmaku resumes only when
     * the user has not closed it and the video is playing.
     */
    public void onMaximized() {
        showMiniPlayBg(false);
        mIsMin = false;
        mPluginSmall.setVisibility(View.VISIBLE);
        if (!mediaPlayerDelegate.isFullScreen) {
            mImgBack.setVisibility(View.VISIBLE);
        }
        mImgCloseMin.setBackgroundColor(Color.parseColor("#00000000"));
        mImgCloseMin.setAlpha(0);
        mImgCloseMinClick.setClickable(false);
        mPluginSmall.enableControl();
        mPluginSmall.setVisibility(View.VISIBLE);
        showWaterMark();
        setOnTouch(true);

        if (mPlayFragmentStateListener != null) {
            mPlayFragmentStateListener.onMax();
        }
        if (-100 != mScreenBrightVideo) {
            Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mScreenModeVideo);
            Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mScreenBrightVideo);
        }
        if (mActivity.getDanmakuManager() != null && !mActivity.getDanmakuManager().isDanmakuClosed()) {
            //弹幕未关闭，并且正在播放
            if (mediaPlayerDelegate.isPlaying()) {
                mActivity.getDanmakuManager().showDanmaku();
            }
        }
        mPluginSmall.showView();
    }

    public void showMiniPlayBg(boolean isShowBg) {
    }

    /**
     * Switches the small plugin to its floating mode, shows the close icon and disables controls
     * and touch. Video brightness is captured only while isMinimized() still reports false, then
     * the system values from playVideo are written back.
     */
    public void onMinimized() {
        showMiniPlayBg(true);
        mPluginSmall.setShowType();
        mIsMin = true;
        mDraggableView.setClickable(true);
        mImgBack.setVisibility(View.GONE);
        mPluginSmall.hideAll();
        mPluginSmall.hideGrestureView();
        mImgCloseMin.setAlpha(255);
        mImgCloseMinClick.setClickable(true);
        hideWaterMark();
        mPluginSmall.disableControl();
        setOnTouch(false);
        if (mPlayFragmentStateListener != null) {
            mPlayFragmentStateListener.onMini();
        }
        isDefState = false;
        if (!isMinimized()) {
            mScreenModeVideo = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            mScreenBrightVideo = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        }
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mScreenModeSys);
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mScreenBrightSys);
        if (mActivity.getDanmakuManager() != null && !mActivity.getDanmakuManager().isDanmakuClosed()) {
            mActivity.getDanmakuManager().hideDanmaku();
        }
    }

    /**
     * Swipe closes pass isSlide true, so closeVideo keeps the video brightness captured earlier
     * instead of reading it again.
     */
    public void onClosedToLeft() {
        HashMap<String, String> from = new HashMap<>();
        from.put("type", "手势左滑");
        TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.closefloat", from);
        closeVideo(true);
    }

    /**
     * Same as onClosedToLeft apart from the event type.
     */
    public void onClosedToRight() {
        HashMap<String, String> from = new HashMap<>();
        from.put("type", "手势右滑");
        TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.closefloat", from);
        closeVideo(true);
    }

    public void onViewPostionChanged() {

    }

    public boolean isMinimized() {
        return mDraggableView.isMinimized();
    }

    public boolean isMaximized() {
        return mDraggableView.isMaximized();
    }

    public void setPlayFragmentStateListener(PlayFragmentStateListener playFragmentStateListener) {
        mPlayFragmentStateListener = playFragmentStateListener;
    }

    /**
     * Handles only the first back press (keyCode 4 is KEYCODE_BACK, repeat count 0). In
     * fullscreen, cached or forced-fullscreen playback closes outright and other playback returns
     * to small screen; either way the key is consumed. Outside fullscreen a maximized panel
     * closes, while a minimized one falls through. Other keys and the fall-through case go to the
     * player UI control.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (4 == keyCode && event.getRepeatCount() == 0) {
            if (mediaPlayerDelegate.isFullScreen) {
                if (mIsCache || mIsNeedFullScreen) {
                    closeVideo();
                } else {
                    mediaPlayerDelegate.getPlayerUiControl().goSmall();
                }

                return true;
            } else {
                if (!isMinimized()) {
                    closeVideo();
                    Logger.d("VideoPlayFragment", "VideoPlayFragment mini");
                    return true;
                }
            }
        }
        return mediaPlayerDelegate.getPlayerUiControl().onKeyDown(keyCode, event);
    }

    /**
     * Network results are stored as given; the getters below ignore them during cached playback.
     */
    public void setPlayListData(DetailVideoListResult videoResult, DetailPlayListResult playListResult) {
        mDetailVideoListResult = videoResult;
        mDetailPlayListResult = playListResult;
    }

    private DetailPlayListResult mDetailPlayListResult;
    private DetailModel mDetailModel;

    /**
     * For cached playback the list is rebuilt from the downloads sharing the current show id:
     * show-level fields come from the first download, and each item gets its vid, seconds and view
     * count plus its episode number in "number" series mode or its title otherwise. Returns null
     * when the download manager has no list for the show.
     */
    public DetailVideoListResult getDetailVideoListResult() {
        if (mIsCache) {
            DetailVideoListResult detailVideoListResult = new DetailVideoListResult();
            List<DownloadInfo> list = new ArrayList<>();
            if (DownloadManager.getInstance().getDownloadInfoListById(mediaPlayerDelegate.videoInfo.getShowId()) == null) {
                return null;
            } else {
                list.addAll(DownloadManager.getInstance().getDownloadInfoListById(mediaPlayerDelegate.videoInfo.getShowId()));
            }
            if (list != null && list.size() > 0) {
                detailVideoListResult.seriesmode = list.get(0).seriesmode;
                try {
                    // A non-numeric show id leaves aid at its default.
                    detailVideoListResult.aid = Integer.parseInt(list.get(0).getShowid());
                } catch (Exception e) {
                    // do nothing
                }
                detailVideoListResult.episode_total = (list.get(0).showepisode_total);
                detailVideoListResult.title = list.get(0).showname;
            }
            detailVideoListResult.items = new ArrayList<>();

            for (int i = 0;i < list.size();i++) {
                DetailVideoListResult.Item item = detailVideoListResult.new Item();
                item.iid = list.get(i).getVid();
                item.duration = list.get(i).getSeconds();
                item.playtimes = list.get(i).vv;
                if (detailVideoListResult.seriesmode.equals("number")) {
                    item.episode = list.get(i).show_videoseq;
                } else {
                    item.title_new =list.get(i).title;
                }
                detailVideoListResult.items.add(item);
            }
            return detailVideoListResult;
        } else {
            return mDetailVideoListResult;
        }
    }

    /**
     * Cached counterpart for playlists: total is the number of downloads for the show and each
     * item carries its title; null when the manager has no list.
     */
    public DetailPlayListResult getDetailPlayListResult() {
        if (mIsCache) {
            DetailPlayListResult detailPlayListResult = new DetailPlayListResult();
            List<DownloadInfo> list = new ArrayList<>();
            if (DownloadManager.getInstance().getDownloadInfoListById(mediaPlayerDelegate.videoInfo.getShowId()) == null) {
                return null;
            } else {
                list.addAll(DownloadManager.getInstance().getDownloadInfoListById(mediaPlayerDelegate.videoInfo.getShowId()));
            }
            detailPlayListResult.total = (list.size());
            if (list != null && list.size() > 0) {
                detailPlayListResult.seriesmode = list.get(0).seriesmode;
                detailPlayListResult.playlist_name =  list.get(0).showname;
            }
            detailPlayListResult.items = new ArrayList<>();

            for (int i = 0;i < list.size();i++) {
                DetailPlayListResult.Item item = detailPlayListResult.new Item();
                item.iid = list.get(i).getVid();
                item.duration = list.get(i).getSeconds();
                item.title_new =list.get(i).getTitle();
                item.playtimes = list.get(i).vv;
                detailPlayListResult.items.add(item);
            }
            return detailPlayListResult;
        } else {
            return mDetailPlayListResult;
        }

    }

    public void setVideoType(TorteLioApi.VideoType type) {
        mVideoType = type;
    }

    public TorteLioApi.VideoType getVideoType() {
        return mVideoType;
    }

    /**
     * Called when the player has, or failed to get, stream info. mIsComplete is cleared first so
     * getCurrentVid stops reporting the next video. Exceptions are swallowed, so a failure part
     * way skips the remaining steps, including the playlist reset.
     */
    public void onVideoInfoGetted(boolean success, String itemCode) {

        try {
            mIsComplete = false;
            if (success) {
                // isFeature is fixed at false, so the next-video query always goes to
                // DetailModel.getNextVideoOnline.
                boolean isFeature = false;
                if (isFeature && !"local".equals(mediaPlayerDelegate.videoInfo.getPlayType())) {
                    onGetNextVideoInfo(false, mediaPlayerDelegate.videoInfo.getVid(), null);
                } else {
                    mDetailModel.getNextVideoOnline(mediaPlayerDelegate, mPlist); // 在线和离线视频都需要这个接口
                }
                // Favourite state is queried once per video; local and external videos are
                // reported as not favourited without a request.
                if (!mIsFavGettd) {
                    if (null != getCurrentVid() && !"local".equals(mediaPlayerDelegate.videoInfo.getPlayType()) && !mediaPlayerDelegate.videoInfo.isExternalVideo) {
                        mDetailModel.isVideoFaved(mActivity, getCurrentVid());
                    } else {
                        onGetVideoFaved(true, false, getCurrentVid()); // 本地数据直接不收藏
                    }
                }
                if (DetailUtil.isPayVideo(mediaPlayerDelegate.videoInfo) && UserUtil.getInstance().isLoginTag()) {
                    mDetailModel.getTicketList("1", "1", "1", "1");
                }
            } else {
                String tip = null;
                int vipError = 0;
                onGetNextVideoInfo(false, null, null);
                VideoUrlInfo info = mediaPlayerDelegate.videoInfo;
                if(info != null) {
                    tip = info.getTip();
                    vipError = info.getVipError();
                    // Builds a "cannot" trial carrying the error code and tip, the same shape the
                    // pay hook in initPlayer treats as blocked, then resets the plugin state and
                    // opens the activity's pay flow.
                    if(vipError == -307 || vipError == -301) { // 付费视频，播放失败
                        mActivity.updatePlugin(PLUGIN_SHOW_NOT_SET);
                        info.mPayInfo.trail = new PayInfo.Trial();
                        info.mPayInfo.trail.type = "cannot";
                        info.mPayInfo.show_paid = vipError;
                        info.mPayInfo.showname = tip;
                        mActivity.onPayClick();
                    }
                }

                if (info.getCode() == 106) {
                    mPluginSmall.showTips("请观看其他视频");
                }
            }
            // Runs after both outcomes whenever the detail layout reports it was opened from the
            // bottom view.
            if (mDetailLayout.getFromBottomView()) {
                mDetailLayout.resetPlayList();
            }
        } catch (Exception e) {
            //NPE
        }
    }

    public void playComplete() {
        mIsComplete = true;
    }

    /**
     * Runs before new video info arrives: clears next-video state in both plugins and marks the
     * favourite state unknown so it is queried again.
     */
    public void onVideoInfogetting() {

        mPluginSmall.clearNext();
        mPluginFullscreen.clearNext();
        mIsFavGettd = false;
    }

    /**
     * After completion, and unless the player play mode is 3, the pending next vid is reported;
     * otherwise the delegate's current vid, falling back to mVideoId when that is empty. Example:
     * completed with mNextVid "v2" and mode 1 gives "v2", while mode 3 gives the current vid.
     */
    public String getCurrentVid() {
        String s = "";
        if (mIsComplete && com.youku.player.goplay.Profile.getPlayMode(mActivity) != 3 && !TextUtils.isEmpty(mNextVid)) {
            s = mNextVid;
        } else {
            if (getCurrentVideoInfo() != null) {
                s = getCurrentVideoInfo().getVid();
            }
            if (TextUtils.isEmpty(s)) {
                s = mVideoId;
            }
        }
        return s;
    }

    public VideoUrlInfo getCurrentVideoInfo() {
        VideoUrlInfo info = null;
        if (mediaPlayerDelegate != null) {
            info = mediaPlayerDelegate.videoInfo;
        }
        return info;
    }

    /**
     * Returns the same as getCurrentVideoInfo; it does not block.
     */
    public VideoUrlInfo getCurrentVideoInfoWait() {
        VideoUrlInfo info = null;
        if (mediaPlayerDelegate != null) {
            info = mediaPlayerDelegate.videoInfo;
        }
        return info;
    }

    /**
     * Called when a new detail load begins, so the next-video coordination flags start clean.
     */
    @Override
    public void startBinding(boolean clear) {
        mIsNeedUpdateNextVideo = false;
        mNextVideoGetted = false;
        mIsForbidenComment = false;
    }

    /**
     * On success mPlist is taken from the detail, so later replays use the detail's playlist. If
     * next-video info already arrived, a UGC video gets its next-video fields pointed at itself
     * with haveNext 1 and an empty playlist code. Exceptions are swallowed because videoInfo may
     * not exist yet.
     */
    @Override
    public void onBindVideoDetail(boolean success, String id, DetailBriefResult detailBriefResult) {

        // videoInfo可能尚未初始化
        try {
            mDetailBriefResult = detailBriefResult;
            if (success) {
                mPlist = detailBriefResult.detail.plid;
                if (mPluginFullscreen != null) {
                    mPluginFullscreen.setDetailBriefResult(detailBriefResult);
                }
            } else {
                if (mPluginFullscreen != null) {
                    mPluginFullscreen.setDetailBriefResult(null);
                }
            }
            if (mNextVideoGetted) { // 已获取下一个视频信息，直接更新
                TorteLioApi.VideoType tType = TorteLioApi.VideoType.create(mDetailBriefResult);
                if ( tType == TorteLioApi.VideoType.UGC) {
                    mediaPlayerDelegate.videoInfo.setHaveNext(1);
                    mediaPlayerDelegate.videoInfo.nextVideoId = mediaPlayerDelegate.videoInfo.getVid();
                    mediaPlayerDelegate.videoInfo.nextVideoTitle = mediaPlayerDelegate.videoInfo.getTitle();
                    mediaPlayerDelegate.videoInfo.playlistCode = "";
                }
            } else {
                mIsNeedUpdateNextVideo = true; // 数据在onGetNextVideoInfo中更新
            }
        } catch (Exception e) {
            //NPE
        }
    }

    /**
     * Progress is stored in the video info before seeking, so an error-state restart through
     * playOnErrorState resumes from it. Nothing happens until the delegate and its video info
     * exist.
     */
    public void seekTo(int progress, boolean play) {
        if (mediaPlayerDelegate != null && mediaPlayerDelegate.videoInfo != null) {
            mediaPlayerDelegate.videoInfo.setProgress(progress);
            mediaPlayerDelegate.seekTo(progress);
            if (mIsError) {
                playOnErrorState();
            } else {
                if (play) {
                    mediaPlayerDelegate.start();
                }
            }
        }
    }

    /**
     * Rebuilds a request for the delegate's nowVid at the saved progress with ads off: album
     * videos use nowVid as the album id too, videos with a playlist code keep that code, and all
     * others play alone. Nothing happens when nowVid is empty.
     */
    public void playOnErrorState() {
        if (!TextUtils.isEmpty(mediaPlayerDelegate.nowVid)) {
            if (mediaPlayerDelegate.videoInfo != null && mediaPlayerDelegate.videoInfo.isAlbum()) {
                PlayVideoInfo playVideoInfo = new PlayVideoInfo.Builder(mediaPlayerDelegate.nowVid)
                        .setAlbumID(mediaPlayerDelegate.nowVid)
                        .setPoint(mediaPlayerDelegate.videoInfo.getProgress())
                        .setNoAdv(true)
                        .setFromYouku(false)
                        .build();
                mediaPlayerDelegate.playVideo(playVideoInfo);
            } else if (mediaPlayerDelegate.videoInfo != null && !TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.playlistCode)) {
                PlayVideoInfo playVideoInfo = new PlayVideoInfo.Builder(mediaPlayerDelegate.nowVid)
                        .setTudouQuality(4)
                        .setFromYouku(false)
                        .setPoint(mediaPlayerDelegate.videoInfo.getProgress())
                        .setPlaylistCode(mediaPlayerDelegate.videoInfo.playlistCode)
                        .setNoAdv(true)
                        .build();
                mediaPlayerDelegate.playVideo(playVideoInfo);
            } else {
                try {
                    PlayVideoInfo playVideoInfo = new PlayVideoInfo.Builder(mediaPlayerDelegate.nowVid)
                            .setTudouQuality(4)
                            .setFromYouku(false)
                            .setPoint(mediaPlayerDelegate.videoInfo.getProgress())
                            .setNoAdv(true)
                            .build();
                    mediaPlayerDelegate.playVideo(playVideoInfo);
                } catch (Exception e) {
                    //NPE
                }
            }
            // Runs after every restart request built above.
            mediaPlayerDelegate.setFirstUnloaded();
        }
    }


    /**
     * Advances cached playback to the download after videoid. With no next download, fullscreen
     * online playback drops to small screen and completes with a no-network tip, other cases
     * finish the activity, and the fragment closes. Otherwise the file goes to playLocalVideo and
     * then a LOCAL_DOWNLOAD request for the same file is issued, with autoplay from auto and the
     * start point unless mPoint is -1.
     */
    public void playLocalVideoNext(String videoid, boolean auto) {
        DownloadManager download = DownloadManager.getInstance();
        DownloadInfo info = download.getNextDownloadInfo(videoid);
        if (info == null) {
            if (mediaPlayerDelegate.isFullScreen && !"local".equals(mediaPlayerDelegate.videoInfo.getPlayType())) {
                mActivity.goSmall();
                mediaPlayerDelegate.onComplete();
                Utils.showTips(R.string.none_network);
            } else {
                mediaPlayerDelegate.finishActivity();
            }
            closeVideo();
            return;
        }
        String path = info.savePath;
        mYoukuPlayer.playLocalVideo(info.videoid, path + (TorteLioApplication.isHighEnd ? "/youku.m3u8" : "/1.3gp"), info.title, 0, info.isShowWatermark, info.type);
        PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(info.videoid);
        builder.setPlayType(PlayType.LOCAL_DOWNLOAD);
        builder.setUrl(path + (TorteLioApplication.isHighEnd ? "/youku.m3u8" : "/1.3gp"));
        builder.setTitle(info.title);
        builder.setAutoPlay(auto ? 1 : 0);
        builder.setWaterMark(info.isShowWatermark).
                setFromYouku(false);
        builder.setWaterMarkType(info.type);
        if(mPoint != -1) {
            builder.setPoint(mPoint);
        }
        mYoukuPlayer.playVideo(builder.build());
        return;
    }

    public void setForbidenComment(boolean isForbiden) {
        mIsForbidenComment = isForbiden;
    }

    public boolean getForbidenComment() {
        return mIsForbidenComment;
    }

    /**
     * Records portrait and landscape screen insets once; later calls return as soon as a portrait
     * record exists. Insets come from the visible window frame, e.g. a 1920 px tall display whose
     * visible frame ends at 1794 gives a bottom inset of 126.
     */
    @SuppressLint("NewApi")
    private void saveinfo() {
        if (DetailUtil.havePortScreen()) {
            return;
        }

        int left, top, right, bottom, port_height, port_width, sdk_version;
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        Rect frame = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        left = frame.left;
        right = frame.right;
        bottom = frame.bottom;
        top = frame.top;
        port_height = displayMetrics.heightPixels;
        port_width = displayMetrics.widthPixels;
        sdk_version = android.os.Build.VERSION.SDK_INT;
        // API levels below 11 store only the top inset, 11 and 12 add the bottom inset, 13 to 16
        // take the real height from DetailUtil, and 17 and above read real metrics, use the status
        // bar height when the frame top is 0, and add left and right insets for portrait.
        if (sdk_version < 11) {
            DetailUtil.writePortScreen(0, top, 0, 0, port_height, port_width);
            DetailUtil.writeLandScreen(0, top, 0, 0, port_width,
                    port_height);
        } else if (sdk_version == 11 || sdk_version == 12) {
            DetailUtil.writePortScreen(0, top, 0, port_height - bottom,
                    port_height, port_width);
            DetailUtil.writeLandScreen(0, top, 0, port_height - bottom,
                    port_width, port_height);
        } else if (sdk_version > 12 && sdk_version < 17) {
            port_height = DetailUtil.getRealHeight(sdk_version, display);
            DetailUtil.writePortScreen(0, top, 0, port_height - bottom,
                    port_height, port_width);
            DetailUtil.writeLandScreen(0, top, 0, port_height - bottom, port_width, port_height);
        } else if (sdk_version > 16) {
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics2);
            port_height = displayMetrics2.heightPixels;
            port_width = displayMetrics2.widthPixels;
            if (top == 0 && DetailUtil.getstatHeight() != 0) {
                top = DetailUtil.getstatHeight();
            }
            DetailUtil.writePortScreen(left, top, port_width - right, port_height
                    - bottom, port_height, port_width);
            DetailUtil.writeLandScreen(0, top, 0, port_height - bottom,
                    port_width, port_height);
        }
    }

    /**
     * Registers the connectivity receiver on each resume and records screen insets.
     */
    @Override
    public void onResume() {
        super.onResume();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(networkReceiver, mFilter);
        saveinfo();


    }

    /**
     * Returns null for null input; copies the history fields and converts duration with
     * Integer.valueOf.
     */
    private VideoHistoryInfo toVideoHistoryInfo(VideoInfo video) {
        if(video ==null)
            return null;
        VideoHistoryInfo mVideoHistoryInfo = new VideoHistoryInfo();

        mVideoHistoryInfo.duration = Integer.valueOf(video.duration);
        mVideoHistoryInfo.isStage = video.isStage;
        mVideoHistoryInfo.lastPlayTime = video.lastPlayTime;
        mVideoHistoryInfo.playTime = video.playTime;
        mVideoHistoryInfo.showid = video.showid;
        mVideoHistoryInfo.stage = video.stage;
        mVideoHistoryInfo.title = video.title;
        mVideoHistoryInfo.vid = video.vid;
        return mVideoHistoryInfo;

    }

    /**
     * Result callback handed through showPayDialog to TicketPayDialog.
     */
    public abstract static class PayCallBack {
        public abstract void onFail();

        public abstract void onSucess();
    }

    /**
     * Toggles the favourite for the current video. Each early exit (blocked by Utils.isGoOn, no
     * internet, no video info) reports (false, false, null, null, 0). Otherwise the first listener
     * argument tells whether this was an add or a removal and the second whether the server call
     * succeeded; only success updates the video info, plugin manager and mIsVideoFaved.
     */
    public void onFavClicked(final DetailModel.OnVideoFavCompleteListener lis) {
        if (!Utils.isGoOn("onClick_fav")) {
            lis.onVideoFavComplete(false, false, null, null ,0);
            return;
        }
        if (!Utils.hasInternet()) {
            Utils.showTips(R.string.none_network);
            lis.onVideoFavComplete(false, false, null, null, 0);
            return;
        }
        if (mediaPlayerDelegate.videoInfo == null || mediaPlayerDelegate.videoInfo.getVid() == null) {
            Utils.showTips("视频信息尚未成功获取，请稍后再试。");
            lis.onVideoFavComplete(false, false, null, null, 0);
            return;
        }
        FavorService favorService = new FavorService(mActivity);
        if (mediaPlayerDelegate != null && mediaPlayerDelegate.videoInfo != null) {
            if (mediaPlayerDelegate.videoInfo.isFaved) {
                favorService.cacelfav(mediaPlayerDelegate.videoInfo.getVid(), new FavorService.NetListener() {
                    @Override
                    public void callback(SimpleMsgResult result) {
                        if (result.getSucc()) {
                            mediaPlayerDelegate.videoInfo.isFaved = false;
                            mediaPlayerDelegate.pluginManager.onUnFavor();
                            Utils.showTips(R.string.info_toast_fav_8);
                            mIsVideoFaved = false;
                            lis.onVideoFavComplete(false, true, mediaPlayerDelegate.videoInfo.getVid(), null, 0);
                        } else {
                            lis.onVideoFavComplete(false, false, mediaPlayerDelegate.videoInfo.getVid(), null, 0);
                        }
                    }
                });
            } else {
                favorService.favor(mActivity, mediaPlayerDelegate.videoInfo.getVid(), mediaPlayerDelegate.videoInfo.getTitle(), mediaPlayerDelegate.videoInfo.getDurationMills() + "",
                        mediaPlayerDelegate.videoInfo.getItem_img_16_9(), new FavorService.NetListener() {
                            @Override
                            public void callback(SimpleMsgResult result) {
                                if (result.getSucc()) {
                                    mediaPlayerDelegate.pluginManager.setFav();
                                    mediaPlayerDelegate.videoInfo.isFaved = true;
                                    Utils.showTips(R.string.info_toast_fav_7);
                                    mIsVideoFaved = true;
                                    lis.onVideoFavComplete(true, true, mediaPlayerDelegate.videoInfo.getVid(), null, 0);
                                } else {
                                    lis.onVideoFavComplete(true, false, mediaPlayerDelegate.videoInfo.getVid(), null, 0);
                                }
                            }
                        });
            }
        }
    }

    private TextView mTxtFavSmall;

    /**
     * Stores the small-screen favourite view and, if the state for the current video is not yet
     * known, queries it, or marks local and external videos unfavourited.
     */
    public void setFavBtn(TextView fav) {
        mTxtFavSmall = fav;
        if (mediaPlayerDelegate != null && mediaPlayerDelegate.videoInfo != null && !mIsFavGettd) {
            if (null != getCurrentVid() && !"local".equals(mediaPlayerDelegate.videoInfo.getPlayType()) && !mediaPlayerDelegate.videoInfo.isExternalVideo) {
                mDetailModel.isVideoFaved(mActivity, getCurrentVid());
            } else {
                onGetVideoFaved(true, false, getCurrentVid()); // 本地数据直接不收藏

            }
        }
    }

    public TextView getFavBtn() {
        return mTxtFavSmall;
    }

    public boolean getFaved() {
        return mIsVideoFaved;
    }

    /**
     * Reads the playType field directly; "local" marks downloaded playback, which networkReceiver
     * leaves alone.
     */
    private boolean isLocalPlay() {
        return mediaPlayerDelegate != null && mediaPlayerDelegate.videoInfo != null && "local".equals(mediaPlayerDelegate.videoInfo.playType);
    }

    public void onPlayEnd() {
        mPluginSmall.goEndPage();

    }

    public void setAlbumRecommend(DetailAlbumRecommendResult result) {
        mDetailAlbumRecommend = result;
    }

    public void setVideoRecommend(DetailVideoRecommendResult result) {
        mDetailVideoRecommend =result;
    }

    public DetailAlbumRecommendResult getAlbumRecommend() {
        return mDetailAlbumRecommend;
    }

    public DetailVideoRecommendResult getVideoRecommend() {
        return mDetailVideoRecommend;
    }

    /**
     * Null-checked so it can be called before initView.
     */
    public void setCanMove(boolean can) {
        if (mDraggableView != null) {
            mDraggableView.setCanMove(can);
        }
    }

    public DetailBriefResult getDetailBriefResult() {
        return mDetailBriefResult;
    }

    public void getDetailData() {
        mDetailLayout.startGetDetail(mVideoId, mAlbumId, mPlist, "1");
    }

    public void getDetailData(String videoId, String albumId, String plist) {
        mDetailLayout.startGetDetail(videoId, albumId, plist, "1");
    }

    public int getTicketCount() {
        return mTicketCount;
    }

    /**
     * Does nothing without video info or pay info; the dialog receives the title, the stored
     * ticket code and the show id from the pay info.
     */
    public void showPayDialog(PayCallBack callback) {
        if (mediaPlayerDelegate == null || mediaPlayerDelegate.videoInfo == null) {
            return;
        }
        if(mediaPlayerDelegate.videoInfo.mPayInfo != null) {//防止因为payInfo为空出现的app崩溃
            TicketPayDialog dialog = new TicketPayDialog(mActivity, R.style.TicketPay_Dialog,
                    mediaPlayerDelegate.videoInfo.getTitle(), 48,
                    mTicketCode, mediaPlayerDelegate.videoInfo.mPayInfo.showid, callback);
            dialog.show();
        }
    }

    /**
     * Replays from the current position when forced, when an ad is showing and the user may skip
     * ads, or when a VIP is on a paid video: vid and progress become mVideoId and mPoint before
     * the video info is cleared, so playVideo restarts the same video at the same point and
     * reloads detail. Non-VIP users on a paid video get the last pay info pushed to both plugins,
     * and the player account is refreshed last.
     */
    public void replayWhenStateChange(boolean force) {
        UserUtil tUser = UserUtil.getInstance();
        if (force
                || (Utils.canSkipAd() && mediaPlayerDelegate.isADShowing)
                || (Utils.isVip() && DetailUtil.isPayVideo(
                mediaPlayerDelegate.videoInfo))) {
            int newpoint = mediaPlayerDelegate.videoInfo.getProgress();
            mVideoId = mediaPlayerDelegate.videoInfo.getVid();
            mPoint = newpoint;
            mediaPlayerDelegate.videoInfo.clear();
            clearPayEnd();
            playVideo();
        }
        if (!Utils.isVip() && DetailUtil.isPayVideo(mediaPlayerDelegate.videoInfo)) {
            mPluginFullscreen.onLoginchange(mPayInfo);
            mPluginSmall.onLoginchange(mPayInfo);
        }

        onLoginStatusChange(tUser.isLoginTag(), tUser);
    }

    private void onLoginStatusChange(boolean login, UserUtil bean) {
        if (login) {
            if (UserUtil.getInstance().isLoginTag()) {
                    mediaPlayerDelegate.setAccountAndImgUrl(UserUtil.getInstance().getUserId(), UserUtil.getInstance().getTorteLioName(), UserUtil.getInstance().getUserPic());
            }
        }
    }

    private void clearPayEnd() {
        if (mPluginSmall != null) {
            mPluginSmall.clearPayEnd();
        }
        if (mPluginFullscreen != null) {
            mPluginFullscreen.clearPayEnd();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void hideBottomView() {
        if (mDetailLayout != null) {
            mDetailLayout.closeBottomView();
        }
    }

    public void setIsReloadAll(boolean isAll) {
        mDetailLayout.setLoadAll(isAll);
    }

    public void set3GEnable() {
        m3GEnable = true;
    }

    public void set3GDisable() {
        m3GEnable = false;
    }

    public boolean get3GEnable() {
        return m3GEnable;
    }

    public boolean getIsCache() {
        return mIsCache;
    }

    public void onRePlay() {
        if (mPluginFullscreen != null) {
            mPluginFullscreen.onReplay();
        }
    }

    /**
     * Minimizes only outside fullscreen.
     */
    public void VideoMinimize() {
        if (!mActivity.getMediaPlayerDelegate().isFullScreen) {
            mDraggableView.minimize();
        }
    }

    public DetailModel getModel() {
        return mDetailModel;
    }

    /**
     * 设置播放界面的显示和隐藏
     */
    public void setVideoVisibility(int visibility) {
        // Playback is touched only between playVideo and closeVideo. Hiding pauses; showing
        // resumes on Wi-Fi or with no connection at all, but not on mobile data. Example: shown on
        // mobile data leaves the player paused, shown offline calls start().
        if (mDraggableView != null) {
            mDraggableView.setVisibility(visibility);
            if (!mIsCloseVideo) {
                if (View.GONE == visibility) {
                    mediaPlayerDelegate.pause();
                } else {
                    if (Utils.hasInternet()) {
                        if (Utils.isWifi()) {
                            mediaPlayerDelegate.start();
                        }
                    } else {
                        mediaPlayerDelegate.start();
                    }
                }
            }
        }
    }

    /**
     * Creates a cache task only when the limit allows caching and no download record exists or is
     * being created; a tap during creation shows a too-fast tip, and an existing finished record
     * shows nothing here.
     */
    public void startCache() {
        DownloadManager tDownloadMgr = DownloadManager.getInstance();
        if (isNotLimitCache(mediaPlayerDelegate.videoInfo.getLimit())) {
            if (!tDownloadMgr.existsDownloadInfo(mediaPlayerDelegate.videoInfo.getVid())
                    && !tDownloadMgr.isDownloadCreating(mediaPlayerDelegate.videoInfo.getVid())) {
                startCacheVideo();
            } else {
                if (tDownloadMgr.isDownloadCreating(mediaPlayerDelegate.videoInfo.getVid())) {
                    Utils.showTips("操作太快啦");
                }
            }
        } else {
            Utils.showTips(R.string.detail_cannot_cache);
        }
    }

    /**
     * Checks again before creating: an empty vid aborts with a tip, an existing record reports
     * finished or in progress, and otherwise an allowed video needs internet before
     * startCacheInternal. Exceptions are swallowed.
     */
    private void startCacheVideo() {
        try {
            if (TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVid())) {
                Utils.showTips("视频信息不完整,无法缓存。");
                return;
            }
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mediaPlayerDelegate.videoInfo.getVid());
            if (downloadInfo == null) {
                if (isNotLimitCache(mediaPlayerDelegate.videoInfo.getLimit())) {
                    if (!TorteLioApplication.isHighEnd && TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVid())) {
                        Utils.showTips("该视频暂时不支持在您的设备上缓存哦");
                    } else {
                        if (!Utils.hasInternet()) {
                            Utils.showTips(R.string.none_network);
                        } else {
                            startCacheInternal();
                        }
                    }
                } else {
                    Utils.showTips(getActivity().getString(R.string.detail_cannot_cache));
                }
            } else {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    Utils.showTips("该视频已缓存");
                } else {
                    Utils.showTips("已经在缓存大军中啦");
                }
            }
        } catch (Exception e) {
            //NPE
        }

    }

    /**
     * 是否不限制缓存
     *
     * @param limitType
     * @return
     */
    private static boolean isNotLimitCache(int limitType) {
        // Caching is allowed when the limit is not exactly 4 and its lowest bit is clear.
        // Examples: 0, 2 and 6 allow; 1, 3, 5 and 4 forbid.
        return 4 != limitType
                && (limitType & 1) == 0;
    }

    /**
     * Registers the download with the current video's titles, quality and language (null when
     * empty). The source tag depends on whether the vid is empty, the album argument is empty for
     * trailers and cid 22 and the album id otherwise, and the view count is "0" without detail
     * data. The completion callback does nothing and exceptions are swallowed.
     */
    private void startCacheInternal() {
        try{
            DownloadManager.getInstance().createDownload(mediaPlayerDelegate.videoInfo.getVid(), mediaPlayerDelegate.videoInfo.getTitle(),
                    mediaPlayerDelegate.videoInfo.getTitle_new_dl(),
                    mediaPlayerDelegate.videoInfo.getTitle_new_dl_sub(),
                    mediaPlayerDelegate.videoInfo.getItemSubtitle(),
                    mediaPlayerDelegate.videoInfo.getCurrentQuality(),
                    TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVideoLanguage()) ? null : mediaPlayerDelegate.videoInfo.getVideoLanguage(),
                    TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVid()) ? "tudou" : "youku",
                    mediaPlayerDelegate.videoInfo.isTrailer() || mediaPlayerDelegate.videoInfo.getCid() == 22 ? ""
                            : String.valueOf(mediaPlayerDelegate.videoInfo.albumID), mediaPlayerDelegate.videoInfo.getimgUrl(), mediaPlayerDelegate.videoInfo.isTrailer()
                    ,
                    mDetailBriefResult == null ? "0" :mDetailBriefResult.detail.total_vv,
                    new OnPreparedCallback() {
                        @Override
                        public void onfinish(boolean AllSucc) {
                        }
                    });
        } catch (Exception e) {
            //NPE
        }
    }

    /**
     * Same as the private variant except that it passes the show id instead of the album id and
     * forwards the caller's callback.
     */
    public void startCacheInternal(OnPreparedCallback callback) {

        try{
            DownloadManager.getInstance().createDownload(mediaPlayerDelegate.videoInfo.getVid(), mediaPlayerDelegate.videoInfo.getTitle(),
                    mediaPlayerDelegate.videoInfo.getTitle_new_dl(),
                    mediaPlayerDelegate.videoInfo.getTitle_new_dl_sub(),
                    mediaPlayerDelegate.videoInfo.getItemSubtitle(),
                    mediaPlayerDelegate.videoInfo.getCurrentQuality(),
                    TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVideoLanguage()) ? null : mediaPlayerDelegate.videoInfo.getVideoLanguage(),
                    TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVid()) ? "tudou" : "youku",
                    mediaPlayerDelegate.videoInfo.isTrailer() || mediaPlayerDelegate.videoInfo.getCid() == 22 ? ""
                            : mediaPlayerDelegate.videoInfo.getShowId(), mediaPlayerDelegate.videoInfo.getimgUrl(), mediaPlayerDelegate.videoInfo.isTrailer()
                    ,
                    mDetailBriefResult == null ? "0" :mDetailBriefResult.detail.total_vv,
                    callback

            );
        } catch (Exception e) {
            //NPE
        }
    }

    /**
     * Shows the cover over the player and hides danmaku while the panel is covered.
     */
    @Override
    public void CoverPlayer(boolean isAbove, float offset) {
        mPlayerCover.setVisibility(View.VISIBLE);
        mActivity.hideDanmaku();

    }

    /**
     * Hides the cover; danmaku is shown only when isAbove is true, otherwise kept hidden.
     */
    @Override
    public void DisCoverPlayer(boolean isAbove, float offset) {
        mPlayerCover.setVisibility(View.INVISIBLE);

        if (!isAbove) {
            mActivity.hideDanmaku();
        } else {
            mActivity.showDanmaku();
        }

    }

    /**
     * Logs the new bounds only.
     */
    @Override
    public void PositionChanging(View view, int l, int t, int r, int b) {
        Logger.d("DragDebug", ":" + l);
        Logger.d("DragDebug", ":" + t);
        Logger.d("DragDebug", ":" + r);
        Logger.d("DragDebug", ":" + b);
    }

    public void goMin() {
        Logger.e("fisrtsss","gomin");
        mDraggableView.minimize();
    }

    /**
     * Two-step minimize from fullscreen: leave fullscreen first, then onSmallscreenListener sees
     * mWillGoMin and minimizes after its delay.
     */
    public void goMinFromMax() {
        mWillGoMin = true;
        goSmallScreen();
    }

    /**
     * EventBus subscriber registered in onCreate. Ignores events that neither report a successful
     * login nor changed info; otherwise refreshes tickets and performs one pending replay.
     */
    @Subscribe
    public void onEventLoginForPlay(LoginState event) {
        if (!event.bLoginSuccess && !event.infoChanged) {
            return;
        }
        mDetailModel.getTicketList("1", "1", "1", "1");
        if (mIsNeedReply) {
            playVideo(false);
            mIsNeedReply = false;
        }
        if (isMinimized()) {
        }
    }

    public void setPoint(int point) {
        mPoint = point;
    }

    public void getDetailBrief(String vid, String aid, String pid) {
        mDetailLayout.startGetDetail(vid, aid, pid, "1");
    }

    public void setDetailHint() {
        mDetailLayout.showHintView(HintView.Type.LOAD_FAILED);
    }

    public DetailLayout getDetailLayout() {
        return mDetailLayout;
    }

    public void setFav(boolean fav) {
        mIsFav = fav;
    }

    public boolean getFav() {
        return mIsFav;
    }

    public void setQualityText(String text) {
        mPluginFullscreen.setQualityText(text);
    }

    private RelativeLayout mPlayerCover;

    private void showNoInternet() {
        mPluginSmall.showNoInternet();
        mPluginFullscreen.showNoInternet();
    }

    public boolean getIsPause() {
        return mIsPause;
    }

    /**
     * Called at the start of every playVideo so both plugins drop their music view before a new
     * request.
     */
    private void hideMusic() {
        mPluginSmall.hideMusic();
        mPluginFullscreen.hideMusic();
    }

    public void setIsCache(boolean isCache) {
        mIsCache = isCache;
    }

    /**
     * Cleared by closeVideo through clearAddComment.
     */
    public interface AddCommentListener {
        public void clearAddComment();
    }

    /**
     * True for playback of a downloaded file, set from the bundle or setIsCache. It selects the
     * local path in playVideo, the rebuilt lists in the two result getters, and the back-key and
     * fullscreen-listener behaviour.
     */
    private boolean mIsCache;

    /**
     * Finds the current vid in the video list and returns its neighbour. Example with items [a, b,
     * c] and current b: normally c, but a for channel 31 while not completed. The first item in
     * that case, the last item otherwise, a vid not in the list and a missing list all give an
     * empty string.
     */
    public String getAlbumNextVideoInfo() {
        if (mDetailVideoListResult != null && mDetailVideoListResult.items != null && mDetailVideoListResult.items.size() != 0) {
            try {
                for (int i = 0; i < mDetailVideoListResult.items.size(); i++) {
                                if (mediaPlayerDelegate.videoInfo.getVid().equals(mDetailVideoListResult.items.get(i).iid)) {
                        // 频道31且未完结时取前一个
                        if (mDetailVideoListResult.channelId == 31 && !mDetailVideoListResult.completed) {
                            if (i > 0) {
                                return mDetailVideoListResult.items.get(i - 1).iid;
                            } else {
                                return "";
                            }
                        } else if (i != mDetailVideoListResult.items.size() - 1) {
                            return mDetailVideoListResult.items.get(i + 1).iid;
                        } else {
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
                //NPE
            }
        }
        return "";
    }

    public void setAddCommentListener(AddCommentListener mAddCommentListener) {
        this.mAddCommentListener = mAddCommentListener;
    }

    public AddCommentListener getmAddCommentListener() {
        return mAddCommentListener;
    }

    public void hideNoInternet() {
        mPluginFullscreen.hideNoInternet();
        mPluginSmall.hideNoInternet();
    }

    /**
     * Both plugins always change together; onMinimized hides the watermark and onMaximized shows
     * it.
     */
    public void hideWaterMark() {
        mPluginSmall.hideWaterMark();
        mPluginFullscreen.hideWaterMark();
    }

    public void showWaterMark() {
        mPluginSmall.showWaterMark();
        mPluginFullscreen.showWaterMark();
    }


}
