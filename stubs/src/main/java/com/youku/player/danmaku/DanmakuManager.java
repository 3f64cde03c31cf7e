// Stand-in for the Youku player SDK's danmaku (bullet comment) manager (not served by any registry): plain
// working behaviour. It keeps the comments sent during this run, shows the latest ones in a text layer over the
// video while danmaku are shown and not switched off, and hides that layer on request. Nothing is sent to a server.
package com.youku.player.danmaku;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public class DanmakuManager {

    /** How many of the latest comments the layer shows. */
    private static final int SHOWN_LINES = 3;

    private final DanmakuContext mContext = new DanmakuContext();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final Danmakus mSent = new Danmakus();
    private TextView mLayer;
    private boolean mShown = false;
    private boolean mClosed = false;

    /** The text view over the video that shows the comments. */
    public void setLayer(TextView layer) {
        mLayer = layer;
        refresh();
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

    /** Everything sent so far, in play-time order. */
    public List<BaseDanmaku> getSentDanmakus() {
        return mSent.getItems();
    }

    private void refresh() {
        if (mLayer == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<BaseDanmaku> items = mSent.getItems();
        int shown = 0;
        for (int i = items.size() - 1; i >= 0 && shown < SHOWN_LINES; i--) {
            BaseDanmaku d = items.get(i);
            if (d.time > mTimer.currMillisecond) {
                continue;
            }
            sb.insert(0, d.text + (shown > 0 ? "\n" : ""));
            shown++;
        }
        mLayer.setText(sb);
        mLayer.setVisibility(mShown && !mClosed && shown > 0 ? View.VISIBLE : View.GONE);
    }
}
