// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku (the forked version this
// app was built with is not served by any registry): plain working behaviour, one bullet comment.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Position code: 1 scrolling, 4 bottom, 5 top. */
    private final int type;

    /** Time in the video, in milliseconds. */
    public long time;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int index;

    public boolean isStar;
    public String starUrl;
    public String starName;
    public String content;

    private DanmakuTimer timer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }
}
