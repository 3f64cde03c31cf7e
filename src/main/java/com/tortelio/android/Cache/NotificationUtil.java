/*
 * Shows download progress in a single status-bar notification, either through a custom RemoteViews
 * layout (updateNotification) or a NotificationCompat builder (updateSysNotification). Each path
 * creates its notification or builder once, keeps it in a static field and rewrites it on every
 * call, then posts it under id 5888, which cancelNotification removes. A finished download gets a
 * tap target that opens the cached tab, and other states open the caching tab. needChange controls
 * when the caching target is rebuilt. Sound is muted at night for finished downloads when
 * DownloadManager.noDisturb() is true.
 */
package com.tortelio.android.Cache;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.baseproject.utils.Logger;
import com.eltevel.download.other.TudouCache;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;

import java.util.List;

public class NotificationUtil {

    /**
     * Static state shared by all calls; once created, the builder and the notification are kept
     * for the life of the process.
     */
    private static NotificationCompat.Builder builder;
    private static Notification notification;
    /**
     * True when the tap intent must be rebuilt: initially, after a finished download, and whenever
     * the update is for a different video than videoId.
     */
    private static boolean needChange=true;
    /**
     * Video id recorded when the notification or the builder is first created; later updates do
     * not change it.
     */
    private static String videoId="";
    private static String TAG="NotificationUtil";
    /**
     * Fills the custom layout from info: the title (or the subtitle when the title is empty), the
     * state text, and progress out of 100. A true playSound makes the notification auto-cancel;
     * otherwise it cannot be cleared.
     */
    public static void updateNotification(Context context,
                                          DownloadInfo info, String barText, String notify_state,
                                          boolean playSound, boolean iconRunning
    ) {

        if(notification==null)
        {
            notification=createNotification(context,info);
        }


        notification.icon = R.mipmap.ic_launcher;
        notification.flags = playSound ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_NO_CLEAR;
        // Quiet hours are hour values 22 to 23 and 0 to 8. For example, at 08:40 the hour is 8 and
        // the sound is dropped, while at 09:00 it plays. Only finished downloads are muted.
        if (info.getState()==DownloadInfo.STATE_FINISH&& DownloadManager.getInstance().noDisturb()) {
            Time t = new Time();
            t.setToNow();
            int hour = t.hour;
            if (hour >= 22 || hour <= 8) {
                playSound=false;
            }
        }
        // This uses the possibly muted playSound, while the flags above were set from the caller's
        // value.
        notification.defaults = playSound ? Notification.DEFAULT_SOUND : 0;
        notification.tickerText = barText;

        notification.contentView.setImageViewResource(R.id.noitfy_icon, R.mipmap.ic_launcher);

        notification.contentView.setTextViewText(R.id.notify_text, TextUtils.isEmpty(info.title) ? info.subtitle : info.title);

        notification.contentView.setTextViewText(R.id.notify_state, notify_state);
        // The bar is indeterminate while the download is waiting, paused or failed; otherwise it
        // shows getProgress out of 100.
        notification.contentView.setProgressBar(R.id.notify_processbar, 100, info.getProgress(),
                info.getState() == DownloadInfo.STATE_WAITING || info.getState() == DownloadInfo.STATE_PAUSE || info.getState() == DownloadInfo.STATE_EXCEPTION);
        if(!info.videoid.equals(videoId)) needChange=true;

        // A finished download fills the bar and opens the cached tab. needChange is set so the
        // next unfinished update switches the target back to the caching tab.
        if (info.getState()==DownloadInfo.STATE_FINISH) {

            notification.contentView.setProgressBar(R.id.notify_processbar, 100, 100, false);
            Intent i =new Intent(context, MainActivity.class);
            i.putExtra(CachePageFragment.key,CachePageFragment.CACHED_TAB);
            // Every PendingIntent here uses request code 4 and FLAG_UPDATE_CURRENT for
            // MainActivity, so each new one replaces the extras of the previous one.
            notification.contentIntent= PendingIntent.getActivity(context,4,i,PendingIntent.FLAG_UPDATE_CURRENT);
            needChange=true;
        }else if(needChange){
            Intent i =new Intent(context, MainActivity.class);
            i.putExtra(CachePageFragment.key,CachePageFragment.CACHING_TAB);
            notification.contentIntent= PendingIntent.getActivity(context,4,i,PendingIntent.FLAG_UPDATE_CURRENT);
            needChange=false;
        }

        // Saves the task id of the last notified download under a fixed preference key.
        TudouCache.saveCPreference("download_last_notify_taskid", info.taskId, context);

        // A failure from notify is logged and does not propagate to the caller.
        try {
            NotificationManager nm =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(5888, notification);
        }catch (Exception e)
        {
            Logger.d(TAG,"nm.notify");
        }
    }

    /**
     * Builds the bare notification with the notify layout and a tap intent to MainActivity
     * carrying go=downloading, isNotification=1 and the video id. It also records videoId.
     */
    private static Notification createNotification(Context c,DownloadInfo info)
    {
        Notification n=new Notification();
        Intent i=new Intent(TorteLioApplication.context,MainActivity.class);
        i.putExtra("go","downloading");
        i.putExtra("isNotification",1);
        i.putExtra("videoId",info.videoid);
        videoId=info.videoid;
        n.contentIntent=PendingIntent.getActivity(c,4,i,PendingIntent.FLAG_UPDATE_CURRENT);
        n.contentView = new RemoteViews(TorteLioApplication.context.getPackageName(),
                R.layout.notify);
        return n;

    }
    /**
     * Builder counterpart of createNotification with the same tap extras, the download small icon
     * and the launcher bitmap as the large icon. It stores the builder in the static field as well
     * as returning it.
     */
    private static android.support.v7.app.NotificationCompat.Builder createSysNotification(Context c, DownloadInfo info)
    {
        Bitmap btm = BitmapFactory.decodeResource(c.getResources(), R.mipmap.ic_launcher);
        builder=new NotificationCompat.Builder(c);
        Intent i=new Intent(TorteLioApplication.context,MainActivity.class);
        i.putExtra("go","downloading");
        i.putExtra("isNotification",1);
        i.putExtra("videoId",info.videoid);
        videoId=info.videoid;
        PendingIntent notifyPendingIntent=PendingIntent.getActivity(c,4,i,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(notifyPendingIntent);
        builder.setSmallIcon(R.drawable.ic_download);
        builder.setLargeIcon(btm);
        return builder;

    }
    /**
     * Same flow as updateNotification for the builder path, using the application context.
     */
    public static void  updateSysNotification(
            DownloadInfo info, String barText, String notify_state,
            boolean playSound, boolean iconRunning) {
        Context context=TorteLioApplication.context;
        Logger.e("Service_Able","updateSysNotification info.getProgress() : "+info.getProgress() +
                " notify_state : "+notify_state);
        if(builder==null)
        {
            builder=createSysNotification(context,info);
        }
        // The notification is ongoing (cannot be swiped away) unless the caller passed playSound
        // as true. This is decided before night muting.
        builder.setOngoing(!playSound);
        if (info.getState() == DownloadInfo.STATE_FINISH && DownloadManager.getInstance().noDisturb()) {
            Time t = new Time();
            t.setToNow();
            int hour = t.hour;
            if (hour >= 22 || hour <= 8) {
                playSound = false;
            }
        }
        builder.setSound(playSound ? Settings.System.DEFAULT_NOTIFICATION_URI : null);
        builder.setTicker(barText);
        // For a series with a show name, the title is the show name alone when cats equals the
        // fixed category text, else the show name plus the subtitle. Otherwise it is the subtitle,
        // or getTitle when the subtitle is empty.
        if(!TextUtils.isEmpty(info.showname) && info.isSeries()) {
            if(TextUtils.equals(info.cats, "电影")){
                builder.setContentTitle(info.showname);
            }else{
                builder.setContentTitle(info.showname + " " + info.subtitle);
            }
        } else {
            if (!TextUtils.isEmpty(info.subtitle)) {
                builder.setContentTitle(info.subtitle);
            }else{
                builder.setContentTitle(info.getTitle());
            }
        }
        builder.setContentText(notify_state);
        builder.setProgress(100, info.getProgress(), false);
        if(!info.videoid.equals(videoId)) needChange=true;

        if (info.getState() == DownloadInfo.STATE_FINISH) {
            builder.setAutoCancel(true);
            // A max of 0 with progress 0 removes the bar for a finished download, which also
            // becomes auto-cancel.
            builder.setProgress(0,0,false);
            Intent i =new Intent(TorteLioApplication.context, MainActivity.class);
            i.putExtra(CachePageFragment.key,CachePageFragment.CACHED_TAB);
            PendingIntent notifyPendingIntent=PendingIntent.getActivity(context,4,i,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(notifyPendingIntent);
            needChange=true;
        }else if(needChange){
            Intent i =new Intent(TorteLioApplication.context, MainActivity.class);
            i.putExtra(CachePageFragment.key,CachePageFragment.CACHING_TAB);
            // Unlike the custom-layout path, this caching-tab intent also carries the video id.
            i.putExtra("videoId",info.videoid);
            PendingIntent notifyPendingIntent=PendingIntent.getActivity(context,4,i,PendingIntent.FLAG_UPDATE_CURRENT);
            needChange=false;
            builder.setContentIntent(notifyPendingIntent);

        }
        TudouCache.saveCPreference("download_last_notify_taskid", info.taskId, context);

            NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(5888,builder.build());
    }

    /**
     * Removes the notification from either update path, since both post under id 5888.
     */
    public static void cancelNotification() {
        Context context=TorteLioApplication.context;
        NotificationManager n=(NotificationManager)TorteLioApplication.context.getSystemService(TorteLioApplication.context.NOTIFICATION_SERVICE);
        n.cancel(5888);
    }

    /**
     * Returns true only when the current process is the one whose name matches the
     * download-process literal. If no such process runs, the stored pid stays 0, which never
     * equals a real pid, so the result is false.
     */
    public static boolean isSameProcess() {
        int download=0,pepper=0;
        ActivityManager mActivityManager = (ActivityManager)TorteLioApplication.context.getSystemService(TorteLioApplication.context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
            if("com.greenpepper.android:download".equalsIgnoreCase(amProcess.processName))
            {
                download=amProcess.pid;
                break;
            }
        }
        pepper=android.os.Process.myPid();
        return download==pepper;
    }
    private static int getNotificationIcon() {
        // The download drawable is used on Lollipop and above, and the launcher drawable below it.
        boolean useWhiteIcon =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_download : R.drawable.ic_launcher;
    }
}
