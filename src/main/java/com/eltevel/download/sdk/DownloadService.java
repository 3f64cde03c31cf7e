/*
 * Android service that hosts the download engine, passing each request to the
 * DownloadServiceManager singleton either from start-command intents or through the bound
 * IDownloadService stub. onCreate sets up the shared context and profile and gets the manager,
 * which onStartCommand, the binder methods and the teardown callbacks then use. Start commands
 * handle two actions, creating one download and starting the next task, while bound clients get
 * the full set of queue, settings and callback operations. Removing the app task or destroying the
 * service shuts the manager down.
 */
package com.eltevel.download.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Profile;
import com.eltevel.download.other.TudouCache;

import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    private static final String TAG = "Download_Service";
    public static final String KEY_TASKID = "taskId";
    /**
     * Intent actions recognised by onStartCommand; any other action is ignored.
     */
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_STAER_NEWTASK = "startNewTask";
    /**
     * Set in onCreate, which Android runs before onStartCommand or onBind, so every later path can
     * use it.
     */
    private DownloadServiceManager manager;
    /**
     * Time in milliseconds of the last accepted create request; it is static, so it outlives a
     * single service instance within the process.
     */
    private static long time = 0;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind()");
        // Every binding client receives the same stub instance.
        return mBinder;
    }

    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate()");

        // The shared cache context is filled in only if nothing has set it yet.
        if (TudouCache.context == null) {
            TudouCache.context = getApplicationContext();
        }
        Profile.initProfile("downloadsdk", "", getApplicationContext());
        // Marks firstToCache as true on each service creation; DownloadListenerImpl sets it to
        // false when the current task pauses.
        TudouCache.saveCPreference("firstToCache", true, TudouCache.context);
        manager = DownloadServiceManager.getInstance();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped entirely, and the method still returns START_NOT_STICKY.
        if (intent != null) {
            if (TudouCache.context == null) {
                TudouCache.context = getApplicationContext();
            }

            // The context and profile are set up again here in the same way as in onCreate before
            // the action is read.
            Profile.initProfile("downloadsdk", "", getApplicationContext());
            Logger.d(TAG, "onStartCommand():" + flags + "/" + startId + "/" + intent.getAction());
            if (ACTION_CREATE.equals(intent.getAction())) {
                // 一秒内的重复创建请求被忽略
                long _new = System.currentTimeMillis();
                // Requests closer than 1000 ms to the last accepted one are dropped: after one
                // accepted at 5000, a request at 5800 or 6000 is ignored and one at 6001 is
                // accepted and becomes the new mark.
                if (_new - time > 1000) {
                    time = _new;
                    String videoId = intent.getStringExtra("videoId");
                    String videoName = intent.getStringExtra("videoName");
                    // A missing format extra defaults to 0, while missing string extras come back
                    // as null and are passed on as they are.
                    int format = intent.getIntExtra("format", 0);
                    String language = intent.getStringExtra("language");
                    String fromto = intent.getStringExtra("fromto");
                    String showid = intent.getStringExtra("showid");
                    String imgurl = intent.getStringExtra("imgurl");
                    String showName = intent.getStringExtra("showName");
                    // The intent carries no subtitle, selection title or trailer flag, so empty
                    // strings and false are passed in their place.
                    manager.createDownload(videoId, videoName, showName, "", "", format, language, fromto, showid, imgurl,
                            false);

                }
            } else if (ACTION_STAER_NEWTASK.equals(intent.getAction())) {
                manager.startNewTask();
            }

        }
        // If the system kills the process, it does not recreate the service unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Each method forwards its arguments unchanged to the manager and returns its result;
     * RemoteException is part of the AIDL signatures, but none is thrown here.
     */
    private IDownloadService.Stub mBinder = new IDownloadService.Stub() {
        @Override
        public void createDownload(String videoId, String videoName, String showName, String showSubTitle, String xuanjiTitle,
                               int format, String language, String fromto, String showid, String imgurl, boolean istrailer) throws RemoteException {
            manager.createDownload(videoId, videoName, showName, showSubTitle, xuanjiTitle, format, language, fromto, showid, imgurl, istrailer);
        }

        @Override
        public void createDownloadWithPostId(String postId, String videoId, String videoName, String showName, String showSubTitle,
                String xuanjiTitle, int format, String language, String fromto, String showid, String imgurl, boolean istrailer)
                throws RemoteException {
            // Calls the manager overload that takes the post id as its first argument.
            manager.createDownload(postId, videoId, videoName, showName, showSubTitle, xuanjiTitle, format, language, fromto, showid, imgurl, istrailer);
        }

        @Override
        public void createDownloads(String[] videoIds, String[] videoNames) throws RemoteException {
            // The two arrays are passed through as they are; this stub does not check whether ids
            // and names line up.
            manager.createDownloads(videoIds, videoNames);
        }

        public void createDownloadInfo(DownloadInfo info) throws RemoteException {
            manager.createDownloadInfo(info);
        }

        // Maps the client's down call onto the manager's startDownload for that task id.
        public void down(String taskId) throws RemoteException {
            manager.startDownload(taskId);
        }

        public void pause(String taskId) throws RemoteException {
            manager.pauseDownload(taskId);
        }

        // The boolean comes straight from the manager's deleteDownloading.
        public boolean delete(String taskId) throws RemoteException {
            return manager.deleteDownloading(taskId);
        }

        public boolean deleteAll() throws RemoteException {
            return manager.deleteAllDownloading();
        }

        public Map<String, DownloadInfo> getDownloadingData() throws RemoteException {
            return manager.getDownloadingData();
        }

        // Client callbacks are kept by the manager, which is what the listeners' ICallback
        // notifications reach.
        public void registerCallback(ICallback cb) throws RemoteException {

            manager.registerCallback(cb);

        }

        public void unregister() throws RemoteException {
            manager.unregister();

        }

        public void refresh() throws RemoteException {
            manager.refresh();

        }

        public void startNewTask() throws RemoteException {
            manager.startNewTask();
        }

        @Override
        public void stopAllTask() throws RemoteException {
            manager.stopAllTask();
        }

        /** 当前下载存储卡路径 */
        public String getCurrentDownloadSDCardPath() throws RemoteException {
            return manager.getCurrentDownloadSDCardPath();
        }

        public void setCurrentDownloadSDCardPath(String path) throws RemoteException {
            manager.setCurrentDownloadSDCardPath(path);
        }

        public boolean canUse3GDownload() throws RemoteException {
            return manager.canUse3GDownload();
        }

        public void setCanUse3GDownload(boolean flag) throws RemoteException {
            manager.setCanUse3GDownload(flag);
        }

        public void setNoDisturb(boolean flag) throws RemoteException {
            manager.setNoDisturb(flag);
        }

        public boolean noDisturb() throws RemoteException {
            return manager.noDisturb();
        }

        @Override
        public int getDownloadFormat() throws RemoteException {
            return manager.getDownloadFormat();
        }

        @Override
        public void setDownloadFormat(int format) throws RemoteException {
            manager.setDownloadFormat(format);
        };

        @Override
        public int getDownloadLanguage() throws RemoteException {

            return manager.getDownloadLanguage();
        }

        @Override
        public void setDownloadLanguage(int language) throws RemoteException {
            manager.setDownloadLanguage(language);
        }

        @Override
        public void setTimeStamp(long time) throws RemoteException {
            manager.setTimeStamp(time);
        }

        // The flag is passed through unchanged to the manager's pauseAllTask.
        @Override
        public void pauseAllTask(boolean pause) throws RemoteException {
            manager.pauseAllTask(pause);
        }

        @Override
        public void startAllTask() throws RemoteException {
            manager.startAllTask();
        }

        @Override
        public boolean deleteArray(String[] taskIds) throws RemoteException {
            return manager.deleteArray(taskIds);
        }

        @Override
        public boolean hasDownloadingTask() throws RemoteException {
            return manager.hasDownloadingTask();
        }

        // Returns the manager's raw map of downloads being created, with no type parameters.
        @Override
        public Map getDownloadCreating() throws RemoteException {
            return manager.getDownloadCreating();
        }

        // Returns the manager's int result for the given video id list.
        @Override
        public int getDownloadings(List<String> vids) throws RemoteException {
            return manager.getDownloadings(vids);
        }

        @Override
        public boolean appExit() throws RemoteException {
            return manager.appExit();
        }

        @Override
        public void setAppExit(boolean flag) throws RemoteException {
            manager.setAppExit(flag);
        }

    };

    /**
     * Runs when the user removes the app's task; the manager is destroyed, but callbacks are not
     * unregistered as they are in onDestroy.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.d(TAG, "onTaskRemoved()");
        manager.destroy();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy()");
        // The manager is destroyed first and its callbacks are unregistered afterwards, before the
        // framework teardown.
        manager.destroy();
        manager.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(TAG, "onUnbind()");
        // The default result is false, so Android will not call onRebind when clients bind again.
        return super.onUnbind(intent);
    }

}
