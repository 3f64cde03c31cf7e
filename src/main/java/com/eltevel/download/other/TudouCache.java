/*
 * Holds process-wide static settings plus thin helpers over one private SharedPreferences file, so
 * callers store and read single values by key without keeping a preferences object. context must
 * be assigned before anything else runs, because DownloadServiceManager copies it when it is built
 * and every preference helper needs a Context. Saves use commit(), so each value is written before
 * the method returns, on the caller's thread.
 */
package com.eltevel.download.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide settings of the download module: its context, user agent, device class and the
 * preferences it keeps.
 */
public class TudouCache {

    /**
     * All helpers share this one file, so keys from different callers must not clash.
     */
    private static final String PREFERENCE_NAME = "download_sdk";

    public static Context context;

    public static String User_Agent = "TorteLio Android";

    /** High-end devices cache the chosen format; others always cache format 4. */
    public static boolean isHighEnd = true;

    private static SharedPreferences preferences(Context c) {
        return c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveCPreference(String key, boolean value, Context c) {
        preferences(c).edit().putBoolean(key, value).commit();
    }

    public static void saveCPreference(String key, String value, Context c) {
        preferences(c).edit().putString(key, value).commit();
    }

    public static void saveCPreference(String key, int value, Context c) {
        preferences(c).edit().putInt(key, value).commit();
    }

    public static String getCPreference(String key, String defValue, Context c) {
        return preferences(c).getString(key, defValue);
    }

    public static int getCPreferenceInt(String key, int defValue, Context c) {
        return preferences(c).getInt(key, defValue);
    }

    public static boolean getCPreferenceBoolean(String key, boolean defValue, Context c) {
        return preferences(c).getBoolean(key, defValue);
    }
}
