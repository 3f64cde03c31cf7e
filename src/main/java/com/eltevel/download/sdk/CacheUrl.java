/*
 * Builds request addresses as plain strings from one fixed host and encodes caller ids with
 * Uri.encode. The stream-info address ends with a time value in seconds that TIMESTAMP corrects,
 * and updateUrl swaps in a fresh value before a request is sent again.
 */
package com.eltevel.download.sdk;

import android.net.Uri;

/**
 * Addresses of the cache module's own requests: a video's stream info and its comments.
 */
public class CacheUrl {

    private static final String HOST = "http://api.lite.eltevel.com";

    /** Server time minus local time in seconds, learned from a 410 answer. */
    public static long TIMESTAMP = 0;

    private static long now() {
        // Example: a local clock at 1000 s and TIMESTAMP 30 give 1030; while TIMESTAMP is 0 the
        // local time is used unchanged.
        return System.currentTimeMillis() / 1000 + TIMESTAMP;
    }

    /** Stream info of one video (segments of each format) for caching. */
    public static String getVideoUrlTudou(String vid, int tudouFormat, int format, String langcode) {
        // The time parameter goes last, because updateUrl replaces everything from it to the end.
        return HOST + "/v1/cache/video_info?vid=" + Uri.encode(vid) + "&format=" + format
                + "&tudou_format=" + tudouFormat + "&lang=" + Uri.encode(langcode == null ? "" : langcode)
                + "&t=" + now();
    }

    /** Rewrites the time parameter of url with the server-adjusted time. */
    public static String updateUrl(String url, String method) {
        int i = url.indexOf("&t=");
        // When "&t=" is absent the time is appended to the whole url; otherwise "...&vid=a&t=100"
        // with now() at 130 becomes "...&vid=a&t=130".
        String base = i < 0 ? url : url.substring(0, i);
        return base + "&t=" + now();
    }

    /** All comments of a cached video. */
    public static String getAllDanmuForCacheVideo(String itemcode) {
        return HOST + "/v1/cache/danmu?item_code=" + Uri.encode(itemcode);
    }
}
