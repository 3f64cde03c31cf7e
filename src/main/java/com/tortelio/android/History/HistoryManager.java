/*
 * Records two kinds of history, video plays and post views: a logged-in user's entries are
 * uploaded to the server through a bean loader, and a logged-out user's entries go into local
 * content-provider tables. A successful upload posts a refresh event on the EventBus and deletes
 * the matching local row. Because of that, syncHistoryToServer can replay every local row through
 * the same upload path, and each row is removed as its upload is confirmed. Play rows store
 * progress and duration in seconds, and the HisPlayEntity queries scale them by 1000. The query,
 * insert and delete methods run on the caller's thread.
 */
package com.tortelio.android.History;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadUtils;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Database.TorteLioProvider;
import com.tortelio.android.History.bean.HisCommentResult;
import com.tortelio.android.History.bean.HisListBean;
import com.tortelio.android.History.bean.HisPlayEntity;
import com.tortelio.android.History.bean.HisPlayListResult;
import com.tortelio.android.History.bean.HisPlayUploadBean;
import com.tortelio.android.History.bean.HisPostEntity;
import com.tortelio.android.History.bean.HisPostUploadBean;
import com.tortelio.android.Search.OnSqlDoneListener;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.module.VideoHistoryInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HistoryManager {

    /**
     * Lazily created by getInstance; the public constructor can still create further instances.
     */
    private static HistoryManager instance = null;
    /**
     * Static, so it is shared by every instance, and each constructor call replaces it for all of
     * them.
     */
    private static Context mContext;
    /**
     * Serves as the row cap for the descending "recent" queries and as the page length for the
     * paged queries.
     */
    private static final int PAGE_SIZE = 20;
    public static final int RECORD_TYPE_POST = 1;
    public static final int RECORD_TYPE_PLAY = 2;

    public HistoryManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, which is built on the
     * application context.
     */
    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager(TorteLioApplication.context);
        }
        return instance;
    }

    /**
     * 同步本地历史记录到服务器
     */
    public void syncHistoryToServer() {
        // The thread only starts the uploads; each upload finishes later in its own callback. A
        // row whose upload fails stays in the table and is sent again on the next sync.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing false selects ascending order with no LIMIT, so every local play row is
                // returned, oldest first.
                ArrayList<HisPlayEntity> hisPlayEntities = queryAllPlayHisData(false);

                for (HisPlayEntity entity : hisPlayEntities) {
                    // viewTime is already in milliseconds because the query multiplies
                    // lastplaypoint by 1000, which matches the playSeconds * 1000 that
                    // addPlayHistoryItem sends. The stored createTime is sent so the server keeps
                    // the original watch time.
                    upPlayHistory(entity.item_code, entity.lang, entity.viewTime,
                            entity.show_id, entity.createTime);
                }
                // Post rows are uploaded after all play uploads have been started, again oldest
                // first with no limit.
                ArrayList<HisPostEntity> hisPostEntities = queryPostHisData(false);

                for (HisPostEntity entity : hisPostEntities) {
                    upPostHistory(entity.postId, entity.createTime);
                }
            }
        }).start();
    }

    /**
     * 清空本地数据库中的历史记录信息
     */
    public void clearAllDataFromDB() {
        // A null listener means neither clear reports completion.
        clearPlayHisFromDB(null);
        clearPostHisFromDB(null);
    }

    /**
     * When logged out, the newest local row is read on a background thread, so the listener runs
     * on that thread. When logged in, the first item of server page 1 is used. In both branches
     * the listener is never called if nothing is found.
     */
    public void obtainFirstPlayItem(final OnFirstPlaySuccess listener) {
        if (!UserUtil.getInstance().isLoginTag()) {
            new Thread() {
                public void run() {
                    super.run();
                    // The LIMIT is appended to the sort order. Because inserts delete the old row
                    // first, the highest _id is the most recently watched entry.
                    String sortOrder = "_id DESC LIMIT 1";

                    Cursor cursor = mContext.getContentResolver().query(
                            TorteLioProvider.CONTENT_URI_PLAY_HISTORY,
                            null, "", null, sortOrder);
                    // The LIMIT 1 means at most one row, so the listener fires at most once, and
                    // an empty table produces no callback.
                    while (cursor.moveToNext()) {
                        HisPlayEntity entity = new HisPlayEntity();
                        entity.title = cursor.getString(cursor.getColumnIndex("title"));
                        entity.pic_url = cursor.getString(cursor.getColumnIndex("pic_url"));
                        entity.item_code = cursor.getString(cursor.getColumnIndex("vid"));
                        entity.show_id = cursor.getString(cursor.getColumnIndex("showid"));
                        entity.createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                        // Stored seconds are turned into milliseconds, for example 90 becomes
                        // 90000.
                        entity.viewTime = cursor.getInt(cursor.getColumnIndex("lastplaypoint")) * 1000;
                        entity.totaltime = cursor.getInt(cursor.getColumnIndex("duration")) * 1000;
                        if (listener != null) {
                            listener.onFirstPlaySuccess(entity);
                        }
                    }
                    cursor.close();
                }
            }.start();
        } else {
            IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
            beanLoader.setCallback(new IBeanLoader.ILoadCallback<HisPlayListResult>() {
                @Override
                public void onCacheComplete(IBeanLoader.LoadState loadState, HisPlayListResult cache) {

                }

                @Override
                public void onHttpComplete(IBeanLoader.LoadState loadState, HisPlayListResult http) {
                    // The callback needs a success state, a non-null body and data, and at least
                    // one item. Any other result is dropped silently.
                    if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && http != null && http.data != null
                            && ListUtils.getSize(http.data.items) > 0) {
                        if (listener != null) {
                            listener.onFirstPlaySuccess(http.data.items.get(0));
                        }
                    }
                }

                @Override
                public void onContentChange() {
                }
            });
            // Requests page 1 of play-type records, so items.get(0) above is the server's first
            // entry.
            beanLoader.loadHttp(new HisListBean(1, RECORD_TYPE_PLAY));
        }

    }

    /**
     * Callback for obtainFirstPlayItem. It may be invoked on a worker thread.
     */
    public interface OnFirstPlaySuccess {
        void onFirstPlaySuccess(HisPlayEntity so);
    }


    /**
     * 添加播放记录
     */
    public void addPlayHistoryItem(final String title, final String picUrl, final String vid, final String showId,
                                   final int playSeconds, final int duration,
                                   final int isStage, final int stage, final String lang, boolean isTrailer, final String playlistCode, boolean isCache) {

        // 离线播放的，将播放进度信息设置进去

            if (isCache) {
                // Offline playback announces progress in seconds through a broadcast, before and
                // independent of the history write below.
                mContext.sendBroadcast(new Intent("readed_action")
                        .putExtra("videoId", vid).putExtra("position", playSeconds));
            }



        // Runs off the caller's thread because it reads and rewrites the download info file. Any
        // exception is only logged, so history recording carries on.
        new Thread() {
            public void run() {
                super.run();
                // 判断是否已缓存，更新是否播放过的标识
                try {
                    DownloadManager download = DownloadManager.getInstance();
                    // Only finished downloads get their saved play position updated.
                    if (download.isDownloadFinished(vid)) {
                        DownloadInfo di = download.getDownloadInfo(vid);
                        if (di != null) {
                            di.playTime = playSeconds;

                            // A wall-clock millisecond timestamp, while playTime above stays in
                            // seconds.
                            di.lastPlayTime = System.currentTimeMillis();

                            DownloadUtils.makeDownloadInfoFile(di);
                        }
                    }
                } catch (Exception e) {
                    Logger.d("AddHisToServer", "e : " + e);
                }
            }
        }.start();

        // 添加到服务器
        if (UserUtil.getInstance().isLoginTag() && Util.hasInternet()) {
            // Upload needs both login and network; otherwise the entry is kept locally in seconds
            // until a later sync. An online logged-in play is not written to the table at all, and
            // the seconds become milliseconds, for example 45 becomes 45000.
            upPlayHistory(vid, lang, playSeconds * 1000, showId, System.currentTimeMillis());
        } else {
            // 不添加到服务器
            insertPalyHisToDB(title, picUrl, vid, showId,
                    playSeconds, duration, isStage, stage, lang, isTrailer, playlistCode);
        }
    }

    /**
     * 上传播放历史到服务器
     */
    public void upPlayHistory(final String itemcode, String lang, long playSeconds, String aid, long createtime) {
        // Success requires LOAD_SUCCESS, a non-null result and a msg equal to "success". Only then
        // is the refresh event posted and the local rows whose vid equals itemcode deleted.
        IBeanLoader mBeanLoader = new BeanLoaderImpl(TorteLioApplication.context);
        mBeanLoader.setCallback(new IBeanLoader.ILoadCallback<HisCommentResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, HisCommentResult cache) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, HisCommentResult http) {
                // Every other outcome is treated as a failure, and the local row is kept for the
                // next sync.
                if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState
                        && http != null && TextUtils.equals(http.msg, "success")) {
                    Logger.d("HistoryManager", "上传成功");
                    EventBus.getDefault().post(HistoryEvent.EVENT_HIS_VIDEO_REFRESH);
                    deletePlayHisByVids(itemcode);
                } else {
                    Logger.d("HistoryManager", "上传失败");
                }
                if (IBeanLoader.LoadState.LOAD_FAIL == loadState) {
                    Logger.d("HistoryManager", "上传失败");
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        // createtime is the row's saved time during a sync and the current time when called from
        // addPlayHistoryItem.
        mBeanLoader.loadHttp(new HisPlayUploadBean(itemcode, lang, playSeconds, aid, createtime));
    }

    /**
     * 将播放历史保存进数据库
     */
    public void insertPalyHisToDB(String title, String picUrl,
                                  String vid, String showId, int playSeconds, int duration,
                                  int isStage, int stage, String lang, boolean isTrailer, String playlistCode) {
        //查询是否存在
        if (TextUtils.isEmpty(showId)) {
            // 同一个vid只能保存一个
            String[] strAgs = {vid};
            // With no showId the entry is keyed by vid. Deleting before inserting gives the entry
            // a new, higher _id, which moves it to the top of the descending queries.
            mContext.getContentResolver().delete(
                    TorteLioProvider.CONTENT_URI_PLAY_HISTORY,
                    "vid=?", strAgs);
        } else {
            // 同一个showId只能保存一个
            String[] strAgs = {showId};
            // When a showId exists, any earlier row of the same show is replaced, so a show keeps
            // only its latest episode.
            mContext.getContentResolver().delete(
                    TorteLioProvider.CONTENT_URI_PLAY_HISTORY,
                    "showid=?", strAgs);
        }


        ContentValues values = new ContentValues();

        // 视频名称
        values.put("title", title);
        // 图片URL
        values.put("pic_url", picUrl);
        // 视频编号
        values.put("vid", vid);
        // 专辑编号
        values.put("showid", showId);
        // 位置
        values.put("lastplaypoint", playSeconds);
        // 时长
        values.put("duration", duration);
        // isStage
        values.put("isStage", isStage);
        // stage
        values.put("stage", stage);
        // 语言
        values.put("lang", lang);
        values.put("show_thumburl", 1);

        // 创建时间
        values.put("createtime", System.currentTimeMillis());
        values.put("rate", 1);
        values.put("done", 1);

        // 冗余字段
        values.putNull("redundancy_1");
        values.putNull("redundancy_2");
        values.putNull("redundancy_3");
        values.putNull("redundancy_4");
        values.putNull("redundancy_5");

        // The provider returns null on a failed insert; this is only logged and the caller is not
        // told.
        Uri insert = mContext.getContentResolver().insert(TorteLioProvider.CONTENT_URI_PLAY_HISTORY, values);
        if (insert == null) {
            Logger.e("insert play history failed");
        }
    }

    /**
     * The argument is matched against both vid and showid, so either kind of id finds the row.
     * Values stay in seconds here, unlike the HisPlayEntity queries. The method returns null when
     * nothing matches.
     */
    public VideoHistoryInfo queryPlayHisData(String vid) {
        String where = "vid=? OR showid=?";
        String[] strAgs = {vid, vid};
        VideoHistoryInfo entity = null;
        Cursor cursor = mContext.getContentResolver().query(
                TorteLioProvider.CONTENT_URI_PLAY_HISTORY, null, where, strAgs,
                null);
        // When several rows match, each one overwrites entity, so the last row in cursor order is
        // returned.
        while (cursor.moveToNext()) {
            entity = new VideoHistoryInfo();
            entity.title = cursor.getString(cursor.getColumnIndex("title"));
            entity.vid = cursor.getString(cursor.getColumnIndex("vid"));
            entity.showid = cursor.getString(cursor.getColumnIndex("showid"));
            entity.title = cursor.getString(cursor.getColumnIndex("title"));
            entity.playTime = cursor.getInt(cursor.getColumnIndex("lastplaypoint"));
            entity.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            entity.stage = cursor.getInt(cursor.getColumnIndex("stage"));
            entity.isStage = cursor.getInt(cursor.getColumnIndex("isStage"));
        }
        cursor.close();
        return entity;
    }

    /**
     * When isDesc is true, only the newest PAGE_SIZE (20) rows are returned. When it is false, all
     * rows are returned oldest first, which is the order the sync relies on.
     */
    public ArrayList<HisPlayEntity> queryAllPlayHisData(boolean isDesc) {
        ArrayList<HisPlayEntity> temp = new ArrayList<HisPlayEntity>();
        Cursor cursor = mContext.getContentResolver().query(
                TorteLioProvider.CONTENT_URI_PLAY_HISTORY, null, "", null,
                "_id" + (isDesc ? " DESC LIMIT " + PAGE_SIZE : " ASC"));

        while (cursor.moveToNext()) {
            HisPlayEntity entity = new HisPlayEntity();
            entity.item_code = cursor.getString(cursor.getColumnIndex("vid"));
            entity.show_id = cursor.getString(cursor.getColumnIndex("showid"));
            entity.title = cursor.getString(cursor.getColumnIndex("title"));
            // Seconds are scaled to milliseconds; a stored 300 becomes 300000.
            entity.viewTime = cursor.getInt(cursor.getColumnIndex("lastplaypoint")) * 1000;
            entity.totaltime = cursor.getInt(cursor.getColumnIndex("duration")) * 1000;
            entity.createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
            temp.add(entity);
        }
        cursor.close();
        return temp;
    }

    public ArrayList<HisPlayEntity> queryPagePlayHisData(int page) {
        // LIMIT offset,count
        String pageStr = (page - 1) * PAGE_SIZE + "," + PAGE_SIZE;
        ArrayList<HisPlayEntity> temp = new ArrayList<HisPlayEntity>();
        Cursor cursor = mContext.getContentResolver().query(
                TorteLioProvider.CONTENT_URI_PLAY_HISTORY, null, "", null,
                "_id DESC LIMIT " + pageStr);
        while (cursor.moveToNext()) {
            HisPlayEntity entity = new HisPlayEntity();
            // Unlike queryAllPlayHisData, this fills pic_url but leaves show_id and createTime
            // unset.
            entity.item_code = cursor.getString(cursor.getColumnIndex("vid"));
            entity.title = cursor.getString(cursor.getColumnIndex("title"));
            entity.pic_url = cursor.getString(cursor.getColumnIndex("pic_url"));
            entity.viewTime = cursor.getInt(cursor.getColumnIndex("lastplaypoint")) * 1000;
            entity.totaltime = cursor.getInt(cursor.getColumnIndex("duration")) * 1000;
            temp.add(entity);
        }
        cursor.close();
        return temp;
    }


    /**
     * The argument is matched as one exact vid value. The return value is the number of rows the
     * provider deleted.
     */
    public int deletePlayHisByVids(String vids) {
        String[] strAgs = {vids};
        return mContext.getContentResolver().delete(
                TorteLioProvider.CONTENT_URI_PLAY_HISTORY,
                "vid=?", strAgs);
    }

    /**
     * A null selection deletes every play row. The listener then receives null.
     */
    public void clearPlayHisFromDB(OnSqlDoneListener onSqlDoneListener) {
        int count = mContext.getContentResolver().delete(
                TorteLioProvider.CONTENT_URI_PLAY_HISTORY, null, null);
        Logger.d("HistoryManager", "clearHistory - count : " + count);
        if (onSqlDoneListener != null) onSqlDoneListener.onDone(null);
    }

    /**
     * 添加专辑播放记录
     */
    public void addPostHistoryItem(final String postId, String title, String picUrl,
                                   String itemcode, long totalTime, int viewCount, int commentCount) {
        // 添加到服务器
        if (UserUtil.getInstance().isLoginTag()) {
            upPostHistory(postId, System.currentTimeMillis());
        } else {
            // 不添加到服务器
            insertPostHisToDB(postId,
                    title, picUrl, itemcode, totalTime, viewCount,
                    commentCount);
        }
    }

    /**
     * 上传专辑播放历史到服务器
     */
    public void upPostHistory(final String postIds, long
            createtime) {
        // Mirrors upPlayHistory: on a confirmed "success" it posts the post refresh event and
        // deletes the local row with this postId.
        IBeanLoader mBeanLoader = new BeanLoaderImpl(TorteLioApplication.context);
        mBeanLoader.setCallback(new IBeanLoader.ILoadCallback<HisCommentResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, HisCommentResult cache) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, HisCommentResult http) {
                if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState
                        && http != null && TextUtils.equals(http.msg, "success")) {
                    Logger.d("HistoryManager", "上传成功");
                    EventBus.getDefault().post(HistoryEvent.EVENT_HIS_POST_REFRESH);
                    deletePostHisByVids(postIds);
                } else {
                    Logger.d("HistoryManager", "上传失败");
                }
                if (IBeanLoader.LoadState.LOAD_FAIL == loadState) {
                    Logger.d("HistoryManager", "上传失败");
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        mBeanLoader.loadHttp(new HisPostUploadBean(postIds, createtime));
    }

    /**
     * 将专辑播放历史保存进数据库
     */
    public void insertPostHisToDB(String postId, String title, String picUrl,
                                  String itemcode, long totalTime, int viewCount, int commentCount) {
        // 同一个postId只能保存一个
        String[] strAgs = {postId};
        // Keeps one row per postId; re-adding a post gives it a new _id, so it moves to the newest
        // position.
        mContext.getContentResolver().delete(TorteLioProvider.CONTENT_URI_POST_HISTORY,
                "postId=?", strAgs);

        ContentValues values = new ContentValues();

        values.put("postId", postId);
        // 视频名称
        values.put("postTitle", title);
        // 图片URL
        values.put("img", picUrl);
        // 视频编号
        values.put("itemCode", itemcode);
        values.put("totalTime", totalTime);
        values.put("view_count", viewCount);
        values.put("comment_count", commentCount);

        // 创建时间
        values.put("createtime", System.currentTimeMillis());
        // 冗余字段
        values.putNull("redundancy_2");
        values.putNull("redundancy_3");
        values.putNull("redundancy_4");
        values.putNull("redundancy_5");

        // The result of this insert is not checked.
        mContext.getContentResolver().insert(
                TorteLioProvider.CONTENT_URI_POST_HISTORY, values);
    }

    /**
     * Ordering and limits work the same way as in queryAllPlayHisData. The ascending form feeds
     * syncHistoryToServer.
     */
    public ArrayList<HisPostEntity> queryPostHisData(boolean isDesc) {
        ArrayList<HisPostEntity> temp = new ArrayList<HisPostEntity>();
        Cursor cursor = mContext.getContentResolver().query(
                TorteLioProvider.CONTENT_URI_POST_HISTORY, null, "", null,
                "_id" + (isDesc ? " DESC LIMIT " + PAGE_SIZE : " ASC"));
        while (cursor.moveToNext()) {
            HisPostEntity entity = new HisPostEntity();
            entity.postId = cursor.getString(cursor.getColumnIndex("postId"));
            entity.title = cursor.getString(cursor.getColumnIndex("postTitle"));
            entity.pic_url = cursor.getString(cursor.getColumnIndex("img"));
            entity.view_count = cursor.getInt(cursor.getColumnIndex("view_count"));
            entity.comment_count = cursor.getInt(cursor.getColumnIndex("comment_count"));
            entity.createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
            temp.add(entity);
        }
        cursor.close();
        return temp;
    }

    public ArrayList<HisPostEntity> queryPagePostHisData(int page) {
        // LIMIT offset,count
        String pageStr = (page - 1) * PAGE_SIZE + "," + PAGE_SIZE;
        ArrayList<HisPostEntity> temp = new ArrayList<HisPostEntity>();
        Cursor cursor = mContext.getContentResolver().query(
                TorteLioProvider.CONTENT_URI_POST_HISTORY, null, "", null,
                "_id DESC LIMIT " + pageStr);
        while (cursor.moveToNext()) {
            HisPostEntity entity = new HisPostEntity();
            entity.postId = cursor.getString(cursor.getColumnIndex("postId"));
            entity.title = cursor.getString(cursor.getColumnIndex("postTitle"));
            entity.pic_url = cursor.getString(cursor.getColumnIndex("img"));
            entity.view_count = cursor.getInt(cursor.getColumnIndex("view_count"));
            entity.comment_count = cursor.getInt(cursor.getColumnIndex("comment_count"));
            entity.createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
            temp.add(entity);
        }
        cursor.close();
        return temp;
    }

    /**
     * The argument is matched as one exact postId. The return value is the number of rows the
     * provider deleted.
     */
    public int deletePostHisByVids(String postIds) {
        String[] strAgs = {postIds};
        return mContext.getContentResolver().delete(
                TorteLioProvider.CONTENT_URI_POST_HISTORY,
                "postId=?", strAgs);
    }

    /**
     * A null selection removes every post row, and the listener receives null.
     */
    public void clearPostHisFromDB(OnSqlDoneListener onSqlDoneListener) {
        int count = mContext.getContentResolver().delete(
                TorteLioProvider.CONTENT_URI_POST_HISTORY, null, null);
        Logger.d("HistoryManager", "clearHistory - count : " + count);
        if (onSqlDoneListener != null) onSqlDoneListener.onDone(null);
    }
}
