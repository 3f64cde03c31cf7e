// Stand-in for the Youku player SDK's com.youku.player.apiservice.ICacheInfo (not served by any registry):
// the hook through which the player reads the app's downloads.
package com.youku.player.apiservice;

import com.youku.player.module.VideoCacheInfo;

public interface ICacheInfo {

    VideoCacheInfo getDownloadInfo(String vid);

    VideoCacheInfo getNextDownloadInfo(String vid);

    VideoCacheInfo getDownloadInfo(String showId, int videoseq);

    void startCache(String vid, String title, String language, int format, IStartCacheCallBack callback);

    void startCache(String[] vids, String[] titles, String language, int format, IStartCacheCallBack callback);

    boolean isDownloadFinished(String vid);

    void makeDownloadInfoFile(VideoCacheInfo downloadInfo);

    void afresh();
}
