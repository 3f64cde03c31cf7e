/*
 * Android helpers for density conversion, device identification, platform version checks,
 * shared-library and maps detection, and click debouncing. Most methods are independent static
 * queries against the system. isValidAction alone keeps state, in the public static fields
 * lastTime and currentTime, which every caller in the process shares. getDeviceId goes through
 * getUniqueID, which prefers the secure ANDROID_ID setting over the telephony device ID.
 */
package org.ixvatro.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

public class OSUtils {
    private static final String CLASSTAG = "OSUtils";

    /**
     * Convert int to pix
     * 
     * @param _activity
     * @param _dip
     * @return
     */
    public static int dip2Pix(Activity _activity, int _dip) {
        // Metrics are read fresh from the activity's default display on each call.
        DisplayMetrics metrics = getDefaultDisplayMetrics(_activity);

        float value = _dip * metrics.density;
        // Adding or subtracting 0.5 before the cast truncates toward zero rounds half away from
        // zero: at density 1.5, 3 dip gives 4.5 + 0.5 = 5.0, so 5, and -3 dip gives -5.
        int returnValue = (int) (float) (value < 0 ? value - 0.5 : value + 0.5);
        return returnValue;
    }

    // last click time for isValidAction function.
    public static long lastTime = 0;
    /**
     * Overwritten on every isValidAction call with the latest timestamp read.
     */
    public static long currentTime = 0;

    public static DisplayMetrics getDefaultDisplayMetrics(Activity _activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static String getDeviceId(Context context) {
        String deviceId = OSUtils.getUniqueID(context);
        if (null == deviceId) {
            deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * get UniqueID
     */
    private static String getUniqueID(Context context) {
        // Fallback text replaces a missing telephony ID; with a null context the lookup is skipped
        // and this text is kept.
        String strId = "NoTelephonyId";
        try {
            if (context != null) {
                strId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                if (null == strId) {
                    strId = "NoTelephonyId";
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, leaving strId at its fallback text.
            Log.e(CLASSTAG, e.getMessage());
        }
        String androidId = "NoAndroidId";
        try {
            // A null context throws here, and the catch keeps androidId at its fallback text.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (null == androidId) {
                androidId = "NoAndroidId";
            }
        } catch (Exception e) {
            Log.e(CLASSTAG, e.getMessage());
        }
        // Any ANDROID_ID that was read wins; only without one is the telephony value, or its
        // fallback text, returned.
        if (androidId.equals("NoAndroidId")) {
            return strId;
        }

        return androidId;
    }

    public static boolean hasSystemSharedLibraryInstalled(Context _context, String _librayr) {
        boolean result = false;
        // A null or empty name returns false without querying the package manager; matching is
        // exact and case-sensitive.
        if (!TextUtils.isEmpty(_librayr)) {
            PackageManager pm = _context.getPackageManager();
            String[] libraryList = pm.getSystemSharedLibraryNames();
            if (libraryList != null) {
                for (String library : libraryList) {
                    if (_librayr.equals(library)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean hasV08() {
        // Each hasV check is true from the named API level upward, so a newer device also passes
        // every older check.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.FROYO) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasV09() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.GINGERBREAD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check OS version ? V11
     * 
     * @return
     */
    public static boolean hasV11() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check OS version ? V12
     * 
     * @return
     */
    public static boolean hasV12() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check OS version ? V13
     * 
     * @return
     */
    public static boolean hasV13() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check OS version ? V14
     * 
     * @return
     */
    public static boolean hasV14() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasV16() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check OS version ? V17
     * 
     * @return
     */
    public static boolean hasV17() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether the OS release is other than 2.3
     * 
     * @return
     */
    public static boolean isJavascriptInterfaceWorkable() {
        boolean b = true;
        try {
            // Only the exact release string "2.3" is rejected; a release such as "2.3.3" still
            // counts as workable.
            if ("2.3".equals(android.os.Build.VERSION.RELEASE)) {
                b = false;
            }
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Judge is google map activity installed ?
     * 
     * @return
     */
    public static boolean isGoogleMapActivityInstalled() {
        try {
            // Succeeds only if the maps class can be loaded by this app's class loader, which is
            // separate from whether the maps application is installed.
            Class.forName("com.google.android.maps.MapActivity");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Judge is google maps installed?
     * 
     * @param context
     * @return
     */
    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            // Looks up the maps application package; an absent package throws
            // NameNotFoundException, which yields false.
            context.getPackageManager().getApplicationInfo(
                    "com.google.android.apps.maps", 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Prevent duplicate clicks
     * 
     * @param reactionTime
     * @return
     */
    public static boolean isValidAction(long reactionTime) {
        // lastTime advances on rejected calls too, so rapid repeats keep extending the wait: with
        // reactionTime 1000, after an accepted call at t, calls at t+500 and t+1200 are both
        // rejected, since their gaps are 500 and 700.
        currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > reactionTime) {
            lastTime = currentTime;
            return true;
        } else {
            lastTime = currentTime;
            return false;
        }
    }

    /**
     * reaction time: 1000ms
     * 
     * @return
     */
    public static boolean isValidAction_1000ms() {
        return isValidAction(1000);
    }

    /**
     * to check whether video preload enabled?
     * 
     * @return
     */
    public static boolean isVideoPreloadEnabled() {
        // Uses the same API threshold as hasV13.
        return OSUtils.hasV13();
    }
}
