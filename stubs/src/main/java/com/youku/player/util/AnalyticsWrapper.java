// Stand-in for the Youku player SDK's com.youku.player.util.AnalyticsWrapper (not served by any registry):
// plain working behaviour, it logs the play events it is given; there is no analytics server.
package com.youku.player.util;

import android.content.Context;
import android.util.Log;

public class AnalyticsWrapper {

    private static final String TAG = "AnalyticsWrapper";

    public static void playRequest(Context context, String vid, String playType) {
        Log.d(TAG, "playRequest vid=" + vid + " type=" + playType);
    }

    public static void playContinue(Context context, String vid, String code, String userId) {
        Log.d(TAG, "playContinue vid=" + vid + " code=" + code);
    }
}
