// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayer (not served by any registry): plain
// working behaviour, the handle the app gets once the player view is initialised.
package com.youku.player.base;

import com.youku.player.module.PlayVideoInfo;

public class YoukuPlayer {

    private final YoukuBasePlayerActivity mActivity;

    YoukuPlayer(YoukuBasePlayerActivity activity) {
        mActivity = activity;
    }

    public PlayerUiControl getPlayerUiControl() {
        return mActivity.getPlayerUiControl();
    }

    public void playVideo(PlayVideoInfo info) {
        mActivity.getMediaPlayerDelegate().playVideo(info);
    }

    /** Plays a downloaded file; point in milliseconds. */
    public void playLocalVideo(String vid, String url, String title, int point, boolean waterMark, int waterMarkType) {
        mActivity.getMediaPlayerDelegate().playVideo(new PlayVideoInfo.Builder(vid)
                .setPlayType(PlayType.LOCAL_DOWNLOAD)
                .setLocal(true)
                .setUrl(url)
                .setTitle(title)
                .setPoint(point)
                .setWaterMark(waterMark)
                .setWaterMarkType(waterMarkType)
                .build());
    }
}
