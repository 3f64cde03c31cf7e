/*
 * A static holder of screen dimensions and device identifiers. All fields keep their defaults, 0
 * or null, until init runs with a Context, and readers then get whatever init captured.
 */
package com.tortelio.android.Utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.ixvatro.common.util.OSUtils;

/**
 * Screen size and device identifiers, filled once by the Application (init).
 */
public class DeviceInfo {

    /**
     * init keeps WIDTH no larger than HEIGHT. For example, a 1920x1080 landscape reading gives
     * WIDTH 1080 and HEIGHT 1920.
     */
    public static int WIDTH;
    public static int HEIGHT;
    public static String IMEI;
    public static String MAC;
    public static String DEVICEID;
    public static String UUID;
    public static String MODEL;
    public static String OPERATOR;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // WIDTH is the short side, as for a portrait screen.
        WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
        HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
        MODEL = Build.MODEL;
        // Identifiers come straight from the helper libraries and are stored as returned, without
        // checks.
        IMEI = org.ixvatro.common.util.Utils.getIMEI(context);
        MAC = org.ixvatro.common.util.Utils.getMacAddress(context);
        OPERATOR = org.ixvatro.common.util.Utils.getNetworkOperatorName(context);
        DEVICEID = OSUtils.getDeviceId(context);
        UUID = Utils.getGUID();
    }
}
