// Stand-in for the app maker's com.baseproject.utils.Util (not served by any registry):
// plain working behaviour. Members that the app's own com.tortelio.android.Utils.Utils already has
// hand on to it.
package com.baseproject.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import com.tortelio.android.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;

public class Util {

    private static final String TAG = "Util";

    /** The key read from the stream given to getEncreptUrl (the stream can be read only once). */
    private static String sUrlKey;

    public static boolean hasInternet() {
        return Utils.hasInternet();
    }

    public static int dip2px(float dpValue) {
        return Utils.dip2px(dpValue);
    }

    public static int px2dip(float pxValue) {
        return Utils.px2dip(pxValue);
    }

    public static String getNetworkType() {
        return Utils.getNetworkType();
    }

    public static String formatSize(float byteTotalSize) {
        return Utils.formatSize(byteTotalSize);
    }

    /** seconds -> "mm分ss秒" */
    public static String formatTime(long second) {
        return Utils.formatTime(second);
    }

    /** {total bytes, free bytes} of the external storage, or null when it is not mounted. */
    public static long[] getSDCardInfo() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return new long[]{fs.getTotalBytes(), fs.getAvailableBytes()};
        } catch (Exception e) {
            Logger.e(TAG, "getSDCardInfo", e);
            return null;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Adds the segment's parameters to its URL: sid, token, oip and "ep", the Base64 of
     * "sid_fileid_token" AES-encrypted (AesUtils) with the key read from keyStream.
     */
    public static String getEncreptUrl(String url, String fileId, String token, String oip, String sid,
                                       InputStream keyStream) {
        if (url == null) {
            return null;
        }
        try {
            if (sUrlKey == null && keyStream != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[256];
                int n;
                while ((n = keyStream.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                String key = out.toString("UTF-8").trim();
                if (key.length() > 0) {
                    sUrlKey = key;
                }
            }
            StringBuilder sb = new StringBuilder(url);
            sb.append(url.indexOf('?') < 0 ? '?' : '&');
            sb.append("sid=").append(URLEncoder.encode(String.valueOf(sid), "UTF-8"));
            sb.append("&token=").append(URLEncoder.encode(String.valueOf(token), "UTF-8"));
            sb.append("&oip=").append(URLEncoder.encode(String.valueOf(oip), "UTF-8"));
            if (sUrlKey != null) {
                byte[] ep = AesUtils.encrypt((sid + "_" + fileId + "_" + token).getBytes("UTF-8"), sUrlKey);
                if (ep != null) {
                    sb.append("&ep=").append(URLEncoder.encode(Base64.encodeToString(ep, Base64.NO_WRAP), "UTF-8"));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG, "getEncreptUrl", e);
            return url;
        }
    }
}
