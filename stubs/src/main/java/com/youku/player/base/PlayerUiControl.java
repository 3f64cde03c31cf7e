// Stand-in for the Youku player SDK's player UI control (not served by any registry): plain working behaviour.
// It is the player's handle on the hosting activity: screen switching, keys, plugins and danmaku.
package com.youku.player.base;

import android.view.KeyEvent;

import com.youku.player.danmaku.DanmakuManager;
import com.youku.player.plugin.PluginManager;

public class PlayerUiControl {

    private final YoukuBasePlayerActivity mActivity;
    private YoukuBasePlayerActivity mScreenChangeListener;

    PlayerUiControl(YoukuBasePlayerActivity activity) {
        mActivity = activity;
        mScreenChangeListener = activity;
    }

    /** The activity told about full-screen / small-screen changes. */
    public void setScreenChangeListener(YoukuBasePlayerActivity listener) {
        mScreenChangeListener = listener;
    }

    YoukuBasePlayerActivity getScreenChangeListener() {
        return mScreenChangeListener;
    }

    public void goSmall() {
        mActivity.goSmall();
    }

    /** Back in full screen returns to the small screen; other keys are not the player's. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mActivity.getMediaPlayerDelegate().isFullScreen) {
            mActivity.goSmall();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        mActivity.getMediaPlayerDelegate().release();
    }

    public PluginManager getPluginManager() {
        return mActivity.getMediaPlayerDelegate().pluginManager;
    }

    public DanmakuManager getDanmakuManager() {
        return mActivity.getDanmakuManager();
    }
}
