// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.DanmakuTimer (not served by any
// registry): plain working behaviour, the clock bullet comments are shown against.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    /**
     * This stub returns nothing, unlike the library's update, which returns the step since the
     * previous call.
     */
    public void update(long millis) {
        currMillisecond = millis;
    }
}
