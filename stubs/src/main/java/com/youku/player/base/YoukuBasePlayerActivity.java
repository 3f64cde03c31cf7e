// Stand-in for the Youku player SDK's com.youku.player.base.YoukuBasePlayerActivity (not served by any
// registry): plain working behaviour. The activity that hosts the player: it owns the MediaPlayerDelegate (from
// construction, so it is there in onCreate), switches between the small-screen and full-screen plugins (full
// screen lays the player over the whole window, small screen puts back the sizes it changed), follows the device
// orientation when rotation is enabled, pauses playback when it leaves the foreground, and hosts the danmaku
// manager. Subclasses get the player through onInitializationSuccess.
package com.youku.player.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.player.danmaku.DanmakuManager;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.Orientation;
import com.youku.player.plugin.PluginOverlay;

import java.util.HashMap;
import java.util.Map;

public abstract class YoukuBasePlayerActivity extends AppCompatActivity {

    private final MediaPlayerDelegate mMediaPlayerDelegate = new MediaPlayerDelegate(this);
    private final PlayerUiControl mPlayerUiControl = new PlayerUiControl(this);
    private final DanmakuManager mDanmakuManager = new DanmakuManager();
    private YoukuPlayerView mPlayerView;
    private YoukuPlayer mYoukuPlayer;
    private PluginOverlay mPluginSmallScreenPlay;
    private PluginOverlay mPluginFullScreenPlay;
    private boolean mOrientationEnable = false;
    /** The sizes full screen changed (the player view and the views around it), as they were in small screen. */
    private final Map<View, int[]> mSmallSizes = new HashMap<View, int[]>();

    // ---------------------------------------------------------------- hooks for the subclass

    public void onFullscreenListener() {
    }

    public void onSmallscreenListener() {
    }

    public void onInitializationSuccess(YoukuPlayer player) {
        mYoukuPlayer = player;
    }

    public void setPadHorizontalLayout() {
    }

    public void onQualitySmoothChangeStart(int quality) {
    }

    public void onQualitySmoothChangeEnd(int quality) {
    }

    // ---------------------------------------------------------------- player

    public MediaPlayerDelegate getMediaPlayerDelegate() {
        return mMediaPlayerDelegate;
    }

    public PlayerUiControl getPlayerUiControl() {
        return mPlayerUiControl;
    }

    public DanmakuManager getDanmakuManager() {
        return mDanmakuManager;
    }

    void attachPlayerView(YoukuPlayerView view) {
        mPlayerView = view;
    }

    public void setmPluginSmallScreenPlay(PluginOverlay plugin) {
        mPluginSmallScreenPlay = plugin;
    }

    public void setmPluginFullScreenPlay(PluginOverlay plugin) {
        mPluginFullScreenPlay = plugin;
    }

    /** Puts the plugins over the video (the one for the current screen mode shown) and starts sending them events. */
    public void addPlugins() {
        mMediaPlayerDelegate.pluginManager.setPlugins(mPluginSmallScreenPlay, mPluginFullScreenPlay);
        if (mPlayerView != null) {
            mPlayerView.setPlugins(mPluginSmallScreenPlay, mPluginFullScreenPlay);
        }
        showPluginFor(mMediaPlayerDelegate.isFullScreen);
        mMediaPlayerDelegate.pluginManager.each(PluginOverlay::onPluginAdded);
    }

    private void showPluginFor(boolean fullScreen) {
        if (mPluginSmallScreenPlay != null) {
            mPluginSmallScreenPlay.setVisibility(fullScreen ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if (mPluginFullScreenPlay != null) {
            mPluginFullScreenPlay.setVisibility(fullScreen ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /** Shows the plugin for a play state: 2 small screen, 3 and 4 full screen; other states keep the current one. */
    public void updatePlugin(int pluginShowType) {
        if (pluginShowType == 2) {
            showPluginFor(false);
        } else if (pluginShowType == 3 || pluginShowType == 4) {
            showPluginFor(true);
        }
    }

    public void goFullScreen() {
        if (mMediaPlayerDelegate.isFullScreen) {
            return;
        }
        mMediaPlayerDelegate.isFullScreen = true;
        mMediaPlayerDelegate.currentOriention = Orientation.LAND;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // the player view and every view around it up to the window's content fill the window
        for (View v = mPlayerView; v != null && v.getId() != android.R.id.content && v.getLayoutParams() != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            mSmallSizes.put(v, new int[]{lp.width, lp.height});
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(lp);
        }
        showPluginFor(true);
        mPlayerUiControl.getScreenChangeListener().onFullscreenListener();
    }

    public void goSmall() {
        if (!mMediaPlayerDelegate.isFullScreen) {
            return;
        }
        mMediaPlayerDelegate.isFullScreen = false;
        mMediaPlayerDelegate.currentOriention = Orientation.VERTICAL;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        for (Map.Entry<View, int[]> e : mSmallSizes.entrySet()) {
            ViewGroup.LayoutParams lp = e.getKey().getLayoutParams();
            lp.width = e.getValue()[0];
            lp.height = e.getValue()[1];
            e.getKey().setLayoutParams(lp);
        }
        mSmallSizes.clear();
        showPluginFor(false);
        mMediaPlayerDelegate.pluginManager.each(PluginOverlay::back);
        mPlayerUiControl.getScreenChangeListener().onSmallscreenListener();
    }

    /** Lets a device rotation switch between small and full screen. */
    public void setOrientionEnable() {
        mOrientationEnable = true;
    }

    public void setOrientionDisable() {
        mOrientationEnable = false;
    }

    public boolean isOrientationEnable() {
        return mOrientationEnable;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mOrientationEnable) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                goFullScreen();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                goSmall();
            }
        }
    }

    // ---------------------------------------------------------------- danmaku

    public void showDanmaku() {
        mDanmakuManager.showDanmaku();
    }

    public void hideDanmaku() {
        mDanmakuManager.hideDanmaku();
    }

    /** Takes a sent comment at the current play time (size in sp, position 1 scroll / 4 bottom / 5 top). */
    public void sendDanmaku(int size, int position, int color, String text) {
        mDanmakuManager.sendDanmaku(size, position, color, text, mMediaPlayerDelegate.getCurrentPosition());
        if (!mDanmakuManager.isDanmakuClosed()) {
            mDanmakuManager.showDanmaku();
        }
    }

    // ---------------------------------------------------------------- pay, favourites

    /** Stops playback and hands the pay state to the app's pay hook. */
    public void onPayClick() {
        mMediaPlayerDelegate.pauseNoAd();
        if (MediaPlayerDelegate.mIPayCallBack != null && mMediaPlayerDelegate.videoInfo != null
                && mMediaPlayerDelegate.videoInfo.mPayInfo != null) {
            MediaPlayerDelegate.mIPayCallBack.needPay(mMediaPlayerDelegate.videoInfo.getVid(),
                    mMediaPlayerDelegate.videoInfo.mPayInfo);
        }
    }

    public void clearUpDownFav() {
        mMediaPlayerDelegate.pluginManager.onClearUpDownFav();
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onPause() {
        mMediaPlayerDelegate.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMediaPlayerDelegate.release();
        super.onDestroy();
    }
}
