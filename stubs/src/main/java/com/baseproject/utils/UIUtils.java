// Stand-in for the app maker's com.baseproject.utils.UIUtils (not served by any registry):
// plain working behaviour, SDK level checks.
package com.baseproject.utils;

import android.os.Build;

public class UIUtils {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
