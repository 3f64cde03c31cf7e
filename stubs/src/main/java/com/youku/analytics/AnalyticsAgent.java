// Stand-in for the player vendor's analytics SDK entry point com.youku.analytics.AnalyticsAgent
// (not served by any registry): plain working behaviour, it logs the events and sends nothing.
package com.youku.analytics;

import android.app.Activity;
import android.content.Context;

import com.baseproject.utils.Logger;

import java.util.HashMap;

public class AnalyticsAgent {

    private static final String TAG = "AnalyticsAgent";

    public static void pageClick(Context context, String page, String target, String title, String code,
                                 String userId, HashMap<String, String> extend) {
        Logger.d(TAG, "pageClick page=" + page + " target=" + target + " title=" + title + " code=" + code
                + " uid=" + userId + " extend=" + extend);
    }

    public static void startSession(Activity activity, String pageName, String referer) {
        Logger.d(TAG, "startSession " + pageName + " referer=" + referer);
    }

    public static void endSession(Activity activity, String referer) {
        Logger.d(TAG, "endSession referer=" + referer);
    }
}
