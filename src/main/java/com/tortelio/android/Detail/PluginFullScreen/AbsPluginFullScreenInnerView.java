/*
 * Provides the shared base for full-screen player overlay views. It is a FrameLayout that holds
 * the player delegate, the owning PluginFullScreen and the activity, and it declares the callbacks
 * the player pushes in: playback, buffering, errors, pay, login, download, battery, volume and
 * screen changes. Concrete subclasses implement those callbacks, while this class keeps the shared
 * state: whether video info has arrived, the hot and ad points, and what the next video is.
 * setMediaPlayer must run before either click listener fires or onVideoInfoGetted is called, since
 * both dereference the delegate.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.TorteLioApi;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.Point;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PayInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.util.ArrayList;

public abstract class AbsPluginFullScreenInnerView extends FrameLayout {

    /************************* ForFullScreen start ******************************/
    protected MediaPlayerDelegate mMediaPlayerDelegate;
    /**
     * Owning full-screen plugin, injected through setPluginFullScreen; it stays null until then.
     */
    protected PluginFullScreen mPluginFullScreenPlay;
    protected YoukuBasePlayerActivity mActivity;

    public boolean changeVideoQuality = false;
    public boolean firstLoaded = false;

    /**
     * Goes false in onVideoInfoGetting and true in onVideoInfoGetted, so subclasses can tell
     * whether hotPoints and adPoints belong to the current video.
     */
    protected boolean isVideoinfoGeted = false;
    protected boolean isRealVideoStart = false;

    /**
     * Both point lists are copied from the delegate's videoInfo in onVideoInfoGetted and stay null
     * before the first call.
     */
    protected ArrayList<Point> hotPoints;
    protected ArrayList<Point> adPoints;

    protected String mVideoNoticeVid;

    /**
     * mHasNext is only meaningful once mHasGetNext is true; false/false means the next-video
     * lookup has not reported yet, while true/false means it reported that there is no next video.
     */
    protected boolean mHasNext = false;
    protected boolean mHasGetNext = false;
    /**
     * The vid and album fields start as empty strings and the type starts as null, until
     * setHasNextVideo fills them.
     */
    protected String mCurVid = "";
    protected String mNextVid = "";
    protected String mNextAlbumId = "";
    protected TorteLioApi.NextVideoType mNextVideoType = null;

    /**
     * 小屏按钮
     */
    public OnClickListener mBtnSmallClickLis = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mMediaPlayerDelegate.goSmall();
        }
    };
    /**
     * 返回按钮
     */
    public OnClickListener mBtnBackClickLis = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes the whole activity when Profile.from is 2 or the current video's play type
            // is "local"; otherwise it only leaves full screen. The null check keeps the back
            // press working before video info exists.
            if (Profile.from == 2
                    || (mMediaPlayerDelegate.videoInfo != null && "local".equals(mMediaPlayerDelegate.videoInfo
                            .getPlayType()))) {
                mMediaPlayerDelegate.finishActivity();
            } else {
                mMediaPlayerDelegate.goSmall();
            }

        }
    };

    /******************************* ForFullScreen end *****************************/

    public AbsPluginFullScreenInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the view to be inflated inside a YoukuBasePlayerActivity; any other
        // host context throws ClassCastException here.
        mActivity = (YoukuBasePlayerActivity) context;
    }

    /************************* ForFullScreen start ******************************/

    abstract void newVideo();

    /**
     * Abstract methods declared without public, like this one, are package-private, so concrete
     * subclasses must live in this package to implement them.
     */
    abstract void back();

    abstract void setCurrentVid(String vid, boolean flag);

    abstract void clearVideoList();

    abstract void setVisible(boolean flag);

    public void clearHdInfos() {
    }

    public abstract void enableDownload();

    public abstract void disableDownload();

    public abstract void cannotDownload();

    public abstract void disableSubbtn();

    abstract void onSubscribe();

    abstract void onUnSubscribe();

    public abstract void hideControllerAndSystemUI();

    protected abstract void showLock();

    public abstract void showLoadingBychangeVideo();

    public abstract void onCompletionListener();

    public abstract void onBufferingUpdateListener(int precent);

    public abstract void OnCurrentPositionChangeListener(int position);

    public abstract void OnVideoSizeChangedListener(int width, int height);

    public abstract void OnPreparedListener();

    public abstract void OnSeekCompleteListener();

    public abstract boolean onErrorListener(int what, int extra);

    public abstract void onLoadingListener();

    public abstract void onLoadedListener();

    public abstract void onHeadsetPlug(int flag, String name, int state);

    public abstract void onNotifyChangeVideoQuality();

    public abstract void OnTimeoutListener();

    public abstract void onPayVideo(PayInfo payInfo, final int videoQuality, final String webUrl);

    public abstract void loginSucc();

    public abstract void loginFail();

    public abstract void onPayinfoShowLoginChange();

    public abstract void clearPayPage();

    public abstract void clearVideoTips();

    public abstract void resetFirstPlay();

    public abstract void onRealVideoStarted();

    public abstract void clearKuwoDownloadBroadcast();

    abstract void onPause();

    abstract void onResume();

    abstract void onMute(boolean isMute);

    abstract void setbattery(int progress, int state);

    abstract void onVolumnDown();

    abstract void onVolumnUp();

    abstract void onUp();

    abstract void onDown();

    abstract void download();

    abstract boolean isVideoRecordShow();

    abstract boolean isScreenshotShow();

    abstract void onFullScreen();

    abstract void onSmallScreen();

    abstract void onStart();

    abstract void onRelease();

    abstract void onFavor();

    abstract void onUnFavor();

    abstract void onClearUpDownFav();

    abstract void onReplay();

    abstract void onADplaying();

    abstract void onPlayReleateNoRightVideo();

    abstract void onPlayNoRightVideo(GoplayException e);

    abstract void onChangeVideoDefinitionComplete();

    abstract void onPluginAdded();

    abstract void onNetSpeedChange(int netSpeed);

    abstract void onBufferPercentUpdate(int bufferpercent);

    abstract boolean isShowing();

    abstract boolean onBackPressed();

    abstract void hidePopWindows();

    public abstract void goEndPage();

    abstract void needDownloadDRMSo(String uri);

    abstract void onDownloadSucc();

    abstract void onDownloadFail(String uri);

    abstract void onSubtitlePrepared();

    public abstract void init();

    /******************************* ForFullScreen end *****************************/

    /************************* ForSmall start ******************************/
    public abstract void setVideoDetail(DetailBriefResult detailobj);

    /******************************* ForSmall end *****************************/

    public void setMediaPlayer(MediaPlayerDelegate mediaPlayerDelegate) {
        mMediaPlayerDelegate = mediaPlayerDelegate;
    }

    public void setPluginFullScreen(PluginFullScreen pluginFullScreen) {
        mPluginFullScreenPlay = pluginFullScreen;
    }

    /**
     * Called once the next-video lookup finishes; setting mHasGetNext marks the answer as known
     * even when hasNext is false.
     */
    public void setHasNextVideo(boolean hasNext, String curVid, String nextVid, String nextAlbumId,
            TorteLioApi.NextVideoType nextType) {
        mHasGetNext = true;
        mHasNext = hasNext;
        mCurVid = curVid;
        mNextVid = nextVid;
        mNextAlbumId = nextAlbumId;
        mNextVideoType = nextType;
    }

    /**
     * Empty hook; subclasses override it when they need to react to a video switch.
     */
    public void onVideoChange() {

    }

    /**
     * Resets readiness at the start of a fetch so stale points from the previous video are not
     * treated as current.
     */
    public void onVideoInfoGetting() {
        isVideoinfoGeted = false;
    }

    public void onVideoInfoGetted() {
        isVideoinfoGeted = true;
        // Requires both mMediaPlayerDelegate and its videoInfo to be non-null at this point.
        hotPoints = mMediaPlayerDelegate.videoInfo.getPoints();
        adPoints = mMediaPlayerDelegate.videoInfo.getAdPoints();
    }

    abstract void onVideoInfoGetFail(boolean netConnected);

    /**
     * Only ever set to true in this class; nothing here resets it.
     */
    public void onRealVideoStart() {
        isRealVideoStart = true;
    }

}
