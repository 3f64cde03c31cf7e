// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayerView (not served by any registry): plain
// working behaviour. The view the video would be drawn in: a black surface, the danmaku text layer and, on top,
// the plugins the activity adds. initialize() hands the player to the activity (onInitializationSuccess).
package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.player.plugin.MediaPlayerDelegate;

public class YoukuPlayerView extends FrameLayout {

    public MediaPlayerDelegate mMediaPlayerDelegate;

    private final TextView mDanmakuLayer;
    private final FrameLayout mPluginLayer;

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        if (context instanceof YoukuBasePlayerActivity) {
            mMediaPlayerDelegate = ((YoukuBasePlayerActivity) context).getMediaPlayerDelegate();
        }
        mDanmakuLayer = new TextView(context);
        mDanmakuLayer.setTextColor(Color.WHITE);
        mDanmakuLayer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mDanmakuLayer.setVisibility(View.GONE);
        addView(mDanmakuLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPluginLayer = new FrameLayout(context);
        addView(mPluginLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the player to the activity and reports it ready (the stand-in needs no credentials: the ids,
     * version, user agent and secret are taken as given).
     */
    public void initialize(YoukuBasePlayerActivity activity, int appId, String pid, String version, String userAgent,
            boolean debug, long timestamp, String secret) {
        mMediaPlayerDelegate = activity.getMediaPlayerDelegate();
        activity.attachPlayerView(this);
        activity.getDanmakuManager().setLayer(mDanmakuLayer);
        activity.onInitializationSuccess(new YoukuPlayer(activity));
    }

    void setPlugins(View small, View full) {
        mPluginLayer.removeAllViews();
        if (small != null) {
            mPluginLayer.addView(small, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (full != null) {
            mPluginLayer.addView(full, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
