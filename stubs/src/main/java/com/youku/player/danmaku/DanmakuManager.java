// Stand-in for the Youku player SDK's danmaku (bullet comment) manager (not served by any registry): plain
// working behaviour. Each video has its own comments: when a video starts, its list is read in the background
// from the address the app's cache code uses for it (CacheUrl; for a cached video, the danmu file in its folder)
// and parsed with the app's Tudou parser, and the comments sent on it during this run are kept with it. A text
// layer over the video shows the latest ones whose time the play position has passed (each for a few seconds)
// while danmaku are shown and not switched off, and hides on request. Nothing is sent to a server.
package com.youku.player.danmaku;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltevel.download.other.Util;
import com.eltevel.download.sdk.CacheUrl;
import com.eltevel.download.sdk.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import master.flame.danmaku.danmaku.parser.android.TudouDanmakuParser;

public class DanmakuManager {

    /** How many of the latest comments the layer shows. */
    private static final int SHOWN_LINES = 3;
    /** How long a comment stays in the layer after its time. */
    private static final int SHOWN_MS = 5000;

    private final DanmakuContext mContext = new DanmakuContext();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The comments sent during this run, by video. */
    private final Map<String, Danmakus> mSentByVideo = new HashMap<String, Danmakus>();
    private String mVid;
    private Danmakus mSent = new Danmakus();
    private Danmakus mLoaded = new Danmakus();
    private TextView mLayer;
    private boolean mShown = false;
    private boolean mClosed = false;

    /** The text view over the video that shows the comments. */
    public void setLayer(TextView layer) {
        mLayer = layer;
        refresh();
    }

    /**
     * Starts the comments of a video (savePath: a cached video's folder, else null): its sent ones, and its list
     * read in the background. The same video again keeps what it has.
     */
    public void startVideo(final String vid, final String savePath) {
        if (TextUtils.equals(vid, mVid)) {
            return;
        }
        mVid = vid;
        mSent = mSentByVideo.get(vid);
        if (mSent == null) {
            mSent = new Danmakus();
            mSentByVideo.put(vid, mSent);
        }
        mLoaded = new Danmakus();
        mTimer.update(0);
        refresh();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Danmakus loaded = parse(read(vid, savePath));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(vid, mVid)) {
                            mLoaded = loaded;
                            refresh();
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(String vid, String savePath) {
        try (InputStream in = savePath != null ? new FileInputStream(new File(savePath, DownloadUtils.DANMU_FILE_NAME))
                : new URL(CacheUrl.getAllDanmuForCacheVideo(vid)).openStream()) {
            return Util.convertStreamToString(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The answer's list ({"result": [...]}, the Tudou format) through the app's parser. */
    private Danmakus parse(String answer) {
        try {
            JSONObject json = new JSONObject(answer == null ? "{}" : answer);
            return new TudouDanmakuParser().setConfig(mContext).setTimer(mTimer)
                    .load(new JSONSource(json.optJSONArray("result"))).parse();
        } catch (JSONException e) {
            return new Danmakus();
        }
    }

    public void showDanmaku() {
        mShown = true;
        refresh();
    }

    public void hideDanmaku() {
        mShown = false;
        refresh();
    }

    /** True when the user switched danmaku off. */
    public boolean isDanmakuClosed() {
        return mClosed;
    }

    public void openDanmaku() {
        mClosed = false;
        showDanmaku();
    }

    public void closeDanmaku() {
        mClosed = true;
        refresh();
    }

    public void seekToDanmaku(int ms) {
        mTimer.update(ms);
        refresh();
    }

    /** Takes one comment at the given play time; position 1 scrolling, 4 bottom, 5 top. */
    public BaseDanmaku sendDanmaku(int size, int position, int color, String text, int timeMs) {
        BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(position, mContext);
        if (item == null) {
            item = mContext.mDanmakuFactory.createDanmaku(1, mContext);
        }
        item.time = timeMs;
        item.textSize = size;
        item.textColor = color;
        item.text = text;
        item.index = mSent.size();
        item.setTimer(mTimer);
        mSent.addItem(item);
        mTimer.update(timeMs);
        refresh();
        return item;
    }

    /** What was sent on this video, in play-time order. */
    public List<BaseDanmaku> getSentDanmakus() {
        return mSent.getItems();
    }

    private void refresh() {
        if (mLayer == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<BaseDanmaku> items = mLoaded.getItems();
        items.addAll(mSent.getItems());
        Collections.sort(items, (a, b) -> Long.compare(a.time, b.time));
        int shown = 0;
        for (int i = items.size() - 1; i >= 0 && shown < SHOWN_LINES; i--) {
            BaseDanmaku d = items.get(i);
            if (d.time > mTimer.currMillisecond || d.time < mTimer.currMillisecond - SHOWN_MS) {
                continue;
            }
            sb.insert(0, d.text + (shown > 0 ? "\n" : ""));
            shown++;
        }
        mLayer.setText(sb);
        mLayer.setVisibility(mShown && !mClosed && shown > 0 ? View.VISIBLE : View.GONE);
    }
}
