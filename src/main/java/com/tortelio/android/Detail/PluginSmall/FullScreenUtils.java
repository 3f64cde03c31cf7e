/*
 * Shared static helpers for the full-screen player: JSON field readers that fall back to defaults,
 * clock-style duration formatting, a connectivity check, a cache-limit test and two "play next
 * episode" dialogs. Both dialogs follow the same path. A button click passes a guard and network
 * checks, then starts an HTTP load through BeanLoaderImpl. The onHttpComplete callback then either
 * switches the player delegate to the next episode or queues that episode in the DownloadManager
 * singleton. The album dialog finds the next episode itself by scanning the show's episode list,
 * while the other asks the server for it through NextVideoBean; both callbacks work on the
 * MainActivity, its video fragment and the PluginFullScreen passed in after the load completes.
 */
package com.tortelio.android.Detail.PluginSmall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Detail.NetBeans.DetailVideoListBean;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.NetBeans.NextVideoBean;
import com.tortelio.android.Detail.NetBeans.NextVideoResult;
import com.tortelio.android.Detail.PluginFullScreen.PluginFullScreen;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VVPlayInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.util.ArrayList;

/**
 * Every member is static, and the only fields are the three label constants read by
 * getCacheLastFormat.
 */
public class FullScreenUtils {

    /**
     * Returns the string stored under key, or "" when the key is absent or reading it throws
     * JSONException. Only JSONException is caught, so a null json raises NullPointerException to
     * the caller.
     */
    public static String getJsonValue(final JSONObject json, final String key) {
        String result = "";
        try {
            if (json.containsKey(key)) {
                result = json.getString(key);
            }
        } catch (JSONException e) {

        }
        return result;

    }

    /**
     * Follows the same pattern as getJsonValue with 0 as the default, so a stored 0 and a missing
     * field cannot be told apart.
     */
    public static int getJsonInt(final JSONObject json, final String key) {
        int result = 0;
        try {
            if (json.containsKey(key)) {
                result = json.getIntValue(key);
            }
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * Boolean variant that returns false for an absent key or a JSONException, so a missing flag
     * reads as false.
     */
    public static boolean getJsonBoolean(final JSONObject json, final String key) {
        boolean result = false;
        try {
            if (json.containsKey(key)) {
                result = json.getBoolean(key);
            }
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * Collects the "name" field of each object in the array, in order. A null or empty array
     * yields an empty list rather than null.
     */
    public static ArrayList<String> getJsonArrayList(
            final JSONArray array) {
        ArrayList<String> result = new ArrayList<String>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {

                // An element whose read throws is skipped, so the result can be shorter than the
                // array. An object without "name" adds "" instead.
                try {
                    result.add(getJsonValue(array.getJSONObject(i), "name"));
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Formats a millisecond duration as hours, minutes and seconds, each padded to at least two
     * digits, and drops any sub-second remainder.
     */
    public static String getFormatTime(final long millseconds) {

        long seconds = millseconds / 1000;
        StringBuffer buf = new StringBuffer();
        long hour = seconds / 3600;
        // Minutes and seconds come from subtracting whole hours and minutes rather than from %.
        // Example: 3725000 ms is 3725 s, which gives hour 1, min 62 - 60 = 2 and sec 3725 - 3600 -
        // 120 = 5, so the result is "01:02:05".
        long min = (seconds / 60) - 60 * hour;
        long sec = seconds - 3600 * hour - 60 * min;

        // The padding adds only one zero, so 100 hours or more prints three digits, as in
        // "100:00:00".
        if (hour < 10)
            buf.append("0");

        buf.append(hour).append(":");

        if (min < 10)
            buf.append("0");

        buf.append(min).append(":");

        if (sec < 10)
            buf.append("0");

        buf.append(sec);

        return buf.toString();
    }

    /**
     * Minutes-and-seconds variant with no hour field, so minutes are not wrapped at 60. Example:
     * 3725000 ms is 3725 s, which gives sec 3725 % 60 = 5 and min 62, so the result is "62:05".
     */
    public static String getFormatTimeForGesture(final long millseconds) {

        long seconds = millseconds / 1000;
        StringBuffer buf = new StringBuffer();
        long sec = seconds % 60;
        long min = seconds / 60;

        if (min < 10)
            buf.append("0");

        buf.append(min).append(":");

        if (sec < 10)
            buf.append("0");

        buf.append(sec);

        return buf.toString();
    }

    public static void goDownload(final Activity context,
                                  MediaPlayerDelegate mMediaPlayerDelegate) {

    }

    /**
     * Returns true as soon as any network listed by ConnectivityManager is in the CONNECTED state,
     * whatever its type. A missing service or a null list gives false.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; ++i)
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }

    public static void vvExposure(final VVPlayInfo vvinfo) {

    }

    /**
     * Shows a non-cancelable dialog that offers to play online or to cache the episode after the
     * current one. The next episode is found by locating the player's nowVid in the episode list
     * of currentInfo's show, and auto is used only as the auto-play setting of the next playback.
     */
    public static void showPlayNextDialogAlbum(final MainActivity context,
                                               final DownloadInfo currentInfo, final MediaPlayerDelegate mMediaPlayerDelegate,
                                               final PluginFullScreen pluginFullScreenPlay, final boolean auto) {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);
        builder.setPositiveButton("在线续播",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // The click is acted on only when Utils.isGoOn allows this button's key;
                        // otherwise nothing happens.
                        if (Utils.isGoOn("setPositiveButton")) {
                            // Without a network, the handler returns before dismissing the dialog
                            // or starting any load.
                            if (!Utils.hasInternet()) {
                                Utils.showTips(R.string.none_network);
                                return;
                            }
                            // The dialog is dismissed before the load starts, so the later dismiss
                            // calls in the callback act on a dialog that is already dismissed.
                            dialog.dismiss();

                            // A new loader is created for each click, and only its HTTP result is
                            // handled, since the cache callback is empty.
                            IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
                            beanLoader.setCallback(new IBeanLoader.ILoadCallback<DetailVideoListResult>() {
                                @Override
                                public void onCacheComplete(IBeanLoader.LoadState loadState, DetailVideoListResult entity) {

                                }

                                @Override
                                public void onHttpComplete(IBeanLoader.LoadState loadState, DetailVideoListResult entity) {
                                    if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                                        try {
                                            boolean isNewest = false;
                                            String iid = "";
                                            // Scans the list for the current video id. If it is
                                            // the last item, the episode is already the newest;
                                            // otherwise iid takes the following item's id and the
                                            // scan stops. Example: items [a, b, c] with nowVid b
                                            // give iid c, while nowVid c sets isNewest.
                                            for (int i = 0; i < entity.items.size(); i++) {
                                                if (entity.items.get(i).iid.equals(mMediaPlayerDelegate.nowVid)) {
                                                    if (i == entity.items.size() - 1) {
                                                        isNewest = true;
                                                    } else {
                                                        iid = entity.items.get(i + 1).iid;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (isNewest) {
                                                Utils.showTips("当前已是最新一集");
                                                return;
                                            }
                                            // Switches playback to the network source. The
                                            // first-play state is reset, then the next id is sent
                                            // to the delegate twice: once through playTudouVideo
                                            // and once through a PlayVideoInfo with the same
                                            // quality 4, ads enabled and auto-play 1 or 0 taken
                                            // from auto.
                                            mMediaPlayerDelegate.videoInfo.playType = "net";
                                            pluginFullScreenPlay.resetFirstPlay();
                                            mMediaPlayerDelegate.playTudouVideo(
                                                    iid,
                                                    4, false);
                                            PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(iid);
                                            builder.setTudouQuality(4);
                                            builder.setNoAdv(false).setFromYouku(false).setAutoPlay(auto ? 1 : 0);
                                            mMediaPlayerDelegate.playVideo(builder.build());
                                            // Once playback starts, the plugin is marked as not
                                            // cached, orientation changes are re-enabled on the
                                            // activity and the video fragment reloads its detail
                                            // data for the new episode.
                                            pluginFullScreenPlay.setNoCache();
                                            context.setOrientionEnable();
                                            context.getVideoFragment().getDetailData();

                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            pluginFullScreenPlay.mInnerView.goEndPage();
                                            dialog.dismiss();
                                        }
                                    } else {
                                        pluginFullScreenPlay.mInnerView.goEndPage();
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onContentChange() {

                                }
                            });
                            // Requests the episode list by currentInfo's show id and video id. The
                            // callback above runs only when this request completes.
                            beanLoader.loadHttp(new DetailVideoListBean(currentInfo.getShowid(), currentInfo.videoid));
                        }
                    }
                });
        builder.setNegativeButton("立即缓存",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // Uses the same guard as the play button, but here a missing network also
                        // closes the video.
                        if (Utils.isGoOn("setNegativeButton")) {
                            if (!Utils.hasInternet()) {
                                Utils.showTips(R.string.none_network);
                                context.getVideoFragment().closeVideo();
                                return;
                            }

                            IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
                            beanLoader.setCallback(new IBeanLoader.ILoadCallback<DetailVideoListResult>() {
                                @Override
                                public void onCacheComplete(IBeanLoader.LoadState loadState, DetailVideoListResult entity) {

                                }

                                @Override
                                public void onHttpComplete(IBeanLoader.LoadState loadState, DetailVideoListResult entity) {
                                    // A failed load is ignored on this path, whereas the play
                                    // button moves to the end page.
                                    if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                                        try {
                                            boolean isNewest = false;
                                            int index = 0;
                                            // Finds the current episode's position. Unlike the
                                            // play button, this loop keeps the index and picks the
                                            // neighbour only afterwards.
                                            for (int i = 0; i < entity.items.size(); i++) {
                                                if (entity.items.get(i).iid.equals(mMediaPlayerDelegate.nowVid)) {
                                                    if (i == entity.items.size() - 1) {
                                                        isNewest = true;
                                                    } else {
                                                        index = i;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (isNewest) {
                                                Utils.showTips("当前已是最新一集");
                                                context.getVideoFragment().closeVideo();
                                                return;
                                            }
                                            // The direction of the neighbour depends on the list.
                                            // For channelId 31 with completed false it is the item
                                            // before the current one; otherwise it is the item
                                            // after. Example: items [a, b, c] with nowVid b pick a
                                            // in the first case and c in the second.
                                            if (entity.channelId == 31 && !entity.completed) {
                                                index--;
                                            } else {
                                                index++;
                                            }
                                            DetailVideoListResult.Item nextVideo = entity.items.get(index);
                                            // An episode the download manager already knows is not
                                            // queued again; the user sees a tip and the video
                                            // closes.
                                            if (DownloadManager.getInstance().existsDownloadInfo(nextVideo.iid)) {
                                                Utils.showTips("该视频已添加到缓存队列");
                                                context.getVideoFragment().closeVideo();
                                                return;
                                            }
                                            // The language comes from the current playback and is
                                            // passed on, or passed as null when empty.
                                            String lanuage = pluginFullScreenPlay.mMediaPlayerDelegate.videoInfo.getVideoLanguage();
                                            int format = 0;
                                            // The stored format preference, default "1", maps "7",
                                            // "1" and "5" to the same numbers and any other value
                                            // to 0.
                                            String format1 = TorteLioApplication.getPreference("download_format", "1");
                                            if ("7".equals(format1)) {
                                                format = 7;
                                            } else if ("1".equals(format1)) {
                                                format = 1;
                                            } else if ("5".equals(format1)) {
                                                format = 5;
                                            }
                                            // An episode whose limit code fails isNotLimitCache
                                            // cannot be cached. This path returns with a tip and
                                            // leaves the video open.
                                            if (!isNotLimitCache(nextVideo.limit)) {
                                                Utils.showTips(R.string.detail_cannot_cache);
                                                return;
                                            }

                                            // Queues the episode with its titles, the chosen
                                            // format, the language and a source label chosen by
                                            // whether vcode is empty. It also passes the album id
                                            // unless the episode is a trailer, and big_img with
                                            // img as the fallback.
                                            DownloadManager
                                                    .getInstance()
                                                    .createDownload(
                                                            nextVideo.iid,
                                                            nextVideo.title_new,
                                                            nextVideo.title_new_dl,
                                                            nextVideo.title_new_dl_sub, nextVideo.title_new,
                                                            TextUtils.isEmpty(String.valueOf(format)) ? DownloadManager.getInstance().getDownloadFormat() : format,
                                                            TextUtils.isEmpty(lanuage) ? null
                                                                    : lanuage,
                                                            TextUtils.isEmpty(nextVideo.vcode) ? "tudou"
                                                                    : "youku",
                                                            nextVideo.is_trailer ? null
                                                                    : String.valueOf(nextVideo.getAlbumId()),
                                                            TextUtils.isEmpty(nextVideo.big_img) ? nextVideo.img : nextVideo.big_img,
                                                            nextVideo.is_trailer, nextVideo.playtimes, null);
                                            // After queuing, the video closes and the cache page
                                            // opens on its caching tab.
                                            context.getVideoFragment().closeVideo();
                                            TorteLioApi.goCacheForPlay(CachePageFragment.CACHING_TAB);
                                        } catch (Exception e) {

                                        }
                                    }
                                }

                                @Override
                                public void onContentChange() {

                                }
                            });
                            beanLoader.loadHttp(new DetailVideoListBean(currentInfo.getShowid(), currentInfo.videoid));
                        }
                    }
                });
        // The prompt text depends on whether the connection is Wi-Fi, with a separate
        // mobile-network wording otherwise. It is evaluated once, when the dialog is built.
        builder.setMessage(Utils.hasInternet()
                && Utils.isWifi() ? "是否续播下一集"
                : "当前为移动网络，是否续播下一集");
        // Because the dialog is non-cancelable, back presses and outside touches do not close it;
        // the key listener below gives the back key its own handling.
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(final DialogInterface dialog,
                                 final int keyCode, final KeyEvent event) {
                // Only the first back press, with repeat count 0, dismisses the dialog and closes
                // the video. Returning true for every key consumes all key events, including
                // repeats.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    context.getVideoFragment().closeVideo();
                }
                return true;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface dialog) {

            }
        });
        builder.show();
    }

    /**
     * Same dialog as showPlayNextDialogAlbum, except that the next episode comes from a
     * NextVideoBean request keyed by currentInfo's video id rather than from a scan of the episode
     * list.
     */
    public static void showPlayNextDialog(final MainActivity context,
                                          final DownloadInfo currentInfo, final MediaPlayerDelegate mMediaPlayerDelegate,
                                          final PluginFullScreen pluginFullScreenPlay, final boolean auto) {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);
        builder.setPositiveButton("在线续播",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        if (Utils.isGoOn("setPositiveButton")) {
                            if (!Utils.hasInternet()) {
                                Utils.showTips(R.string.none_network);
                                return;
                            }
                            dialog.dismiss();

                            IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
                            beanLoader.setCallback(new IBeanLoader.ILoadCallback<NextVideoResult>() {


                                @Override
                                public void onCacheComplete(IBeanLoader.LoadState loadState, NextVideoResult entity) {

                                }

                                @Override
                                public void onHttpComplete(IBeanLoader.LoadState loadState, NextVideoResult entity) {
                                    if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                                        try {
                                            // A null next_video means there is no following
                                            // episode. The dialog was already dismissed above, so
                                            // only the tip shows.
                                            if (entity.next_video == null) {
                                                Utils.showTips("当前已是最新一集");
                                            } else {
                                                // Runs the same playback switch as the album dialog,
                                                // using next_video.itemCode as the id.
                                                mMediaPlayerDelegate.videoInfo.playType = "net";
                                                pluginFullScreenPlay.resetFirstPlay();
                                                mMediaPlayerDelegate.playTudouVideo(
                                                        entity.next_video.itemCode,
                                                        4, false);
                                                PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(entity.next_video.itemCode);
                                                builder.setTudouQuality(4);
                                                builder.setNoAdv(false).setFromYouku(false).setAutoPlay(auto ? 1 : 0);
                                                mMediaPlayerDelegate.playVideo(builder.build());
                                                pluginFullScreenPlay.setNoCache();
                                                context.setOrientionEnable();
                                                context.getVideoFragment().getDetailData();
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            pluginFullScreenPlay.mInnerView.goEndPage();
                                            dialog.dismiss();
                                        }
                                    } else {
                                        pluginFullScreenPlay.mInnerView.goEndPage();
                                        dialog.dismiss();
                                    }

                                }

                                @Override
                                public void onContentChange() {

                                }
                            });
                            // The second constructor argument is passed as an empty string. The
                            // handlers above run only when this request completes.
                            beanLoader.loadHttp(new NextVideoBean(currentInfo.videoid, ""));
                        }
                    }
                });
        builder.setNegativeButton("立即缓存",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        if (Utils.isGoOn("setNegativeButton")) {
                            if (!Utils.hasInternet()) {
                                Utils.showTips(R.string.none_network);
                                context.getVideoFragment().closeVideo();
                                return;
                            }

                            IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
                            beanLoader.setCallback(new IBeanLoader.ILoadCallback<NextVideoResult>() {


                                @Override
                                public void onCacheComplete(IBeanLoader.LoadState loadState, NextVideoResult entity) {

                                }

                                @Override
                                public void onHttpComplete(IBeanLoader.LoadState loadState, NextVideoResult entity) {
                                    if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                                        try {
                                            // An empty itemCode is treated as having no next
                                            // episode: a tip shows and the video closes.
                                            if (TextUtils.isEmpty(entity.next_video.itemCode)) {
                                                Utils.showTips("当前已是最新一集");
                                                context.getVideoFragment().closeVideo();
                                                return;
                                            } else {
                                                // An episode already in the download manager is not
                                                // queued again; only a tip shows and the video
                                                // closes.
                                                if (DownloadManager.getInstance().existsDownloadInfo(entity.next_video.itemCode)) {
                                                    Utils.showTips("该视频已添加到缓存队列");
                                                    context.getVideoFragment().closeVideo();
                                                } else {
                                                    pluginFullScreenPlay.mMediaPlayerDelegate.videoInfo.getVideoLanguage();
                                                    int format = 0;
                                                    // Uses the same preference mapping as the album
                                                    // dialog: "7", "1" and "5" map to their numbers and
                                                    // anything else to 0.
                                                    String format1 = TorteLioApplication.getPreference("download_format", "1");
                                                    if ("7".equals(format1)) {
                                                        format = 7;
                                                    } else if ("1".equals(format1)) {
                                                        format = 1;
                                                    } else if ("5".equals(format1)) {
                                                        format = 5;
                                                    }
                                                    // Builds the download record from the next episode's
                                                    // title and id, the show id, image URL and category
                                                    // id of the current playback, the chosen format and
                                                    // the stage value from the response. The record is
                                                    // then queued with a null second argument.
                                                    DownloadInfo info = new DownloadInfo(entity.next_video.title,
                                                            "",
                                                            mMediaPlayerDelegate.videoInfo.getShowId(),
                                                            entity.next_video.itemCode,
                                                            mMediaPlayerDelegate.videoInfo.getimgUrl(), format,
                                                            entity.show_videostage,
                                                            mMediaPlayerDelegate.videoInfo.getCid());
                                                    DownloadManager.getInstance().createDownloadInfo(info, null);
                                                    context.getVideoFragment().closeVideo();
                                                    TorteLioApi.goCacheForPlay(CachePageFragment.CACHING_TAB);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                @Override
                                public void onContentChange() {

                                }
                            });
                            beanLoader.loadHttp(new NextVideoBean(currentInfo.videoid, ""));
                        }
                    }
                });
        builder.setMessage(Utils.hasInternet()
                && Utils.isWifi() ? "是否续播下一集"
                : "当前为移动网络，是否续播下一集");
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(final DialogInterface dialog,
                                 final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    context.getVideoFragment().closeVideo();
                }
                return true;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface dialog) {

            }
        });
        builder.show();
    }

    /**
     * These labels are compared with the stored format preference in getCacheLastFormat.
     */
    private static final String TEXT_FLV = "标清";
    private static final String TEXT_HD = "高清";
    private static final String TEXT_HHD = "超清";

    /**
     * Returns false, meaning caching is not allowed, when limit is exactly 4 or has its lowest bit
     * set. Example: 0, 2 and 6 allow caching, while 1, 3, 4 and 5 do not.
     */
    public static boolean isNotLimitCache(int limit) {
        if (limit == 4 || (limit & 1) != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the "download_format" preference, read without a default, to a format number. An empty
     * or absent value gives 1.
     */
    public static int getCacheLastFormat() {
        int format = 1;
        String lastFormat = TorteLioApplication.getPreference("download_format");
        if (!TextUtils.isEmpty(lastFormat)) {
            // TEXT_FLV gives 5 and TEXT_HHD gives 7. TEXT_HD and any other value keep the default
            // 1.
            if (lastFormat.equals(TEXT_FLV)) {
                format = 5;
            } else if (!lastFormat.equals(TEXT_HD) && lastFormat.equals(TEXT_HHD)) {
                format = 7;
            }
        }
        return format;
    }
}
