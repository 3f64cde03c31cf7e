// Stand-in for the Youku player SDK's com.youku.player.module.VideoCacheInfo (not served by any registry):
// plain working behaviour, the player's view of one downloaded video (field types as the app's DownloadInfo).
package com.youku.player.module;

public class VideoCacheInfo {

    public String title;
    public String videoid;
    public int format;
    public String language;
    /** Last play position in seconds. */
    public int playTime;
    public int quality;
    public long lastPlayTime;
    public String showid;
    public String showname;
    public String registerNum;
    public String licenseNum;
    public int show_videoseq;
    /** Length in seconds. */
    public int seconds;
    public int progress;
    public long lastUpdateTime;
    public int segCount;
    public int segId;
    public String segUrl;
    public long[] segsSize;
    public String[] segsUrl;
    public int[] segsSeconds;
    public String savePath;
    public String picUrl;
    public String episodemode;
    public String mMediaType;
    public boolean mNeedWaterMark;
    public int mWaterMarkType;

    public VideoCacheInfo() {
    }
}
