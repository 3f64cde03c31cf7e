// Stand-in for the app maker's com.baseproject.utils.Profile (not served by any registry):
// plain working behaviour, it holds the application context and the values the player start passes on.
package com.baseproject.utils;

import android.content.Context;

public class Profile {

    /** Set by the Application (and initProfile); read by Utils.hasInternet. */
    public static Context mContext;

    public static String VER = "1.0";

    public static long TIMESTAMP = 0;

    public static String NEWSECRET = "";

    private static String sPid = "";

    public static void initProfile(String pid, String userAgent, Context context) {
        sPid = pid;
        mContext = context;
    }

    public static String getPid() {
        return sPid;
    }
}
