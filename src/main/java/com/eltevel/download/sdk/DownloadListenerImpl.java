/*
 * Reacts to the lifecycle events of one download task. Each callback updates fields of the shared
 * DownloadInfo, saves it with DownloadUtils.makeDownloadInfoFile, reports it through the
 * DownloadServiceManager singleton and, for most events, refreshes the notification. The Wi-Fi
 * lock and partial wake lock are static, so every listener shares them: onStart acquires them, and
 * the pause, exception, finish, cancel and waiting callbacks release them if held. Elapsed time is
 * measured from startTime, which onStart sets, and is added to spendTime when the task stops, so
 * onStart is expected to run before the stopping callbacks. A finish, most exceptions and pauses
 * flagged unNet go on to start the next queued task.
 */
package com.eltevel.download.sdk;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.baseproject.utils.Logger;
import com.eltevel.download.other.TudouCache;
import com.eltevel.download.other.Util;

/**
 * Download专用的监听器，实现不同的进度的实现内容
 * 
 */
public class DownloadListenerImpl implements DownloadListener {
    private static final String     TAG       = "DownloadListenerImpl";
    private static final String     pageName = "缓存模块";

    /**
     * The task this listener reports on; its fields are changed in place, so every holder of the
     * same object sees each update.
     */
    private DownloadInfo            info;

    // 管理
    public DownloadServiceManager   download;
    /**
     * Static and shared by all listeners; it is created from the first context given and kept
     * afterwards.
     */
    public static NotificationManager nm;
    /**
     * Static, so each new listener replaces it for all existing ones; it is used for broadcasts
     * and preference access.
     */
    public static Context           context;
    /**
     * Partial wake lock that keeps the CPU running during a download; it is created once and then
     * reused by every listener.
     */
    public static PowerManager.WakeLock wakeLock;
    /**
     * High-performance Wi-Fi lock tagged with the package name, created once like the wake lock.
     */
    public static WifiManager.WifiLock wifiLock;

    /**
     * Stores the task and the manager singleton, then lazily creates the shared system objects;
     * because of the null checks, only the first construction in the process builds them, and
     * later contexts do not replace them.
     */
    @SuppressLint("InlinedApi")
    public DownloadListenerImpl(Context context, DownloadInfo info, String fromWhere) {
        DownloadListenerImpl.context = context;
        this.info = info;
        download = DownloadServiceManager.getInstance();

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (wifiLock == null) {
            wifiLock =  ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, context.getPackageName());
        }
        
        if (wakeLock == null) {
            wakeLock =  ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mywakelock");
        }
  
    }

    /** 开始前重置，状态变更，通知所有的观察者状态变化 */
    @Override
    public void onStart() {
        Logger.d(TAG, "onstart() ：" + changTitle(info));
        // The notification text shows the percentage already reached, so a resumed task starts
        // from its saved progress.
        download.ICallbackNotification(info, "开始缓存" + changTitle(info),
                "缓存中... " + DownloadUtils.getProgress(info) + "%", false, false);

        // startTime marks the start of this run for the spendTime sums added later, and the old
        // error fields and exception id are cleared so a restarted task no longer carries its last
        // failure.
        info.startTime = System.currentTimeMillis();
        info.dlerror = null;
        info.errortype = null;
        info.speed = "0K";
        info.setExceptionId(0);
        DownloadUtils.makeDownloadInfoFile(info);

        // 更新UI，通知观察者
        context.sendBroadcast(new Intent("com.tortelio.service.download.ACTION_DOWNLOAD_STATE_CHANGE"));
        
        // The locks are taken only after the state has been saved and broadcast; release() in each
        // stopping callback undoes this.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        
        if (wifiLock != null) {
            wifiLock.acquire();
        }
        
        // A failing registered callback is only logged, so the start sequence still completes.
        try {
            download.ICallbackOnChanged(info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /** 开始下一个任务 */
    @Override
    public void onPause(boolean unNet) {
        Logger.d(TAG, "onPause() ：" + changTitle(info));

        // Cancels the worker thread and drops the reference so a later start does not reuse it.
        if (info.thread != null) {
            info.thread.cancel();
            info.thread = null;
        }

        // Adds this run's duration to the running total, and the retry count restarts at zero for
        // the next run.
        this.info.spendTime += System.currentTimeMillis() - info.startTime;
        this.info.retry = 0;

        DownloadUtils.makeDownloadInfoFile(info);
        // 当有一个缓存了，就不更新通知栏的数据。等到都暂停了，就用最后一个暂停的文件来更新即可
        if(!download.hasDownloadingTask()){
            download.ICallbackNotification(info, changTitle(info) + "缓存暂停", "暂停中", false, false);

        }
        // If this task is the one recorded as current in preferences, the record is cleared and
        // firstToCache is set to false.
        if (info.taskId.equals(TudouCache.getCPreference("curdownloadinfo", "", context))) {
            TudouCache.saveCPreference("firstToCache", false, context);
            TudouCache.saveCPreference("curdownloadinfo", "", context);
        }
        try {
            download.ICallbackOnChanged(info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        
        // The next task starts here only when unNet is true; otherwise the queue is left as it is.
        if (unNet) {
            download.startNewTask();
        }
        
        release();
        
    }

    @Override
    public void onException() {
        Util.showCurTrack(TAG, "onException ：" + changTitle(info));
        Logger.d(TAG, "onException() ：" + changTitle(info));

        if(info.thread != null){
            info.thread.cancel();
            info.thread = null;
        }
        
        this.info.spendTime += System.currentTimeMillis() - info.startTime;
        if(!download.hasDownloadingTask()){
            download.ICallbackNotification(info, "等待缓存" + changTitle(info), "等待中...", false, false);

        }
        DownloadUtils.makeDownloadInfoFile(info);
        context.sendBroadcast(new Intent("com.tortelio.service.download.ACTION_DOWNLOAD_STATE_CHANGE"));

        try {
            download.ICallbackOnChanged(info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        
        release();
        
        // 出现这两种错误就没必要继续缓存了
        if(!(info.getExceptionId() == 3
        || info.getExceptionId() == 1)){
            // Exception ids 1 and 3 stop the queue; any other id, including 0, moves on to the
            // next task.
            download.startNewTask();
        }
       
    }
    /** 开始下一个任务 */
    @Override
    public void onFinish() {
        Logger.d(TAG, "onFinish() ：" + changTitle(info));

        if (info.thread != null) {
            info.thread.cancel();
            info.thread = null;
        }
        info.spendTime += System.currentTimeMillis() - info.startTime;

        if(!download.hasDownloadingTask()){
            download.ICallbackNotification(info, changTitle(info) + "缓存完成", "缓存完成", true, false);

        }
        // finishTime is stamped before saving, so the file holds both the total spendTime and the
        // completion time.
        info.finishTime = System.currentTimeMillis();
        DownloadUtils.makeDownloadInfoFile(info);
        
        // Clears the current-task record; unlike onPause, firstToCache is left unchanged here.
        if (info.taskId.equals(TudouCache.getCPreference("curdownloadinfo", "", context))) {
            TudouCache.saveCPreference("curdownloadinfo", "", context);
            
        }
        // 广播下载完成
        Intent intent = new Intent("com.tortelio.service.download.ACTION_DOWNLOAD_FINISH");
        // The finish broadcast carries the show id so receivers can tell which show gained a
        // finished episode.
        intent.putExtra("showid", info.showid);
        context.sendBroadcast(intent);
        try {
            download.ICallbackOnFinish(info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        
        // The locks are released before the next task starts, so that task's onStart acquires them
        // again.
        release();
        download.startNewTask();
        
    }

    /**
     * Progress at the last saved update; it is kept per listener and starts at 0, so the first
     * value saved is the first one at or above 1.
     */
    private double progress_temp = 0;

    @Override
    public void onProgressChange(double aProgress) {
        long currentTime = System.currentTimeMillis();
        Logger.d(TAG, "onProgressChange() ：" + aProgress +"% on time "+currentTime);
        // Saves and reports only when progress has risen at least one point since the last save:
        // with progress_temp at 10.0, an update of 10.8 is skipped and 11.0 passes and becomes the
        // new mark, while a drop in progress never passes.
        if (aProgress - progress_temp >= 1) {
            // 刷新progress,写入文件
            if(info.getState() == DownloadInfo.STATE_DOWNLOADING){
                download.ICallbackNotification(info, "开始缓存" + changTitle(info),
                        "缓存中... - " + DownloadUtils.getProgress(info) + "%", false, true);

            }
            
            progress_temp = aProgress;
            DownloadUtils.makeDownloadInfoFile(info);
            try {
                download.ICallbackOnChanged(info);
            } catch (Exception e) {
        
            }
        }

    }

    /**
     * Stops the thread, saves, reports and releases the locks, but leaves the notification alone
     * and starts no other task.
     */
    @Override
    public void onCancel() {
        Logger.d(TAG, "onCancel() ：" + changTitle(info));

        if (info.thread != null) {
            info.thread.cancel();
            info.thread = null;
        }
        DownloadUtils.makeDownloadInfoFile(info);
        info.spendTime += System.currentTimeMillis() - info.startTime;

        try {
            download.ICallbackOnChanged(info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        release();
    }

    @Override
    public void onWaiting() {
        // Follows the same stop sequence as onException, but sends no state broadcast and starts
        // no new task.
        Logger.d(TAG, "onwainting() ：" + changTitle(info));

        if (info.thread != null) {
            info.thread.cancel();
            info.thread = null;
        }
        info.spendTime += System.currentTimeMillis() - info.startTime;

        if(!download.hasDownloadingTask()){
            download.ICallbackNotification(info, "等待缓存" + changTitle(info), "等待中...", false, false);

        }
        DownloadUtils.makeDownloadInfoFile(info);

        try {
            download.ICallbackOnChanged(info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        release();
    }

    /**
     * Builds the display title. For a series with a show name, the movie category gives the show
     * name alone and any other category gives the show name, a space and the subtitle, for example
     * A and B give "A B". Otherwise the subtitle is used if it is not empty, else getTitle().
     */
    private String changTitle(DownloadInfo info) {
        String title = "";
        if (!TextUtils.isEmpty(info.showname) && info.isSeries()) {
            if (TextUtils.equals(info.cats, "电影")) {
                title = info.showname;
            } else {
                title = info.showname + " " + info.subtitle;
            }
        } else {
            if (!TextUtils.isEmpty(info.subtitle)) {
                title = info.subtitle;
            } else {
                title = info.getTitle();
            }
        }
        return title;
    }
    private void release(){
        
        // isHeld is checked first because releasing an Android lock that is not held throws; since
        // both locks are static, this releases them for every listener.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        
    }
}
