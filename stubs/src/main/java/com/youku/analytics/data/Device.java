// Stand-in for the analytics SDK's com.youku.analytics.data.Device (not served by any registry):
// plain working behaviour, a holder of the device's carrier name.
package com.youku.analytics.data;

public class Device {

    /** Carrier name; empty when not known. */
    public static String operator = "";
}
