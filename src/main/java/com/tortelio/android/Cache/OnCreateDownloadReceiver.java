/*
 * Abstract broadcast receiver that reads the vid, title and state extras of a download-creation
 * broadcast and routes it by action: one task ready, all tasks ready, or one task failed.
 * Subclasses implement the three callbacks, and other actions are ignored.
 */
package com.tortelio.android.Cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baseproject.utils.Logger;

/**
 * 专门处理创建下载生成出现的
 */
public abstract class OnCreateDownloadReceiver extends BroadcastReceiver {
    private String TAG="OnCreateDownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String vid = intent.getStringExtra("create_vid");
        String title = intent.getStringExtra("create_title");
        // The state defaults to -1 when the extra is missing; vid and title are then null.
        int code = intent.getIntExtra("create_state",-1);

        if ("com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY".equals(action)) { //一个下载任务已生成
            Logger.d(TAG,"onOneReady()");
            onOneCreateSuccess(code,vid,title);
        } else if ("com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY".equals(action)) {
            // Defaults to true, so a broadcast without the flag reaches onfinish with true.
            boolean value=intent.getBooleanExtra("isNeedRefresh",true);
            Logger.d(TAG,"onAllReady():"+value);
            onfinish( value) ; //入参true为需要刷新下载列表
        }else if ("com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED".equals(action)) { //一个下载任务生成失败
            Logger.d(TAG,"onOneFailed()");
            onOneCreateFailed(code,vid,title);
        }


    }

    public abstract void onOneCreateSuccess(int state, String vid, String title);

    public abstract void onOneCreateFailed(int state, String vid, String title);


    public abstract void onfinish( boolean isNeedRefresh);

}
