// Stand-in for the Youku player SDK's com.youku.player.module.VideoHistoryInfo (not served by any registry):
// plain working behaviour, one play-history record (times in seconds).
package com.youku.player.module;

public class VideoHistoryInfo {

    public int duration;
    public int isStage;
    public int playTime;
    public int stage;
    public long lastPlayTime;
    public String showid;
    public String title;
    public String vid;

    public VideoHistoryInfo() {
    }
}
