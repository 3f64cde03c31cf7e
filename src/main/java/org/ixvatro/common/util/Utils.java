/*
 * Static helpers that gather device and environment facts: a stored device id hashed from the
 * Wi-Fi MAC address and IMEI, the current network classified in two different ways, the carrier
 * name, and screen size and density, plus URL encoding and MD5/SHA-1 hex hashing. getGUID and
 * getIMEI share one private SharedPreferences file and cache non-empty results there, so later
 * calls read the stored value instead of querying the system again. getNetworkTypeCode delegates
 * to getNetworkTypeEnum, which maps the active connection's transport and mobile subtype. Most
 * helpers catch failures and fall back to an empty string or a default constant instead of
 * throwing.
 */
package org.ixvatro.common.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.gemo.CGSize;

public class Utils {

    /**
     * Name of the private SharedPreferences file in which getGUID and getIMEI cache their values
     * under the keys "guid" and "imei".
     */
    private static final String OPEN_ADSDK_AGENT_HEADER = "open_adsdk_agent_header_";

    /**
     * Utility method for determining whether a bitmask contains a particular flag
     */
    public static boolean bitMaskContainsFlag(int bitMask, int flag) {
        // True when any bit of flag is set in bitMask; with a multi-bit flag one shared bit is
        // enough, e.g. bitMask 0b0100 and flag 0b0110 give true.
        return (bitMask & flag) != 0;
    }

    /**
     * Utility method to check whether a particular permission has been granted to the current process
     * @param permission The permission to query; valid values can be found in {@link android.Manifest.permission}
     */
    public static boolean checkPermission(Context context, String permission) {
        // checkCallingOrSelfPermission passes if either the current IPC caller or this process
        // holds the permission, so outside a binder call it reflects this app's own grant.
        int permissionGranted = context.checkCallingOrSelfPermission(permission);
        return (permissionGranted == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Next id to hand out, starting at 1, so generateUniqueId never returns 0.
     */
    private static final AtomicLong sNextGeneratedId = new AtomicLong(1);

    public static long generateUniqueId() {
        long result;
        long newValue;
        // Lock-free compare-and-set loop: read the counter, compute its successor and retry if
        // another thread changed it in between, so two concurrent callers cannot both receive the
        // same value.
        do {
            result = sNextGeneratedId.get();
            newValue = result + 1;
            // When the successor would reach Long.MAX_VALUE it wraps to 1, so ids cycle through 1
            // to Long.MAX_VALUE - 1 and the addition cannot overflow.
            if (newValue > Long.MAX_VALUE - 1) {
                newValue = 1;
            }
        } while (!sNextGeneratedId.compareAndSet(result, newValue));
        // Returns the value read before the increment, e.g. the first call returns 1 and leaves 2
        // stored.
        return result;
    }

    public static String getGUID(Context context) {
        // A stored id is returned as is; only an empty entry triggers derivation from hardware
        // identifiers.
        SharedPreferences preferences = context.getSharedPreferences(OPEN_ADSDK_AGENT_HEADER, Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", "");

        if (guid == null || guid.length() <= 0) {
            String macAddress = getMacAddress(context);
            String imei = getIMEI(context);
            // The input is built as mac&imei&&, so it is never empty and md5 returns 32 hex digits
            // whenever MD5 is available.
            guid = md5(macAddress +"&"+ imei + "&&");
            // md5 returns "" only when the algorithm is unavailable; then nothing is stored and
            // the next call derives the id again.
            if (guid != null && guid.length() > 0) {
                // commit() writes synchronously, so the id is persisted before this method
                // returns.
                preferences.edit().putString("guid", guid).commit();
            } else {
                guid = "";
            }
        }
        return guid;
    }

    public static String getIMEI(Context context){
        SharedPreferences preferences = context.getSharedPreferences(OPEN_ADSDK_AGENT_HEADER, Context.MODE_PRIVATE);
        String imei = preferences.getString("imei", "");

        // A cached IMEI skips the telephony lookup entirely.
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId may throw a SecurityException without the phone-state permission or
                // return null without telephony; both cases end as "" below.
                imei = telephonyManager.getDeviceId();

                // Only non-empty values are cached, so a failed read is retried on every call.
                if (imei != null && imei.length() > 0) {
                    preferences.edit().putString("imei", imei).commit();
                } else {
                    imei = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                imei = "";
            }
        }

        return imei;
    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info; a missing permission or any
     * exception leaves the result as "".
     */
    public static String getMacAddress(Context context) {
        String macString = "";
        try {
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Checking the permission first turns a missing grant into a log line instead of an
            // exception from the Wi-Fi service.
            if(checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
                macString = wifimanager.getConnectionInfo().getMacAddress();
            else
                Log.e("","Could not get mac address." + "[no permission android.permission.ACCESS_WIFI_STATE");
        } catch (Exception e) {
            Log.e("","Could not get mac address." + e.toString());
        }

        return macString;
    }

    /**
     * No active network or a DISCONNECTED state gives MRAID_OFFLINE, an UNKNOWN state gives
     * MRAID_UNKNOWN, and any other state is classified by transport type.
     */
    public static IOpenAdContants.MraidNetworkType getMraidNetworkType(Context context) {

        // A null context is answered without touching system services.
        if(context == null)
            return IOpenAdContants.MraidNetworkType.MRAID_UNKNOWN;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Default kept when a connected network is neither mobile nor Wi-Fi, for example Ethernet.
        IOpenAdContants.MraidNetworkType mraidNetworkType = IOpenAdContants.MraidNetworkType.MRAID_UNKNOWN;

        if(networkInfo == null) {
            // No active network, so set the network status to Offline
            mraidNetworkType = IOpenAdContants.MraidNetworkType.MRAID_OFFLINE;
        } else {
            NetworkInfo.State networkState = networkInfo.getState();

            switch (networkState) {
                case DISCONNECTED: {
                    // No Internet
                    mraidNetworkType = IOpenAdContants.MraidNetworkType.MRAID_OFFLINE;
                    break;
                }
                case UNKNOWN: {
                    mraidNetworkType = IOpenAdContants.MraidNetworkType.MRAID_UNKNOWN;
                    break;
                }
                // Reached for CONNECTED as well as transitional states such as CONNECTING and
                // SUSPENDED, all classified by transport.
                default:
                    int type = networkInfo.getType();
                    if(type == ConnectivityManager.TYPE_MOBILE) {
                        // Any mobile network counts as cell, whatever its subtype
                        mraidNetworkType = IOpenAdContants.MraidNetworkType.MRAID_CELL;
                    } else if(type == ConnectivityManager.TYPE_WIFI) {
                        mraidNetworkType = IOpenAdContants.MraidNetworkType.MRAID_WIFI;
                    }
                    break;
            }
        }

        return mraidNetworkType;
    }

    /**
     * Builds name_code, preferring the SIM operator name over the network operator name, and
     * returns it URL-encoded; e.g. name "Carrier One" and code "12345" give "Carrier+One_12345".
     */
    public static String getNetworkOperatorName(Context context) {
        String operatorName = "";
        try {
            StringBuilder builder = new StringBuilder();

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperatorName = manager.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                builder.append(simOperatorName);
            } else {
                simOperatorName = manager.getNetworkOperatorName();

                // With neither name available the method returns "" at once, so a bare operator
                // code is never reported.
                if (TextUtils.isEmpty(simOperatorName)) {
                    return "";
                }

                builder.append(simOperatorName);
            }

            // The separator follows the name even when the operator code below turns out empty,
            // e.g. "Carrier+One_".
            builder.append("_");

            String code = manager.getSimOperator();
            if (!TextUtils.isEmpty(code)) {
                builder.append(code);
            }

            // Here the builder already holds a non-empty name plus the separator, so its length is
            // at least 2 and the result is always encoded.
            if (builder.length() > 1) {
                operatorName = builder.toString();
                operatorName = Utils.getTextEncoder(operatorName);
            }
        } catch (Exception e) {
            // Any failure, such as a missing telephony service, yields "" rather than a partly
            // built string.
            Log.e("Get operator failed", "");
            operatorName = "";
        }

        return operatorName;
    }

    public static int getNetworkTypeCode(Context context) {
        // Uses the application context to fetch the service, then reduces the NetworkType enum to
        // its int code.
        return getNetworkTypeCode((ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static int getNetworkTypeCode(ConnectivityManager cm) {
        return getNetworkTypeEnum(cm).getIntValue();
    }

    public static IOpenAdContants.NetworkType getNetworkTypeEnum(Context context) {
        IOpenAdContants.NetworkType networkType = IOpenAdContants.NetworkType.UNKNOWN;
        // A null context returns UNKNOWN without querying the connectivity service.
        if (context != null) {
            networkType = getNetworkTypeEnum((ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
        }
        return networkType;
    }

    /**
     * Wi-Fi maps to WIFI, mobile connections map by subtype, and anything else (no active network,
     * another transport, or an unlisted mobile subtype) stays UNKNOWN.
     */
    public static IOpenAdContants.NetworkType getNetworkTypeEnum(ConnectivityManager cm) {
        IOpenAdContants.NetworkType result = IOpenAdContants.NetworkType.UNKNOWN;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                result = IOpenAdContants.NetworkType.WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Each listed subtype maps to the NetworkType constant of the same name, except
                // NETWORK_TYPE_1xRTT, which maps to LxRTT, and NETWORK_TYPE_HSPAP, which maps to
                // HSPAPlus.
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        result = IOpenAdContants.NetworkType.LxRTT;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        result = IOpenAdContants.NetworkType.CDMA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        result = IOpenAdContants.NetworkType.EDGE;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        result = IOpenAdContants.NetworkType.EHRPD;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        result = IOpenAdContants.NetworkType.EVDO_0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        result = IOpenAdContants.NetworkType.EVDO_A;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        result = IOpenAdContants.NetworkType.EVDO_B;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        result = IOpenAdContants.NetworkType.GPRS;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        result = IOpenAdContants.NetworkType.HSDPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        result = IOpenAdContants.NetworkType.HSPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        result = IOpenAdContants.NetworkType.HSPAPlus;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        result = IOpenAdContants.NetworkType.HSUPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        result = IOpenAdContants.NetworkType.IDEN;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        result = IOpenAdContants.NetworkType.LTE;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        result = IOpenAdContants.NetworkType.UMTS;
                        break;
                }
            }
        }

        return result;
    }

    public static int getScreenDensity(Activity context){
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // densityDpi is the display's density bucket in dots per inch, e.g. 480 on an xxhdpi
        // screen.
        return metrics.densityDpi;
    }

    /**
     * Returns the longer side of the display in pixels, so the answer does not depend on
     * orientation; e.g. 1080x1920 and 1920x1080 both give 1920.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // From API 17 getRealMetrics includes system decorations such as the navigation bar; older
        // versions fall back to getMetrics, which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        if (metrics.widthPixels > metrics.heightPixels) {
            return metrics.widthPixels;
        } else {
            return metrics.heightPixels;
        }

    }

    /**
     * Unlike getScreenHeight and getScreenWidth this keeps the current orientation, so width and
     * height swap when the device rotates.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static CGSize getScreenSize(Activity activity) {
        int width = 0;
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                activity.getWindowManager().getDefaultDisplay().getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (NoSuchMethodError error) {
                width = 0;
            }
        } else {
            // Before API 17 the size comes from the resources' display metrics, which may leave
            // out system bars.
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
        }

        return new CGSize(width, height);
    }

    /**
     * Returns the shorter side, mirroring getScreenHeight; e.g. a 1920x1080 display gives 1080 in
     * either orientation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        if (metrics.widthPixels > metrics.heightPixels) {
            return metrics.heightPixels;
        } else {
            return metrics.widthPixels;
        }

    }

    /**
     * URL-encodes text as UTF-8 form data, where spaces become "+"; null or "" yields "", and if
     * encoding throws the input is returned unchanged.
     */
    public static String getTextEncoder(String text) {
        String encoder = "";

        if (null != text && !"".equals(text)) {
            // Falls back to the unencoded text if encoding fails
            encoder = text;
            try {
                encoder = URLEncoder.encode(text, "UTF-8");
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }

        return encoder;
    }

    /***
     * Determine if the device is a tablet (i.e. it has a large screen).
     *
     * @param context The calling context.
     */
    public static boolean isTablet(Context context) {
        // Compares the masked size bits numerically, so both LARGE and XLARGE screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits, or "" if MD5 is unavailable.
     */
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 and the loop below pads it
                // to two digits, e.g. byte 0x0A gives "a" and then "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * Hashes the UTF-8 bytes and returns 40 lowercase hex digits; any exception, including one
     * from a null argument, yields "".
     */
    public static String sha1(String s) {
        String result = "";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");

            byte[] src = s.getBytes("UTF-8");
            md.update(src, 0, src.length);
            byte[] sha1hash = md.digest();

            StringBuilder hexString = new StringBuilder();

            for (final byte aSha1hash : sha1hash) {
                // %02X writes two uppercase digits per byte, e.g. -1 gives "FF"; the whole string
                // is lowercased afterwards.
                hexString.append(String.format("%02X", aSha1hash));
            }

            result = hexString.toString().toLowerCase();

        } catch (Exception e) {

        }

        return result;
    }

}
