// Stand-in for the Youku player SDK's com.youku.player.apiservice.IVideoHistoryInfo (not served by any registry):
// the hook through which the player reads and writes the app's play history.
package com.youku.player.apiservice;

import com.youku.player.module.VideoHistoryInfo;
import com.youku.player.module.VideoUrlInfo;

public interface IVideoHistoryInfo {

    VideoHistoryInfo getVideoHistoryInfo(String vid);

    void addReleaseHistory(VideoUrlInfo videoUrlInfo);

    void addIntervalHistory(VideoUrlInfo videoUrlInfo);
}
