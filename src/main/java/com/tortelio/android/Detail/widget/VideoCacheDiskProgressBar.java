/*
 * Text view that shows how much of the current download storage is used and how much is free, with
 * the free part highlighted. The sizes are read on a new background thread, then the text is built
 * and set on the UI thread through the hosting activity, so the view's context must be an
 * Activity.
 */
package com.tortelio.android.Detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortelio.android.Cache.DownloadManager;
import com.eltevel.download.sdk.SDCardInfo;
import com.eltevel.download.sdk.SDCardManager;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;

/**
 * Description: 显示缓存磁盘已用空间和剩余空间的文本。
 * 在后台线程计算空间后在UI线程更新TextView。
 */
public class VideoCacheDiskProgressBar extends TextView {

    private static final String TAG = VideoCacheDiskProgressBar.class.getSimpleName();

    private String mTotalUsedSize;
    private String mUsedSize;

    public VideoCacheDiskProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新信息
     */
    public void invalidateDiskProgress() {
        // 异步计算总使用空间
        new Thread() {
            @Override
            public void run() {
                ArrayList<SDCardInfo> infos = SDCardManager.getExternalStorageDirectory(getContext());
                // Nothing is shown when no external storage entry is found.
                if (infos.size() > 0) {
                    final SDCardManager manager = new SDCardManager(DownloadManager.getInstance().getCurrentDownloadSDCardPath());
                    if (manager != null) {
                        mTotalUsedSize = Utils.formatSize(manager.getTotalSize());
                        // Used space counts other data plus cached video, e.g. 20 GB and 4 GB give
                        // 24 GB.
                        mUsedSize = Utils.formatSize(manager.getOtherSpace() + manager.getTudouVideoSpace());
                        ((Activity) getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Free space is worked out here as the total minus both used
                                // parts, e.g. 32 − 20 − 4 = 8 GB.
                                String s = getResources().getString(R.string.detail_video_cache_disk_progressbar_text, mUsedSize, Utils.formatSize(manager.getTotalSize()
                                        - manager.getOtherSpace() - manager.getTudouVideoSpace()));
                                int start = s.indexOf("余");
                                SpannableStringBuilder ssb = new SpannableStringBuilder(s);
                                // Colours from the character after the first 余 up to the last two
                                // characters; if 余 is absent, indexOf gives −1 and the span starts
                                // at 0.
                                ssb.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 97, 42)), start + 1, s.length() - 2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                setText(ssb);
                            }
                        });
                    }
                }
            }
        }.start();
    }
}
