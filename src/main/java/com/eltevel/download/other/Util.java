/*
 * Holds static helpers with no shared state: one logs a message with its caller's stack, the other
 * drains an input stream into a string.
 */
package com.eltevel.download.other;

import com.baseproject.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the download module.
 */
public class Util {

    /** Logs msg with the calling stack. */
    public static void showCurTrack(String tag, String msg) {
        // The Throwable is never thrown; it only records the stack at this point so the log can
        // show it.
        Logger.d(tag, msg, new Throwable("track"));
    }

    /** Reads the whole stream as UTF-8 text; "" for a null stream. */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        // Bytes are gathered first and decoded once at the end, so a multibyte UTF-8 character
        // split between two reads still decodes whole.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
