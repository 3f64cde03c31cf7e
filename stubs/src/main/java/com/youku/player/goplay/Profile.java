// Stand-in for the Youku player SDK's com.youku.player.goplay.Profile (not served by any registry):
// plain working behaviour, the player settings (play mode, quality, skip head/tail, language, launch source),
// kept in memory and in the default SharedPreferences of the application context.
package com.youku.player.goplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Profile {

    private static final String KEY_PLAY_MODE = "player_play_mode";
    private static final String KEY_VIDEO_QUALITY = "player_video_quality";
    private static final String KEY_SKIP_HEAD = "player_skip_head_tail";

    /** How the player was launched; 2 and 3 mean from outside the app. */
    public static int from = 0;

    /** 0 super, 1 high, 2 smooth. */
    public static int videoQuality = 1;

    public static String langCode = "guoyu";

    /** 1 play next, 2 stop, 3 loop. */
    private static int sPlayMode = 1;

    private static boolean sSkipHeadAndTail = false;

    private static boolean sLoaded = false;

    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = com.baseproject.utils.Profile.mContext;
        }
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static void load(Context context) {
        if (sLoaded) {
            return;
        }
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sPlayMode = sp.getInt(KEY_PLAY_MODE, sPlayMode);
            videoQuality = sp.getInt(KEY_VIDEO_QUALITY, videoQuality);
            sSkipHeadAndTail = sp.getBoolean(KEY_SKIP_HEAD, sSkipHeadAndTail);
            sLoaded = true;
        }
    }

    public static int getPlayMode(Context context) {
        load(context);
        return sPlayMode;
    }

    public static void setPlayMode(int mode) {
        load(null);
        sPlayMode = mode;
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putInt(KEY_PLAY_MODE, mode).apply();
        }
    }

    public static int getVideoQuality(Context context) {
        load(context);
        return videoQuality;
    }

    public static void setVideoQuality(int quality) {
        load(null);
        videoQuality = quality;
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putInt(KEY_VIDEO_QUALITY, quality).apply();
        }
    }

    public static boolean isSkipHeadAndTail() {
        load(null);
        return sSkipHeadAndTail;
    }

    public static void setSkipHeadAndTail(boolean skip) {
        load(null);
        sSkipHeadAndTail = skip;
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putBoolean(KEY_SKIP_HEAD, skip).apply();
        }
    }
}
