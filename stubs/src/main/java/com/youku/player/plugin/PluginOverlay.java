// Stand-in for the Youku player SDK's plugin base (not served by any registry): plain working behaviour.
// A plugin is a view laid over the video inside YoukuPlayerView; the player reports its events to it through
// these callbacks (all empty here, the app's plugins override what they need).
package com.youku.player.plugin;

import android.content.Context;
import android.widget.FrameLayout;

import com.youku.player.goplay.GoplayException;

public class PluginOverlay extends FrameLayout {

    public MediaPlayerDelegate mMediaPlayerDelegate;

    public PluginOverlay(Context context, MediaPlayerDelegate mediaPlayerDelegate) {
        super(context);
        mMediaPlayerDelegate = mediaPlayerDelegate;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    // play request
    public void onVideoInfoGetting() {}
    public void onVideoInfoGetted() {}
    public void onVideoInfoGetFail(boolean needRetry) {}
    public void onVideoChange() {}
    public void newVideo() {}
    public void onPlayNoRightVideo(GoplayException e) {}
    public void onPlayReleateNoRightVideo() {}
    public void onADplaying() {}

    // playback
    public void OnPreparedListener() {}
    public void onRealVideoStart() {}
    public void onRealVideoStarted() {}
    public void OnSeekCompleteListener() {}
    public void OnVideoSizeChangedListener(int width, int height) {}
    public void OnTimeoutListener() {}
    public void OnCurrentPositionChangeListener(int currentPosition) {}
    public void onBufferingUpdateListener(int percent) {}
    public void onBufferPercentUpdate(int percent) {}
    public void onCompletionListener() {}
    public boolean onErrorListener(int what, int extra) { return false; }
    public void onLoadingListener() {}
    public void onLoadedListener() {}
    public void onNotifyChangeVideoQuality() {}
    public void onChangeVideoDefinitionComplete() {}
    public void onNetSpeedChange(int level) {}
    public void onSubtitlePrepared() {}
    public void set3GTips() {}

    // state
    public void onStart() {}
    public void onPause() {}
    public void onResume() {}
    public void onRelease() {}
    public void onReplay() {}
    public void back() {}
    public void onPluginAdded() {}

    // keys
    public void onUp() {}
    public void onDown() {}
    public void onVolumnUp() {}
    public void onVolumnDown() {}
    public void onMute(boolean isMute) {}

    // user actions
    public void onFavor() {}
    public void onUnFavor() {}
    public void onClearUpDownFav() {}
    public void onSubscribe() {}
    public void onUnSubscribe() {}
    public void download() {}
    public void onDownloadSucc() {}
    public void onDownloadFail(String error) {}
    public void needDownloadDRMSo(String key) {}
    public void loginSucc() {}
    public void loginFail() {}
}
