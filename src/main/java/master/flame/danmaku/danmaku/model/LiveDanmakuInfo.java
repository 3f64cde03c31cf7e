/*
 * Plain data holder for one live danmaku: text, RGB color, send time.
 */
package master.flame.danmaku.danmaku.model;

public class LiveDanmakuInfo {

    public String title = "";           // 弹幕发送的内容
    public int color = 16777215;        // 弹幕的颜色，这里是颜色的值
    public long pub_time = 0;           // 弹幕的发送时间
}
