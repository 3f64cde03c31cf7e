// Stand-in for the Youku player SDK's com.youku.player.plugin.MediaPlayerDelegate (not served by any registry):
// plain working behaviour. It decodes nothing. It takes the video to play (an online PlayVideoInfo, or a local
// file), fills VideoUrlInfo from the request and from the app's own detail data (the detail API for online
// videos, the download record for local ones), and then reports prepared, real start, progress on a clock
// (a main-looper Handler), pause/resume, seek, completion and errors to the plugins through the same callbacks
// the real player uses, and starts the video's danmaku. No ads are played (isADShowing stays false).
package com.youku.player.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tortelio.android.Detail.NetBeans.DetailBriefBean;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.Track;
import com.youku.player.apiservice.ICacheInfo;
import com.youku.player.apiservice.ILanguageCode;
import com.youku.player.apiservice.IPayCallBack;
import com.youku.player.apiservice.IUserInfo;
import com.youku.player.apiservice.IVideoHistoryInfo;
import com.youku.player.base.PlayType;
import com.youku.player.base.PlayerUiControl;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PayInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoHistoryInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.util.PlayerPreference;
import com.youku.uplayer.MediaPlayerProxy;

import java.io.File;

public class MediaPlayerDelegate {

    /** Progress is reported this often while playing. */
    static final long TICK_MS = 1000;
    /** Time the stand-in takes to "open" a stream. */
    static final long PREPARE_MS = 300;
    /** Error code reported when a local file is missing. */
    static final int ERROR_LOCAL_FILE = 1006;

    public static IPayCallBack mIPayCallBack;
    /** Result of the last info request: "200" ok, "-106" no such video, "-100" request failed. */
    public static String playCode = "200";

    private static IVideoHistoryInfo sHistoryInfo;
    private static IUserInfo sUserInfo;
    private static ICacheInfo sCacheInfo;
    private static ILanguageCode sLanguageCode;

    public static void setIVideoHistoryInfo(IVideoHistoryInfo info) {
        sHistoryInfo = info;
    }

    public static void setIUserInfo(IUserInfo info) {
        sUserInfo = info;
    }

    public static void setICacheInfo(ICacheInfo info) {
        sCacheInfo = info;
    }

    public static void setILanguageCode(ILanguageCode code) {
        sLanguageCode = code;
    }

    public VideoUrlInfo videoInfo;
    public boolean isFullScreen = false;
    public boolean isADShowing = false;
    public boolean isComplete = false;
    public boolean isReleased = true;
    public boolean isStartPlay = false;
    public boolean isChangeLan = false;
    public String nowVid;
    public Orientation currentOriention = Orientation.VERTICAL;
    public final MediaPlayerProxy mediaPlayer = new MediaPlayerProxy(this);
    public final PluginManager pluginManager = new PluginManager();

    private final YoukuBasePlayerActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayVideoInfo mRequest;
    /** Counts play requests, so answers to an older request are dropped. */
    private int mRequestSeq = 0;
    private boolean mInfoReady = false;
    private boolean mRealStarted = false;
    private boolean mPlaying = false;
    private boolean mHistoryDue = false;
    private int mPosition = 0;
    private long mClockBase = 0;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            mPosition += (int) (now - mClockBase);
            mClockBase = now;
            int duration = videoInfo.getDurationMills();
            if (duration > 0 && mPosition >= duration) {
                mPosition = duration;
                videoInfo.setProgress(mPosition);
                onComplete();
                return;
            }
            videoInfo.setProgress(mPosition);
            mHistoryDue = true;
            mActivity.getDanmakuManager().seekToDanmaku(mPosition);
            pluginManager.each(p -> p.OnCurrentPositionChangeListener(mPosition));
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public MediaPlayerDelegate(YoukuBasePlayerActivity activity) {
        mActivity = activity;
    }

    public PlayerUiControl getPlayerUiControl() {
        return mActivity.getPlayerUiControl();
    }

    // ---------------------------------------------------------------- requests

    public void playVideo(final PlayVideoInfo info) {
        if (info == null) {
            return;
        }
        endCurrent();
        mRequest = info;
        final int seq = ++mRequestSeq;
        String oldVid = nowVid;
        nowVid = info.id;
        playCode = "200";
        isComplete = false;
        isReleased = false;
        isStartPlay = false;
        mInfoReady = false;
        mRealStarted = false;
        mPosition = 0;
        Track.init();

        boolean local = info.local || info.playType == PlayType.LOCAL_DOWNLOAD;
        VideoUrlInfo v = new VideoUrlInfo();
        v.setVid(info.id);
        v.albumID = info.albumID;
        v.playlistId = info.playlistId;
        v.playlistCode = info.playlistCode;
        v.playType = local ? "local" : "net";
        v.setTitle(info.title);
        v.setProgress(Math.max(info.point, 0));
        v.isLocalWaterMark = info.waterMark;
        v.setCurrentQuality(Profile.videoQuality);
        v.setVideoLanguage(!TextUtils.isEmpty(info.languageCode) ? info.languageCode
                : sLanguageCode != null ? sLanguageCode.getLanCode() : null);
        videoInfo = v;

        pluginManager.each(PluginOverlay::newVideo);
        if (oldVid != null && !oldVid.equals(info.id)) {
            pluginManager.each(PluginOverlay::onVideoChange);
        }
        pluginManager.each(PluginOverlay::onVideoInfoGetting);
        if (local) {
            loadLocal(info, seq);
        } else {
            loadOnline(info, seq);
        }
    }

    public void playTudouVideo(String vid, int quality, boolean fromYouku) {
        playVideo(new PlayVideoInfo.Builder(vid).setTudouQuality(quality).setFromYouku(fromYouku).build());
    }

    /** Local: the download record gives title, length and show; the file must exist. */
    private void loadLocal(final PlayVideoInfo info, final int seq) {
        VideoCacheInfo cache = null;
        try {
            cache = sCacheInfo != null ? sCacheInfo.getDownloadInfo(info.id) : null;
        } catch (RuntimeException e) {
            // an incomplete download record: played from the request alone
        }
        if (cache != null) {
            if (TextUtils.isEmpty(videoInfo.getTitle())) {
                videoInfo.setTitle(cache.title);
            }
            videoInfo.setDurationMills(cache.seconds * 1000);
            videoInfo.setShowId(cache.showid);
            videoInfo.setShow_videoseq(cache.show_videoseq);
            videoInfo.setImgUrl(cache.picUrl);
            videoInfo.setVideoLanguage(cache.language);
            videoInfo.setMediaType(TextUtils.isEmpty(cache.mMediaType) ? "视频" : cache.mMediaType);
            videoInfo.isLocalWaterMark = cache.mNeedWaterMark;
            if (info.point <= 0 && cache.playTime > 0 && cache.playTime < cache.seconds) {
                videoInfo.setProgress(cache.playTime * 1000);
            }
        }
        videoInfo.setSingleQuality();
        mActivity.getDanmakuManager().startVideo(info.id, cache != null ? cache.savePath : null);
        final String url = !TextUtils.isEmpty(info.url) ? info.url
                : cache != null && cache.savePath != null ? cache.savePath + "/youku.m3u8" : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (seq != mRequestSeq) {
                    return;
                }
                infoReady(seq);
                if (seq == mRequestSeq && !isReleased && (url == null || !new File(url).exists())) {
                    error(ERROR_LOCAL_FILE, 0);
                }
            }
        });
    }

    /** Online: the app's detail API names the video (an album request resolves to its video). */
    private void loadOnline(final PlayVideoInfo info, final int seq) {
        String iid = info.id;
        String aid = "";
        if (TextUtils.isEmpty(iid) || iid.equals(info.albumID)) {
            aid = info.albumID == null ? "" : info.albumID;
            iid = "";
        }
        IBeanLoader<DetailBriefResult> loader = new BeanLoaderImpl<DetailBriefResult>(mActivity.getApplicationContext());
        loader.setCallback(new IBeanLoader.ILoadCallback<DetailBriefResult>() {
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, DetailBriefResult result) {
                if (seq != mRequestSeq) {
                    return;
                }
                if (state == IBeanLoader.LoadState.LOAD_SUCCESS && result != null && result.detail != null
                        && !"failed".equals(result.status)) {
                    fillFromDetail(result.detail);
                    mActivity.getDanmakuManager().startVideo(videoInfo.getVid(), null);
                    infoReady(seq);
                } else {
                    playCode = state == IBeanLoader.LoadState.LOAD_FAIL ? "-100" : "-106";
                    videoInfo.setCode(state == IBeanLoader.LoadState.LOAD_FAIL ? 0 : 106);
                    pluginManager.each(p -> p.onVideoInfoGetFail(true));
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, DetailBriefResult result) {
            }

            @Override
            public void onContentChange() {
            }
        });
        loader.loadHttp(new DetailBriefBean(aid, iid, "0"));
    }

    private void fillFromDetail(DetailBriefResult.Detail d) {
        if (!TextUtils.isEmpty(d.iid)) {
            videoInfo.setVid(d.iid);
            nowVid = d.iid;
        }
        videoInfo.setTitle(d.title);
        videoInfo.setItemSubtitle(d.short_desc);
        videoInfo.setDurationMills((int) (d.duration * 1000));
        videoInfo.setShowId(d.aid != 0 ? String.valueOf(d.aid) : null);
        if (d.aid != 0 && TextUtils.isEmpty(videoInfo.albumID)) {
            videoInfo.albumID = String.valueOf(d.aid);
        }
        if (!TextUtils.isEmpty(d.plid) && TextUtils.isEmpty(videoInfo.playlistId)) {
            videoInfo.playlistId = d.plid;
        }
        videoInfo.setCid(d.cid);
        videoInfo.setLimit(d.limit);
        videoInfo.setImgUrl(!TextUtils.isEmpty(d.img_hd) ? d.img_hd : d.img);
        videoInfo.setExclusiveLogo(d.exclusive_logo == 1);
        // online streams carry the site's watermark
        videoInfo.need_mark = true;
        videoInfo.setTip(d.tips);
        if (!TextUtils.isEmpty(d.item_media_type)) {
            videoInfo.setMediaType(d.item_media_type);
        }
        if (d.needMoney != 0) {
            // A pay video: members watch it, everyone else is sent to the pay page.
            PayInfo pay = new PayInfo();
            pay.trail = new PayInfo.Trial();
            pay.trail.type = "cannot";
            pay.show_paid = d.needMoney;
            pay.showname = d.title;
            pay.showid = String.valueOf(d.aid);
            videoInfo.mPayInfo = pay;
        }
        int duration = videoInfo.getDurationMills();
        if (mRequest.point == 0 && sHistoryInfo != null) {
            VideoHistoryInfo h = sHistoryInfo.getVideoHistoryInfo(videoInfo.getVid());
            if (h != null && h.playTime > 0 && h.playTime * 1000 < duration) {
                videoInfo.setProgress(h.playTime * 1000);
            }
        }
        if (videoInfo.getProgress() >= duration) {
            videoInfo.setProgress(0);
        }
    }

    private boolean isVip() {
        return sUserInfo != null && sUserInfo.isVip();
    }

    private void infoReady(int seq) {
        mInfoReady = true;
        mPosition = videoInfo.getProgress();
        pluginManager.each(PluginOverlay::onVideoInfoGetted);
        if (seq != mRequestSeq || isReleased) {
            return;
        }
        if (videoInfo.mPayInfo != null && !isVip()) {
            if (mIPayCallBack != null) {
                mIPayCallBack.needPay(videoInfo.getVid(), videoInfo.mPayInfo);
            }
            return;
        }
        if ("local".equals(videoInfo.playType) || !onMobileWithout3GPermission()) {
            prepare(seq);
        }
        // On mobile data without permission the player waits for start() (the app shows its 3G prompt).
    }

    private boolean onMobileWithout3GPermission() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        boolean mobile = ni != null && ni.isConnected() && ni.getType() != ConnectivityManager.TYPE_WIFI;
        return mobile && !PlayerPreference.getPreferenceBoolean("allowONline3G", false);
    }

    /** Opens the stream: prepared, then the real start after PREPARE_MS. */
    private void prepare(final int seq) {
        isReleased = false;
        pluginManager.each(PluginOverlay::onLoadingListener);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seq != mRequestSeq || isReleased) {
                    return;
                }
                pluginManager.each(PluginOverlay::OnPreparedListener);
                pluginManager.each(p -> p.onBufferingUpdateListener(100));
                if (seq != mRequestSeq || isReleased) {
                    return;
                }
                isStartPlay = true;
                mRealStarted = true;
                Track.isRealVideoStarted = true;
                startClock();
                pluginManager.each(PluginOverlay::onRealVideoStart);
                pluginManager.each(PluginOverlay::onRealVideoStarted);
                pluginManager.each(PluginOverlay::onLoadedListener);
            }
        }, PREPARE_MS);
    }

    // ---------------------------------------------------------------- clock

    private void startClock() {
        mPlaying = true;
        mClockBase = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    /** The media engine's own pause: the clock stops ticking; pause() then settles the state. */
    public void holdClock() {
        mHandler.removeCallbacks(mTick);
    }

    private void stopClock() {
        if (mPlaying) {
            mPosition += (int) (SystemClock.uptimeMillis() - mClockBase);
            int duration = videoInfo.getDurationMills();
            if (duration > 0 && mPosition > duration) {
                mPosition = duration;
            }
            videoInfo.setProgress(mPosition);
        }
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    // ---------------------------------------------------------------- controls

    public void start() {
        if (videoInfo == null || !mInfoReady) {
            return;
        }
        if (isReleased || !mRealStarted) {
            // After release (or while waiting on mobile data) start opens the stream again at the kept position.
            if (videoInfo.mPayInfo != null && !isVip()) {
                return;
            }
            mRealStarted = false;
            isReleased = false;
            isComplete = false;
            mPosition = videoInfo.getProgress();
            mHandler.removeCallbacksAndMessages(null);
            prepare(mRequestSeq);
            return;
        }
        if (!mPlaying) {
            isComplete = false;
            startClock();
            pluginManager.each(PluginOverlay::onStart);
        }
    }

    public void pause() {
        if (mInfoReady && !mRealStarted) {
            // still opening: the pending start is dropped, start() opens the stream again
            mHandler.removeCallbacksAndMessages(null);
        }
        boolean wasPlaying = mPlaying;
        stopClock();
        if (wasPlaying) {
            pluginManager.each(PluginOverlay::onPause);
        }
    }

    public void pauseNoAd() {
        pause();
    }

    public void stop() {
        stopClock();
    }

    public void release() {
        boolean wasOpen = !isReleased;
        stopClock();
        mHandler.removeCallbacksAndMessages(null);
        recordHistory();
        isReleased = true;
        isStartPlay = false;
        mRealStarted = false;
        if (wasOpen) {
            pluginManager.each(PluginOverlay::onRelease);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int getCurrentPosition() {
        if (mPlaying) {
            return mPosition + (int) (SystemClock.uptimeMillis() - mClockBase);
        }
        return mPosition;
    }

    public void seekTo(int ms) {
        if (videoInfo == null) {
            return;
        }
        int duration = videoInfo.getDurationMills();
        if (ms < 0) {
            ms = 0;
        } else if (duration > 0 && ms > duration) {
            ms = duration;
        }
        mPosition = ms;
        mClockBase = SystemClock.uptimeMillis();
        videoInfo.setProgress(ms);
        mActivity.getDanmakuManager().seekToDanmaku(ms);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pluginManager.each(PluginOverlay::OnSeekCompleteListener);
            }
        });
    }

    /** 0 super, 1 high, 2 smooth; playback goes on at the same position. */
    public void changeVideoQuality(final int quality) {
        Profile.setVideoQuality(quality);
        if (videoInfo != null) {
            videoInfo.setCurrentQuality(quality);
        }
        mActivity.onQualitySmoothChangeStart(quality);
        pluginManager.each(PluginOverlay::onNotifyChangeVideoQuality);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.onQualitySmoothChangeEnd(quality);
                pluginManager.each(PluginOverlay::onChangeVideoDefinitionComplete);
            }
        }, PREPARE_MS);
    }

    /** Reports the end of the video: history, then the plugins' completion. */
    public void onComplete() {
        stopClock();
        if (videoInfo != null && videoInfo.getDurationMills() > 0) {
            videoInfo.setProgress(videoInfo.getDurationMills());
            mPosition = videoInfo.getDurationMills();
        }
        mHistoryDue = true;
        recordHistory();
        pluginManager.each(PluginOverlay::onCompletionListener);
    }

    private void error(int what, int extra) {
        stopClock();
        isStartPlay = false;
        pluginManager.onError(what, extra);
    }

    private void recordHistory() {
        if (mHistoryDue && videoInfo != null && sHistoryInfo != null) {
            mHistoryDue = false;
            sHistoryInfo.addReleaseHistory(videoInfo);
        }
    }

    /** The app calls this when it ends a view; the stand-in has no view-count server. */
    public void onVVBegin() {
        isComplete = false;
    }

    public void onVVEnd() {
        recordHistory();
    }

    public void onEnd() {
        isStartPlay = false;
    }

    public void setFirstUnloaded() {
        mRealStarted = false;
    }

    /**
     * The player lives in the app's main activity, so "finishing" it means leaving full screen and
     * releasing the video; the app closes its own player panel.
     */
    public void finishActivity() {
        if (isFullScreen) {
            mActivity.goSmall();
        }
        release();
    }

    public void goSmall() {
        mActivity.goSmall();
    }

    public void setOrientionDisable() {
        mActivity.setOrientionDisable();
    }

    /** The signed-in user shown with sent danmaku; kept as given. */
    private String mAccount;

    public void setAccountAndImgUrl(String userId, String name, String picUrl) {
        mAccount = userId + "|" + name + "|" + picUrl;
    }

    /** Drops everything of the current video before another is requested. */
    private void endCurrent() {
        if (videoInfo != null && !isReleased) {
            release();
        }
        stopClock();
        mHandler.removeCallbacksAndMessages(null);
    }
}
