// Stand-in for the danmaku fork's master.flame.danmaku.danmaku.parser.BaseDanmakuParser (not served by any
// registry): plain working behaviour. A parser is given a data source, a context (factory) and a timer, and
// turns the source into Danmakus.
package master.flame.danmaku.danmaku.parser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.LiveDanmakuInfo;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuTimer mTimer;
    protected DanmakuContext mContext;
    /** Screen density the text sizes are scaled by. */
    protected float mDispDensity = 1f;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public BaseDanmakuParser setDisplayDensity(float density) {
        mDispDensity = density;
        return this;
    }

    public abstract Danmakus parse();

    public abstract Danmakus doParse(JSONArray danmakuListData);

    public abstract Danmakus doParsed(ArrayList<LiveDanmakuInfo> liveDanmakuInfos);

    public abstract void setTextSize(int size);

    public abstract void setDefaultDrawale(Drawable drawable, Context context);
}
