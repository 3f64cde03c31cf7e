package com.tortelio.android.Cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baseproject.utils.Logger;
import com.eltevel.download.other.TudouCache;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadService;
import com.eltevel.download.sdk.DownloadServiceManager;
import com.eltevel.download.sdk.ICallback;
import com.eltevel.download.sdk.IDownload;
import com.eltevel.download.sdk.OnChangeListener;
import com.eltevel.download.sdk.OnPreparedCallback;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The UI side of the cache module. DownloadService runs in the app's process, so the calls go
 * straight to its DownloadServiceManager; the service is bound so that it lives while the app
 * does. Changes come back through an ICallback and are handed to the OnChangeListeners and the
 * notification on the main thread.
 */
public class DownloadManager implements IDownload {
    private static final String TAG = "DownloadManager";
    private static final String PREFERENCE_NAME = "cache_page";
    private static final String KEY_RED_ICON = "cache_red_icon";
    private static final String KEY_OPENED_ALBUMS = "cache_opened_albums";

    private static DownloadManager instance;

    private final Context context;
    private final DownloadServiceManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<OnChangeListener> listeners = new CopyOnWriteArrayList<OnChangeListener>();
    /** Callbacks of createDownload by video id, answered by the create broadcasts. */
    private final Map<String, OnPreparedCallback> preparing = Collections.synchronizedMap(new HashMap<String, OnPreparedCallback>());
    private final Set<String> openedAlbums = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        context = TorteLioApplication.context;
        if (TudouCache.context == null) {
            TudouCache.context = context;
        }
        TudouCache.isHighEnd = TorteLioApplication.isHighEnd;
        if (!TextUtils.isEmpty(TorteLioApplication.User_Agent)) {
            TudouCache.User_Agent = TorteLioApplication.User_Agent;
        }
        manager = DownloadServiceManager.getInstance();
        manager.registerCallback(callback);
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CREATE_DOWNLOAD_ONE_READY);
        filter.addAction(ACTION_CREATE_DOWNLOAD_ONE_FAILED);
        filter.addAction(ACTION_CREATE_DOWNLOAD_ALL_READY);
        context.registerReceiver(createReceiver, filter);
        loadAlbumOpenedInfo();
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "download service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d(TAG, "download service disconnected");
        }
    };

    private final ICallback.Stub callback = new ICallback.Stub() {
        @Override
        public void onChanged(final DownloadInfo info) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnChangeListener l : listeners) {
                        l.onChanged(info);
                    }
                }
            });
        }

        @Override
        public void onFinish(final DownloadInfo info) {
            saveRedIcon(true);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnChangeListener l : listeners) {
                        l.onFinish(info);
                    }
                }
            });
        }

        @Override
        public void onNotify(final DownloadInfo info, final String barText, final String notifyState,
                final boolean playSound, final boolean iconRunning) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationUtil.updateSysNotification(info, barText, notifyState, playSound, iconRunning);
                }
            });
        }
    };

    private final OnCreateDownloadReceiver createReceiver = new OnCreateDownloadReceiver() {
        @Override
        public void onOneCreateSuccess(int state, String vid, String title) {
            OnPreparedCallback cb = vid == null ? null : preparing.remove(vid);
            if (cb != null) {
                cb.onOnePrepared(vid);
                cb.onfinish(true);
            }
        }

        @Override
        public void onOneCreateFailed(int state, String vid, String title) {
            if (state == CACHE_EXCEPTION_EXIST_NOT_FINISHED_CODE) {
                Utils.showTips(R.string.download_exist_not_finished);
            } else if (state == CACHE_EXCEPTION_EXIST_FINISHED_CODE) {
                Utils.showTips(R.string.download_exist_finished);
            } else if (state == CACHE_EXCEPTION_ABOUT_SDCARD_CODE) {
                Utils.showTips(R.string.download_no_sdcard);
            }
            OnPreparedCallback cb = vid == null ? null : preparing.remove(vid);
            if (cb != null) {
                cb.onOneFailed(vid);
                cb.onfinish(false);
            }
        }

        @Override
        public void onfinish(boolean isNeedRefresh) {
            // Each create is answered by its own ONE_READY / ONE_FAILED.
        }
    };

    /** Creates a cache task; callback (may be null) hears the outcome on the main thread. */
    public void createDownload(String videoId, String videoName, String showName, String subTitle, String xuanjiTitle,
            int format, String language, String fromto, String showid, String imgUrl, boolean istrailer,
            String playtimes, OnPreparedCallback callback) {
        DownloadInfo info = new DownloadInfo();
        info.videoid = videoId;
        info.taskId = videoId;
        info.title = videoName;
        info.showname = showName;
        info.subtitle = subTitle;
        info.xuanjiTitle = xuanjiTitle;
        info.format = format;
        info.langcode = language == null ? "" : language;
        info.setFormto(fromto);
        info.showid = showid == null ? "" : showid;
        info.imgUrl = imgUrl;
        info.istrailer = istrailer;
        info.vv = playtimes;
        createDownloadInfo(info, callback);
    }

    public void createDownloadInfo(DownloadInfo info, OnPreparedCallback callback) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.taskId)) {
            info.taskId = info.videoid;
        }
        if (callback != null && info.videoid != null) {
            preparing.put(info.videoid, callback);
        }
        manager.createDownloadInfo(info);
    }

    public boolean isDownloadCreating(String videoId) {
        return videoId != null && manager.getDownloadCreating().containsKey(videoId);
    }

    @Override
    public boolean appExit() {
        return manager.appExit();
    }

    @Override
    public void setAppExit(boolean isAppExit) {
        manager.setAppExit(isAppExit);
    }

    @Override
    public boolean canUse3GDownload() {
        return manager.canUse3GDownload();
    }

    @Override
    public void setCanUse3GDownload(boolean allow) {
        manager.setCanUse3GDownload(allow);
    }

    @Override
    public void refresh() {
        manager.refresh();
    }

    @Override
    public int getDownloadLanguage() {
        return manager.getDownloadLanguage();
    }

    @Override
    public void setDownloadLanguage(int language) {
        manager.setDownloadLanguage(language);
    }

    @Override
    public int getDownloadings(List<String> tasks) {
        return manager.getDownloadings(tasks);
    }

    @Override
    public String getCurrentDownloadSDCardPath() {
        return manager.getCurrentDownloadSDCardPath();
    }

    @Override
    public void setCurrentDownloadSDCardPath(String path) {
        manager.setCurrentDownloadSDCardPath(path);
    }

    @Override
    public int getDownloadFormat() {
        return manager.getDownloadFormat();
    }

    @Override
    public void setDownloadFormat(int format) {
        manager.setDownloadFormat(format);
    }

    /** The task of this video id, unfinished or finished; null when there is none. */
    @Override
    public DownloadInfo getDownloadInfo(String taskId) {
        return manager.getDownloadInfo(taskId);
    }

    @Override
    public boolean existsDownloadInfo(String taskId) {
        return manager.existsDownloadInfo(taskId);
    }

    @Override
    public void startDownload(String taskId) {
        manager.startDownload(taskId);
    }

    @Override
    public void pauseDownload(String taskId) {
        manager.pauseDownload(taskId);
    }

    @Override
    public void pauseAllTask(boolean pauseAll) {
        manager.pauseAllTask(pauseAll);
    }

    @Override
    public void stopAllTask() {
        manager.stopAllTask();
    }

    @Override
    public void startNewTask() {
        manager.startNewTask();
    }

    @Override
    public void startAllTask() {
        manager.startAllTask();
    }

    @Override
    public boolean isDownloadFinished(String taskId) {
        return manager.isDownloadFinished(taskId);
    }

    @Override
    public boolean deleteDownloading(String taskId) {
        return manager.deleteDownloading(taskId);
    }

    @Override
    public boolean deleteAllDownloading() {
        return manager.deleteAllDownloading();
    }

    /** A copy of the unfinished tasks by task id. */
    @Override
    public HashMap<String, DownloadInfo> getDownloadingData() {
        return new HashMap<String, DownloadInfo>(manager.getDownloadingData());
    }

    @Override
    public boolean deleteArray(String[] taskId) {
        return manager.deleteArray(taskId);
    }

    @Override
    public Map<String, String> getDownloadCreating() {
        return manager.getDownloadCreating();
    }

    @Override
    public boolean noDisturb() {
        return manager.noDisturb();
    }

    @Override
    public void setNoDisturb(boolean state) {
        manager.setNoDisturb(state);
    }

    public boolean hasDownloadingTask() {
        return manager.hasDownloadingTask();
    }

    /** Finished tasks; refresh reads the task folders again first. */
    public ArrayList<DownloadInfo> getDownloadedList(boolean refresh) {
        if (refresh) {
            manager.refresh();
        }
        return new ArrayList<DownloadInfo>(manager.getDownloadedData().values());
    }

    public boolean deleteDownloadeds(ArrayList<DownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        String[] ids = new String[infos.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = infos.get(i).taskId;
        }
        return manager.deleteArray(ids);
    }

    /**
     * Finished tasks of a show, in episode order. id is a show id, or a video id: then its show's
     * episodes (or the video alone when it has no show). Null when nothing matches.
     */
    public ArrayList<DownloadInfo> getDownloadInfoListById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        DownloadInfo one = manager.getDownloadedData().get(id);
        String showId = one != null && !TextUtils.isEmpty(one.showid) ? one.showid : id;
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : manager.getDownloadedData().values()) {
            if (showId.equals(info.showid) || id.equals(info.videoid)) {
                list.add(info);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        DownloadInfo.compareBySeq = true;
        Collections.sort(list);
        return list;
    }

    /** The finished episode of a show with this episode number, or null. */
    public DownloadInfo getDownloadInfo(String showId, int videoseq) {
        ArrayList<DownloadInfo> list = TextUtils.isEmpty(showId) ? null : getDownloadInfoListById(showId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (showId.equals(list.get(i).showid) && list.get(i).show_videoseq == videoseq) {
                return list.get(i);
            }
        }
        return null;
    }

    /** The finished episode after this video in its show, or null. */
    public DownloadInfo getNextDownloadInfo(String vid) {
        DownloadInfo cur = manager.getDownloadedData().get(vid == null ? "" : vid);
        if (cur == null || TextUtils.isEmpty(cur.showid)) {
            return null;
        }
        ArrayList<DownloadInfo> list = getDownloadInfoListById(cur.showid);
        int i = list == null ? -1 : list.indexOf(cur);
        return i >= 0 && i + 1 < list.size() ? list.get(i + 1) : null;
    }

    /** The row that stands for a show folder: its running task, else its newest one. */
    public static DownloadInfo getFolderInfo(ArrayList<DownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        ArrayList<DownloadInfo> sorted = new ArrayList<DownloadInfo>(infos);
        DownloadInfo.compareBySeq = false;
        Collections.sort(sorted);
        for (DownloadInfo info : sorted) {
            if (info.getState() == DownloadInfo.STATE_DOWNLOADING) {
                return info;
            }
        }
        return sorted.get(0);
    }

    public void addOnChangeListener(OnChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps the listener registered only while the view is attached to a window, so a list row
     * that is replaced or closed lets go of its holder and activity.
     */
    public void addOnChangeListenerWhileAttached(View view, final OnChangeListener listener) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                addOnChangeListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                removeOnChangeListener(listener);
            }
        });
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void showNeedClearToast() {
        Utils.showTips(R.string.download_need_clear);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the home page shows the red point for newly finished caches. */
    public void saveRedIcon(boolean show) {
        preferences().edit().putBoolean(KEY_RED_ICON, show).commit();
    }

    public boolean getRedIconShow() {
        return preferences().getBoolean(KEY_RED_ICON, false);
    }

    /** Reads which show folders the user has opened (their title is no longer marked new). */
    public void loadAlbumOpenedInfo() {
        Set<String> saved = preferences().getStringSet(KEY_OPENED_ALBUMS, null);
        openedAlbums.clear();
        if (saved != null) {
            openedAlbums.addAll(saved);
        }
    }

    public void putAlbumOpenedInfo(String showId, boolean opened) {
        if (TextUtils.isEmpty(showId)) {
            return;
        }
        if (opened) {
            openedAlbums.add(showId);
        } else {
            openedAlbums.remove(showId);
        }
        preferences().edit().putStringSet(KEY_OPENED_ALBUMS, new HashSet<String>(openedAlbums)).commit();
    }

    public boolean isAlbumOpened(String showId) {
        return !TextUtils.isEmpty(showId) && openedAlbums.contains(showId);
    }
}
