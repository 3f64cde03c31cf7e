/*
 * Sets up process-wide state when the app starts: it stores itself as a static Context,
 * initialises the image libraries and device info, and starts the startup config request. The
 * static preference helpers all read and write the default SharedPreferences through that context,
 * so they work only after onCreate has run. initNavigationData loads the channel list on each call
 * and caches the last successful answer in sNavigationResult.
 */
package com.tortelio.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Profile;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tortelio.android.Base.ICallBack;
import com.tortelio.android.Search.bean.NavigationBean;
import com.tortelio.android.Search.bean.NavigationResult;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.initial.InitialManager;
import com.tortelio.android.initial.InitialResult;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

/**
 * The app's Application: holds the process-wide state and the preference helpers, and starts the
 * startup config request.
 */
public class TorteLioApplication extends Application {

    private static final String TAG = "TorteLioApplication";

    /**
     * Null until onCreate runs; AccessTokenKeeper and the preference helpers below depend on it.
     */
    public static Context context;

    /** Startup config from /v1/initial (null until it answers). */
    public static InitialResult mInitial;

    /** Channel list, fetched once by initNavigationData. */
    public static NavigationResult sNavigationResult;

    /** m3u8 streams (true) or 3gp. */
    public static boolean isHighEnd = true;

    public static int video_quality = 2;

    public static boolean danmuSwitch;

    /** Request timeouts for BeanLoaderImpl; 0 takes its default. */
    public static int connectTimeout;
    public static int readTimeout;

    public static String User_Agent = "TorteLio Android";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: Utils reads context in its static initialiser.
        context = this;
        Profile.mContext = this;
        Fresco.initialize(this);
        // Both Fresco and Universal Image Loader are set up, the latter with its default
        // configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DeviceInfo.init(this);
        // Started last, after DeviceInfo.init; until its answer fills mInitial, readers such as
        // getH5ShareSwitch must allow for null.
        InitialManager.getInstance().getInitial(this);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** "" when unset, except member_id, which is "0" (no membership) so it parses as a number. */
    public static String getPreference(String key) {
        // Example: with nothing saved, getPreference("member_id") gives "0" and
        // getPreference("login_name") gives "".
        return getPreference(key, "member_id".equals(key) ? "0" : "");
    }

    public static String getPreference(String key, String def) {
        String value = prefs().getString(key, def);
        // A stored null or a null default never reaches the caller; getPreference(key, null) on an
        // absent key returns "".
        return value != null ? value : "";
    }

    public static boolean getPreferenceBoolean(String key) {
        return getPreferenceBoolean(key, false);
    }

    public static boolean getPreferenceBoolean(String key, boolean def) {
        // A key saved with another type makes getBoolean throw ClassCastException, so each key
        // must keep one type.
        return prefs().getBoolean(key, def);
    }

    /** -1 when nothing is saved (the danmaku dialog then applies its default choice). */
    public static int getPreferenceInt(String key) {
        return prefs().getInt(key, -1);
    }

    public static void savePreference(String key, String value) {
        // apply writes to disk asynchronously; later reads see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static void savePreference(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void savePreference(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Whether the startup config turns H5 sharing on ("1"). */
    public static boolean getH5ShareSwitch() {
        // Only the exact string "1" turns it on; no config yet, no data or any other value gives
        // false.
        return mInitial != null && mInitial.data != null && "1".equals(mInitial.data.h5_share);
    }

    /** Loads the channel list, keeps it in sNavigationResult and hands it to the callback. */
    public void initNavigationData(final ICallBack<NavigationResult> callBack) {
        IBeanLoader<NavigationResult> loader = new BeanLoaderImpl<NavigationResult>(this);
        loader.setCallback(new IBeanLoader.ILoadCallback<NavigationResult>() {
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, NavigationResult result) {
                // Only the HTTP answer counts, as the cache callbacks below are empty. A failed or
                // null answer calls onFailed and leaves any earlier sNavigationResult in place.
                if (state == IBeanLoader.LoadState.LOAD_SUCCESS && result != null) {
                    sNavigationResult = result;
                    if (callBack != null) callBack.onSuccess(result);
                } else if (callBack != null) {
                    callBack.onFailed();
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, NavigationResult result) {
            }

            @Override
            public void onContentChange() {
            }
        });
        loader.loadHttp(new NavigationBean());
    }

    /** Called when the main screen closes. The process is left to the system (no System.exit). */
    public static void exit() {
        // Only logs; nothing is released or stopped here.
        Logger.d(TAG, "exit");
    }
}
