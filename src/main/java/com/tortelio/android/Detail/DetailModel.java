/*
 * Bridges system broadcasts and network lookups for the video detail screen to a single, weakly
 * held Callbacks listener. onReceive turns headset-plug and battery-changed intents into listener
 * calls. getNextVideoOnline finds the next episode in one of three ways: by an HTTP request, from
 * the download manager for local playback, or from the flag the video info already holds. It
 * writes the answer back into the player's videoInfo. isVideoFaved and getTicketList query the
 * favourite state and the signed-in user's ticket list. Call setCallback first, since any result
 * that finds no live listener is dropped.
 */
package com.tortelio.android.Detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Detail.NetBeans.NextVideoBean;
import com.tortelio.android.Detail.NetBeans.NextVideoResult;
import com.tortelio.android.Detail.NetBeans.TicketListBean;
import com.tortelio.android.Detail.NetBeans.TicketListResult;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.favourite.tools.FavouriteManager;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.lang.ref.WeakReference;

public class DetailModel extends BroadcastReceiver {

    public interface OnGetDanmuProfileComplete {
        void onComplete(boolean result, String videoId, boolean isFavorite);
    }

    public interface OnVideoFavCompleteListener {
        void onVideoFavComplete(boolean result, boolean favOrNot, String title, String videoId, int duration);
    }

    public interface Callbacks {
        void onHeadsetPlug(int state, String name, int mic);

        void onBatteryChanged(int level, int scale, int status);

        void onGetNextVideoInfo(boolean result, String curVid, String nextVid);

        void onTicketPay(boolean payIsSucced);

        void onGetTicketList(boolean result, int totalCount, String ticketSn);

        void onGetVideoFaved(boolean result, boolean favored, String videoId);
    }

    /**
     * Held weakly so the model does not keep the listener alive; every delivery re-reads it and
     * skips the call once the referent is gone.
     */
    private WeakReference<Callbacks> mCallbacks;
    private final Object mLock = new Object();

    /**
     * Replaces any earlier listener; the write is made under mLock.
     */
    public void setCallback(Callbacks callbacks) {
        synchronized (mLock) {
            mCallbacks = new WeakReference<Callbacks>(callbacks);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Callbacks callbacks = null;
        if (mCallbacks != null)
            callbacks = mCallbacks.get();

        // Only the two actions below are handled; any other action, or no live listener, makes
        // this a no-op.
        if (callbacks != null) {
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                int state = intent.getIntExtra("state", 0);// 0为拔出，1为插入
                int mic = intent.getIntExtra("microphone", 0);// 1是有麦克，0是没有
                String name = intent.getStringExtra("name");
                callbacks.onHeadsetPlug(state, name, mic);
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                // Missing extras fall back to defaults, e.g. a battery intent without scale or
                // status reports scale 100 and status 1.
                int scale = intent.getIntExtra("scale", 100);
                int status = intent.getIntExtra("status", 1);
                callbacks.onBatteryChanged(level, scale, status);
            }
        }
    }

    /**
     * Answers through onNextVideoInfoGetted, either from the HTTP callback or from a Runnable
     * posted to mHandler, so the synchronous outcomes never reach the listener from inside this
     * call.
     */
    public void getNextVideoOnline(final MediaPlayerDelegate mediaPlayerDelegate, String playlistCode) {
        // result holds the synchronous answer; getAsyn marks that an HTTP request owns the reply,
        // which makes the posted reply below be skipped.
        boolean result = false;
        boolean getAsyn = false;
        // A missing videoInfo or an external video falls through with result false.
        if (mediaPlayerDelegate.videoInfo != null && !mediaPlayerDelegate.videoInfo.isExternalVideo) {
            if (!"local".equals(mediaPlayerDelegate.videoInfo.getPlayType())) { // 在线
                int type = mediaPlayerDelegate.videoInfo.getType();
                final String tVid = mediaPlayerDelegate.videoInfo.getVid();
                // A request is made for TUDOU_TYPE videos, for YOUKU_TYPE videos that have a
                // playlistCode or whose vitural_type is "tudou", or whenever the caller passes a
                // non-empty playlistCode; any other online video reuses the haveNext flag already
                // stored.
                if ((type == VideoUrlInfo.TUDOU_TYPE) || (type == VideoUrlInfo.YOUKU_TYPE && !TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.playlistCode)) ||
                        (mediaPlayerDelegate.videoInfo.getType() == VideoUrlInfo.YOUKU_TYPE && !TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.vitural_type) && "tudou".equals(mediaPlayerDelegate.videoInfo.vitural_type)) ||
                        !TextUtils.isEmpty(playlistCode)) { // 只有部分优酷视频需要走此接口请求另一集, 所有土豆视频走此接口请求另一集
                    getAsyn = true;
                    // Cleared before the request so haveNext reads 0 while the answer is pending
                    // and stays 0 if it fails.
                    mediaPlayerDelegate.videoInfo.setHaveNext(0);
                    final IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
                    beanLoader.setCallback(new IBeanLoader.ILoadCallback<NextVideoResult>() {
                        @Override
                        public void onCacheComplete(IBeanLoader.LoadState loadState, NextVideoResult nextVideoResult) {
                        }

                        @Override
                        public void onHttpComplete(IBeanLoader.LoadState loadState, NextVideoResult nextVideoResult) {
                            // Success needs a non-null itemCode; any other outcome resets the
                            // next-video fields to empty strings and haveNext to 0 so values from
                            // an earlier video are not reused.
                            if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && nextVideoResult != null && nextVideoResult.next_video != null && nextVideoResult.next_video.itemCode != null) {
                                mediaPlayerDelegate.videoInfo.nextVideoId = nextVideoResult.next_video.itemCode;
                                mediaPlayerDelegate.videoInfo.nextVideoTitle = nextVideoResult.next_video.title;
                                mediaPlayerDelegate.videoInfo.playlistCode = nextVideoResult.playlist_code;
                                mediaPlayerDelegate.videoInfo.setHaveNext(1);
                                onNextVideoInfoGetted(true, tVid, nextVideoResult.next_video.itemCode);
                            } else {
                                mediaPlayerDelegate.videoInfo.nextVideoId = "";
                                mediaPlayerDelegate.videoInfo.nextVideoTitle = "";
                                mediaPlayerDelegate.videoInfo.playlistCode = "";
                                mediaPlayerDelegate.videoInfo.setHaveNext(0);
                                onNextVideoInfoGetted(false, tVid, null);
                            }
                        }

                        @Override
                        public void onContentChange() {
                        }
                    });
                    // The caller's playlistCode takes precedence; an empty one falls back to the
                    // code stored on videoInfo.
                    beanLoader.loadHttp(new NextVideoBean(mediaPlayerDelegate.videoInfo.getVid(), TextUtils.isEmpty(playlistCode) ? mediaPlayerDelegate.videoInfo.playlistCode : playlistCode));
                } else {
                    if (mediaPlayerDelegate.videoInfo.getHaveNext() == 1) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } else { // local
                // Local playback asks the download manager for the download after this vid; with
                // none, result stays false and videoInfo is left as it was.
                DownloadManager download = DownloadManager.getInstance();
                DownloadInfo nextInfo = download.getNextDownloadInfo(mediaPlayerDelegate.videoInfo.getVid());
                if (nextInfo != null) {
                    result = true;
                    mediaPlayerDelegate.videoInfo.nextVideoId = nextInfo.videoid;
                    mediaPlayerDelegate.videoInfo.nextVideoTitle = nextInfo.title;
                    mediaPlayerDelegate.videoInfo.setHaveNext(1);
                }
            }
        }

        // Example: a local video with a following download gives result true, curVid its vid and
        // nextVid the download's videoid; with no videoInfo both ids are null and result is false.
        if (!getAsyn) {
            String tCurVid = null;
            if (mediaPlayerDelegate.videoInfo != null) {
                tCurVid = mediaPlayerDelegate.videoInfo.getVid();
            }

            String tNextVid = null;
            if (result) {
                if (mediaPlayerDelegate.videoInfo != null) {
                    tNextVid = mediaPlayerDelegate.videoInfo.nextVideoId;
                }
            }

            // Copied into finals for the Runnable; posting defers the callback to mHandler's
            // thread.
            final boolean tResult = result;
            final String curVid = tCurVid;
            final String nextVid = tNextVid;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNextVideoInfoGetted(tResult, curVid, nextVid);
                }
            });
        }
    }

    private void onNextVideoInfoGetted(boolean result, String curVid, String nextVid) {
        Callbacks callbacks = null;
        if (mCallbacks != null)
            callbacks = mCallbacks.get();

        if (callbacks != null)
            callbacks.onGetNextVideoInfo(result, curVid, nextVid);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this model, so
     * that thread needs one.
     */
    private Handler mHandler = new Handler();

    /**
     * Reports through onGetVideoFaved with result true in both branches: a failed load reports
     * favored false, and a successful response with null data produces no call at all.
     */
    public void isVideoFaved(final Context context, final String vid) {
        FavouriteManager.isFavouriteD(context, FavouriteOperatePost.TYPE.TYPE_VIDEO, vid, new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, FavouriteResponse favouriteResponse) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, FavouriteResponse favouriteResponse) {
                Callbacks callbacks = null;
                if (mCallbacks != null)
                    callbacks = mCallbacks.get();

                if (IBeanLoader.LoadState.LOAD_SUCCESS != loadState) {
                    if (callbacks != null)
                        callbacks.onGetVideoFaved(true, false, vid);
                } else {
                    if (callbacks != null && favouriteResponse.data != null)
                        callbacks.onGetVideoFaved(true, favouriteResponse.data.isCollect, vid);
                }
            }

            @Override
            public void onContentChange() {
            }
        });
    }

    /**
     * Does nothing unless the user is logged in, so no callback fires when signed out; the four
     * arguments go unchanged into TicketListBean.
     */
    public void getTicketList(final String state, final String psize, final String pnumber, String type) {
        if (UserUtil.getInstance().isLoginTag()) {
            IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
            beanLoader.setCallback(new IBeanLoader.ILoadCallback<TicketListResult>() {
                @Override
                public void onCacheComplete(IBeanLoader.LoadState state, TicketListResult result) {
                }

                @Override
                public void onHttpComplete(IBeanLoader.LoadState state, TicketListResult result) {
                    Callbacks callbacks = null;
                    if (mCallbacks != null)
                        callbacks = mCallbacks.get();

                    // Failure, a null result or an empty list reports (false, 0, ""); otherwise
                    // total is parsed as an int and the first ticket's code is sent, e.g. total
                    // "3" with codes [A, B, C] reports (true, 3, A).
                    if (IBeanLoader.LoadState.LOAD_SUCCESS != state || result == null || result.results == null || result.results.size() == 0) {
                        if (callbacks != null)
                            callbacks.onGetTicketList(false, 0, "");
                    } else {
                        if (callbacks != null)
                            callbacks.onGetTicketList(true, Integer.parseInt(result.total), result.results.get(0).code);
                    }
                }

                @Override
                public void onContentChange() {
                }
            });
            beanLoader.loadHttp(new TicketListBean(state, psize, pnumber, type));
        }
    }
}
