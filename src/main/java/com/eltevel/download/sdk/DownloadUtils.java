/*
 * Fetches a video's download metadata over HTTP, picks a stream format from the JSON reply, and
 * fills a DownloadInfo with per-segment sizes, URLs and durations. getDownloadData is the main
 * path: it builds or takes a request URL, handles a 410 by resyncing the clock and retrying,
 * decrypts the body, chooses a format through a chain of fallbacks (re-requesting with a new
 * format when needed), then reads album, language and comment data. The other methods write the
 * info, playlist, thumbnail and comment files under savePath, read and write preferences, and send
 * broadcasts. Several methods depend on the static TudouCache.context and TudouCache.User_Agent
 * being set before they are called.
 */
package com.eltevel.download.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.baseproject.utils.AesUtils;
import com.baseproject.utils.Logger;
import com.baseproject.utils.UIUtils;
import com.eltevel.download.other.TudouCache;
import com.eltevel.download.other.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless static helpers; every method works on the DownloadInfo or paths passed in, plus the
 * static settings read from TudouCache and CacheUrl.
 */
public class DownloadUtils {
    private static final String TAG = "Download_Utils";
    /**
     * Name of the metadata file written by makeDownloadInfoFile; it is appended directly to
     * savePath, so savePath is expected to end with a separator.
     */
    public static final String FILE_NAME = "info";
    /**
     * Name of the cached comment file used by getCacheDanmu, makeCacheDanmuFile and hasDanmu, also
     * appended directly to savePath.
     */
    public static final String DANMU_FILE_NAME = "danmu";

    public static final int CLICK_MAX_COUNT = 5; // 点击的最大次数
	/**
	 * Name of the preferences store that savePreference and getPreference open; the keys below are
	 * meant for that store.
	 */
	public static final String SHARE_PREFERENCE_DOWNLOAD_LOGIN_NAME = "DownloadLogin";
	public static final String SHARE_PREFERENCE_PLAY_LOGIN_MAXCOUNT_KEY = "playMaxCount";
	public static final String SHARE_PREFERENCE_DOWNLOAD_LOGIN_MAXCOUNT_KEY = "maxCount";
	public static final String SHARE_PREFERENCE_DOWNLOAD_LOGIN_CLICKCOUNT_KEY = "clickCount";
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes; the L suffix makes the whole product a long.
     */
    public static final long MIN_MEMORY_RAM = 1024 * 1024 * 10L; //10M

    /**
     * Shared formatter for getProgress with one decimal place, e.g. 45.678 becomes "45.7".
     */
    private static final DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Sends a HEAD request with redirects turned off, so the server's Location header can be read
     * instead of followed. Returns null when there is no such header or the request fails; on
     * IOException it also sets dlerror to "0012".
     */
    public static String getLocation(DownloadInfo downloadInfo, String url) {
        HttpURLConnection conn = null;
        String location = null;
        try {
            URL url_a = new URL(url);
            conn = (HttpURLConnection)url_a.openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("User-Agent", TudouCache.User_Agent);
            conn.setRequestMethod("HEAD");
            location = conn.getHeaderField("Location");
        } catch (IOException e) {
            downloadInfo.dlerror = "0012";
            Logger.e(TAG, "DownloadUtils#getLocation()", e);
        }
        return location;
    }

    /**
     * Convenience overload that passes no explicit URL, so the URL is built from the vid, format
     * and language code.
     */
    public static boolean getDownloadData(DownloadInfo downloadInfo,
                                          IVideoDownloadCallBack dcallback) {
        return getDownloadData(downloadInfo, dcallback, null);
    }

    /**
     * Returns true only when the reply parses, reports no failure and yields at least one segment;
     * on false the reason is left in the exception id, dlerror or errortype. Several fallbacks
     * change the format and call this method again, so downloadInfo's format on return is the one
     * actually used, not the one requested.
     */
    public static boolean getDownloadData(DownloadInfo downloadInfo,
            IVideoDownloadCallBack dcallback, String downloadurl) {
        try {
            // Format 0 counts as unset and becomes 3 before the URL is built, so CacheUrl always
            // receives a concrete format.
            if (downloadInfo.getFormat() == 0) {
                downloadInfo.setFormat(3);
            }
            String urlStr = "";
            if (!TextUtils.isEmpty(downloadurl)) {
                urlStr = downloadurl;
            } else {
                urlStr = CacheUrl.getVideoUrlTudou(downloadInfo.getVid(),
                        downloadInfo.getTudouFormat(), downloadInfo.getFormat(),
                        downloadInfo.langcode);
            }

            // The URL has already been built, so on a device without isHighEnd, format 4 only
            // steers the JSON selection in the else branch further down. It does not change what
            // was requested.
            downloadInfo.setFormat(TudouCache.isHighEnd ? downloadInfo.getFormat() : 4);
            URL url_a = new URL(urlStr);
            Logger.d(TAG, "url---" + url_a);
            HttpURLConnection urlConnection = (HttpURLConnection) url_a.openConnection();
            urlConnection.setConnectTimeout(1000 * 50);
            urlConnection.setReadTimeout(1000 * 50);
            urlConnection.setRequestProperty("User-Agent", TudouCache.User_Agent);
            // A 404 is a final failure with exception id 7. A 410 means the request was rejected
            // for its timestamp: the error body carries the server time in seconds.
            if (urlConnection.getResponseCode() == 404) {
                downloadInfo.setExceptionId(7);
                return false;
            } else if (urlConnection.getResponseCode() == 410) {
                InputStream errorinput = urlConnection.getErrorStream();
                // The server time is cast to long before the local seconds are subtracted. For
                // example, a body of "5000.7" with a local clock of 4900 s gives 5000 - 4900 =
                // 100, and CacheUrl uses that offset when re-signing the URL.
                CacheUrl.TIMESTAMP = (long) Double.parseDouble(Util.convertStreamToString(
                        errorinput))
                        - System.currentTimeMillis() / 1000;
                urlStr = CacheUrl.updateUrl(urlStr, "GET");
                if (errorinput != null) {
                    errorinput.close();
                }
                // Retries with the re-signed URL. Because a URL is now passed in, the retry skips
                // URL building but keeps the format already set on downloadInfo.
                return getDownloadData(downloadInfo, dcallback, urlStr);
            }
            String sRet = Util.convertStreamToString(urlConnection.getInputStream());
            // 得到的数据
            Logger.d(TAG, "json : " + sRet);
            // isSuccessCache only catches a plain-JSON failure reply. The normal reply is Base64
            // text that isn't JSON, so it passes through to the decryption below.
            if (isSuccessCache(downloadInfo, dcallback, sRet)) {
                try {
					// Only a NullPointerException from decryption is handled here. Any other
					// error, including invalid JSON after decryption, reaches the outer catch and
					// sets exception id 7.
					sRet = decrypt(sRet);
                } catch (NullPointerException e) {
                    Logger.d(TAG, "解密出错");
                    return false;
                }
                Logger.d(TAG, "解密json后 : " + sRet);
                JSONObject jobj = new JSONObject(sRet);
                // sid_data is optional. When it is present, its token, oip and sid are stored and
                // the hotlink flag is set; when it is absent, the flag is cleared so a value from
                // an earlier call does not carry over.
                if (!jobj.isNull("sid_data")) {
                    downloadInfo.hotlink = true;
                    JSONObject sidObj = jobj.getJSONObject("sid_data");
                    downloadInfo.token = sidObj.getString("token");
                    downloadInfo.oip = sidObj.getString("oip");
                    downloadInfo.sid = sidObj.getString("sid");
                } else {
                    downloadInfo.hotlink = false;
                }

                // A decrypted reply can still report failure. In that case the callback is told
                // and getFailReason records the code before returning false.
                String status = jobj.getString("status");
                if (!TextUtils.isEmpty(status) && "failed".equals(status)) {
                    if (dcallback != null) {
                        dcallback.onFailed();
                    }
                    getFailReason(downloadInfo, jobj);
                    return false;
                }

                if (!jobj.isNull("seriesmode")) {
                    downloadInfo.seriesmode = jobj.getString("seriesmode");
                }
                JSONObject results = jobj.getJSONObject("results");
                JSONArray segs = null;
                String type = jobj.getString("type");
                // For this reply type the requested format is moved into the tudou format, and
                // format is pinned to 8. A stream key of the form "f4v_N" is then chosen.
                if (!TextUtils.isEmpty(type) && "tudou".equalsIgnoreCase(type)) {
                    downloadInfo.setFormto("tudou");
                    downloadInfo.setTudouFormatByYouku(downloadInfo.getFormat());
                    downloadInfo.setFormat(8);
                    Logger.d(TAG, "返回的数据格式" + DownloadInfo.FORMAT_STRINGS[downloadInfo.getFormat()] + "_" + downloadInfo.getTudouFormat());
                    // The first call trusts the stored tudou format. If the reply lacks that key,
                    // the second call picks the highest key present. For example, tudou format 3
                    // with only "f4v_4" in the results first gives "f4v_3", which is missing, then
                    // "f4v_4", and the tudou format is updated to 4.
                    String tudouFormat = DownloadUtils.compatible3_0(results, downloadInfo, true);
                    if (results.isNull(tudouFormat)) {
                        tudouFormat = DownloadUtils.compatible3_0(results, downloadInfo, false);
                    }
                    // If no f4v key exists, tudouFormat is "" and getJSONObject throws. The outer
                    // catch turns that into exception id 7.
                    JSONObject obj = results.getJSONObject(tudouFormat);
                    segs = obj.getJSONArray("segs");
                    int segCount = segs.length();
                    downloadInfo.segCount = segCount;
                } else {
                    downloadInfo.setFormto("youku");
                    // On devices with isHighEnd, the format is resolved in stages. Formats 1 and 4
                    // try key 1 then key 4, and drop to 5 if neither exists. Formats 5, 3 and 2
                    // then try key 5, then 3, then 2. Format 7 needs its own key or falls back to
                    // 1.
                    if (TudouCache.isHighEnd) {
                        if (downloadInfo.getFormat() == 1
                                || downloadInfo.getFormat() == 4) {
                            if (!results.isNull(DownloadInfo.FORMAT_STRINGS[1])) {
                                try {
                                    // The format is set before the lookup. If key 1 holds
                                    // something other than an object or array, the JSONException
                                    // switches to format 5 and requests the whole reply again.
                                    downloadInfo.setFormat(1);
                                    results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[1]);
                                    segs = results.getJSONArray("segs");
                                } catch (JSONException e) {
                                    downloadInfo.setFormat(5);
                                    return getDownloadData(downloadInfo, dcallback);
                                } catch (Exception e) {
                                    Logger.d(TAG, "mp4格式数据返回为空");
                                }
                            }
                            if (segs == null) {
                                if (!results.isNull(DownloadInfo.FORMAT_STRINGS[4])) {
                                    downloadInfo.setFormat(4);
                                    try {
                                        results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[4]);
                                        segs = results.getJSONArray("segs");
                                    } catch (JSONException e) {
                                        downloadInfo.setFormat(5);
                                        return getDownloadData(downloadInfo, dcallback);
                                    }
                                } else {
                                    // Setting format 5 here makes the next block run in the same
                                    // pass, so the lower keys are tried without another request.
                                    downloadInfo.setFormat(5);
                                }
                            }
                        }
                        if (downloadInfo.getFormat() == 5
                                || downloadInfo.getFormat() == 3
                                || downloadInfo.getFormat() == 2) {
                            if (!results.isNull(DownloadInfo.FORMAT_STRINGS[5])) {
                                try {
                                    downloadInfo.setFormat(5);
                                    results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[downloadInfo.getFormat()]);
                                    segs = results.getJSONArray("segs");
                                } catch (Exception e) {
                                    Logger.d(TAG, "flvhd格式数据返回为空");
                                }
                            }
                            if (segs == null) {
                                if (!results.isNull(DownloadInfo.FORMAT_STRINGS[3])) {
                                    try {
                                        downloadInfo.setFormat(3);
                                        results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[3]);
                                        segs = results.getJSONArray("segs");
                                    } catch (Exception e) {
                                        Logger.d(TAG, "flv格式数据返回为空");
                                    }
                                }
                            }
                            // Key 2 is the last fallback; if it is also missing, the video counts
                            // as unavailable with exception id 4.
                            if (segs == null) {
                                if (results.isNull(DownloadInfo.FORMAT_STRINGS[2])) {
                                    downloadInfo.setExceptionId(4);
                                    return false;
                                }
                                downloadInfo.setFormat(2);
                                results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[2]);
                                segs = results.getJSONArray("segs");
                            }
                        }
                        // Format 7 is handled separately. A missing key or a malformed entry
                        // re-requests with format 1 instead of trying lower keys here.
                        if (downloadInfo.getFormat() == 7) {
                            if (results.isNull(DownloadInfo.FORMAT_STRINGS[downloadInfo.getFormat()])) {
                                downloadInfo.setFormat(1);
                                return getDownloadData(downloadInfo, dcallback);
                            }
                            try {
                                results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[downloadInfo.getFormat()]);
                                segs = results.getJSONArray("segs");
                            } catch (JSONException e) {
                                downloadInfo.setFormat(1);
                                return getDownloadData(downloadInfo, dcallback);
                            }
                        }
                    } else {
                        // Devices without isHighEnd always have format 4 from the earlier step.
                        // That key is tried first, then key 2, and exception id 4 is set if both
                        // are missing.
                        if (!results.isNull(DownloadInfo.FORMAT_STRINGS[downloadInfo.getFormat()])) {
                            try {
                                results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[downloadInfo.getFormat()]);
                                segs = results.getJSONArray("segs");
                            } catch (Exception e) {
                                Logger.d(TAG, "低端机 3gphd格式数据返回为空");
                            }
                        } else {
                            Logger.d(TAG, "低端机 3gphd格式数据返回为空");
                        }

                        if (segs == null) {
                            if (results.isNull(DownloadInfo.FORMAT_STRINGS[2])) {
                                downloadInfo.setExceptionId(4);
                                return false;
                            }
                            downloadInfo.setFormat(2);
                            results = results.getJSONObject(DownloadInfo.FORMAT_STRINGS[2]);
                            segs = results.getJSONArray("segs");
                        }
                    }
                    int segCount = segs.length();
                    // An empty segment list steps the format down and requests again: 7 becomes 1,
                    // and 1 becomes 5. Any other format fails with exception id 5, but segCount is
                    // still stored as 0.
                    if (segCount == 0) {
                        if (downloadInfo.getFormat() == 7) {
                            downloadInfo.setFormat(1);
                            return getDownloadData(downloadInfo, dcallback);
                        }
                        if (downloadInfo.getFormat() == 1) {
                            downloadInfo.setFormat(5);
                            return getDownloadData(downloadInfo, dcallback);
                        }
                        downloadInfo.segCount = segCount;
                        downloadInfo.setExceptionId(5);
                        return false;
                    }
                    downloadInfo.segCount = segCount;
                    downloadInfo.setFormto("youku");
                }

                // format now holds the value finally chosen: 8 for the f4v path, or whichever key
                // supplied the segments.
                String formatStr = DownloadInfo.FORMAT_STRINGS[downloadInfo.format];
				JSONObject streamlogosJsonObject = jobj.optJSONObject("streamlogos");
                if (streamlogosJsonObject != null) {
                    JSONObject formatJsonObject = streamlogosJsonObject.optJSONObject(formatStr);
                    if (formatJsonObject != null) {
                        // optInt gives 0 for a missing key. So a format entry without a "logo"
                        // field also sets isShowWatermark and copies its type, which is 0 too if
                        // absent.
                        int flogo = formatJsonObject.optInt("logo");
                        int ftype = formatJsonObject.optInt("type");

                        if(flogo == 0){
                            Logger.d(TAG, "formatStr -- " + formatStr + " -flogo -- " + flogo + " -ftype -- " + ftype);

                            downloadInfo.type = ftype;
                            downloadInfo.isShowWatermark = true;
                        }
                    }
                }


                long[] size = new long[downloadInfo.segCount];
                String[] url = new String[downloadInfo.segCount];
                int[] seconds = new int[downloadInfo.segCount];
                String[] fileId = new String[downloadInfo.segCount];

                long totalSize = 0;
                // Each segment is placed by its 1-based id, not by its position in the array. For
                // example, a segment with id 3 goes to index 2 even if it arrives first. An id of
                // 0 or an id above segCount throws, and the outer catch sets exception id 7.
                for (int i = 0; i < downloadInfo.segCount; i++) {
                    Logger.d(TAG, "downloadInfo.getSegCount()---" + downloadInfo.segCount);
                    JSONObject seg = segs.getJSONObject(i);
                    long segSize = seg.getLong("size");
                    int segId = seg.getInt("id");
                    int segSeconds = seg.getInt("seconds");
                    String segUrl = seg.getString("url");
                    if (!seg.isNull("fileid")) {
                        String segFileId = seg.getString("fileid");
                        fileId[segId - 1] = segFileId;
                    }
                    size[segId - 1] = segSize;
                    url[segId - 1] = segUrl;
                    seconds[segId - 1] = segSeconds;
                    // totalSize is the sum of all segment sizes. For example, segments of 100, 250
                    // and 50 bytes give a size of 400.
                    totalSize = totalSize + segSize;

                }
                downloadInfo.segsSize = size;
                downloadInfo.segsUrl = url;
                downloadInfo.segsSeconds = seconds;
                // totalseconds may be fractional and is truncated, so 95.9 is stored as 95.
                downloadInfo.seconds = (int) jobj.getDouble("totalseconds");
                downloadInfo.size = totalSize;
                downloadInfo.segsfileId = fileId;
                downloadInfo.getUrlTime = System.currentTimeMillis();

                // An image URL already set by the caller is kept; the reply only fills it when it
                // is empty.
                if (TextUtils.isEmpty(downloadInfo.imgUrl)) {
                    downloadInfo.imgUrl = jobj.optString("item_img_16_9");
                }

                downloadInfo.media_type = jobj.optString("media_type");

                if(!jobj.isNull("album_info")){
                    getVideoInfo(downloadInfo, jobj);
                }

                if(!jobj.isNull("audiolang")){
                    getVideoLang(downloadInfo, jobj);
                }

                // Runs on the calling thread and does its own network request. Any failure there
                // is swallowed, so it never changes the true result.
                getCacheDanmu(downloadInfo.videoid, downloadInfo.savePath);

                return true;
            } else {
                return false;
            }

        } catch (SocketTimeoutException e) {
            Logger.e(TAG, "getDownloadData():" + downloadInfo.title + "/" + downloadInfo.videoid, e);
            if (dcallback != null) {
                dcallback.onFailed();
            }
            downloadInfo.setExceptionId(7);
            return false;
        } catch (Exception e) {
            Logger.e(TAG, "getDownloadData():" + downloadInfo.title + "/" + downloadInfo.videoid, e);
            downloadInfo.setExceptionId(7);
            return false;
        }
    }

    /**
     * Maps a server error code onto two separate fields, the exception id and errortype, and
     * always sets dlerror to "0002". Some codes set only one field: -100 sets errortype alone, and
     * -112 sets the exception id alone. A code that matches neither list leaves both fields
     * unchanged. A missing "code" throws JSONException to the caller.
     */
    private static void getFailReason(DownloadInfo downloadInfo, JSONObject jobj) throws JSONException {
        int errorCode = jobj.getInt("code");
        if (errorCode == -101 || errorCode == -103 || errorCode == -104) {
            downloadInfo.setExceptionId(4);
        } else if (errorCode == -106) {
            downloadInfo.setExceptionId(5);
        } else if (errorCode == -105) {
            downloadInfo.setExceptionId(12);
        } else if (errorCode == -112) {
            downloadInfo.setExceptionId(4);
        }

        downloadInfo.dlerror = "0002";
        if (errorCode == -100) {
            downloadInfo.errortype = "100";
        } else if (errorCode == -103) {
            downloadInfo.errortype = "103";
        } else if (errorCode == -104) {
            downloadInfo.errortype = "104";
        } else if (errorCode == -105) {
            downloadInfo.errortype = "105";
        } else if (errorCode == -106) {
            downloadInfo.errortype = "106";
        }
    }

    /**
     * Returns false only for a JSON reply whose status is exactly "failed". A body that cannot be
     * parsed, or that lacks "status", falls through to true.
     */
    private static boolean isSuccessCache(DownloadInfo downloadInfo, IVideoDownloadCallBack dcallback, String sRet) {
        try {
            JSONObject jobj = new JSONObject(sRet);
            String status = jobj.getString("status");
            if (!TextUtils.isEmpty(status) && "failed".equals(status)) {
                if (dcallback != null) {
                    dcallback.onFailed();
                }
                getFailReason(downloadInfo, jobj);
                return false;
            }
        } catch (JSONException e) {
        }
        return true;
    }


    /**
     * Base64-decodes the reply, AES-decrypts it with the fixed key through AesUtils, and builds a
     * String using the platform's default charset.
     */
    private static String decrypt(String sRet) {
        byte[] data = Base64.decode(sRet.getBytes(), Base64.DEFAULT);
        byte[] result = AesUtils.decrypt(data, "YOUR_AES_KEY");
        return new String(result);
    }

    /**
     * 获取该视频的语言信息
     */
    public static boolean getVideoLang(DownloadInfo downloadInfo,
            JSONObject jobj){
        // Walks every entry. When more than one is marked isplay, the last one wins, and entries
        // without isplay are skipped. Errors set exception id 7, but the method still returns
        // true, as it does in every case.
        try {
            JSONArray langArray = jobj.getJSONArray("audiolang");
            for (int i = 0; i < langArray.length(); i++) {
                JSONObject langJsonObject = (JSONObject) langArray.get(i);

                if(!langJsonObject.isNull("isplay")){
                    if(langJsonObject.getBoolean("isplay")){
                        String langcode = langJsonObject.optString("langcode");
                        String lang = langJsonObject.optString("lang");

                        // Turns an empty or missing value into "" so that langcode and language
                        // are never left null by this assignment.
                        if(TextUtils.isEmpty(langcode)){
                            langcode = "";
                        }

                        if(TextUtils.isEmpty(lang)){
                            lang = "";
                        }

                        downloadInfo.langcode = langcode;
                        downloadInfo.language = lang;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "DownloadUtils.getVideoLang()", e);
            downloadInfo.setExceptionId(7);
        }
        return true;
    }

    /**
     * 获取该视频的信息
     */
    public static boolean getVideoInfo(DownloadInfo downloadInfo,
            JSONObject jobj) {
        // Reads album metadata. showname and subtitle keep any value the caller has already set,
        // while the other fields are overwritten each time. Like getVideoLang, it returns true
        // even after an error, which only sets exception id 7.
        try {
            JSONObject jsonObject = jobj.getJSONObject("album_info");
            if (TextUtils.isEmpty(downloadInfo.showname)) {
            	downloadInfo.showname = jsonObject.optString("title");
            }
            downloadInfo.show_videoseq = jsonObject.optInt("videoseq");
            downloadInfo.show_videostage = jsonObject.optInt("videostage");
            downloadInfo.showepisode_total = jsonObject.optInt("total");
            downloadInfo.license_num = jsonObject.optString("license_num", "");
            downloadInfo.register_num = jsonObject.optString("register_num", "");


            // A series-level id is recorded only when a total episode count is known, the category
            // is non-empty and does not contain the film category text, and the item is not a
            // trailer.
            if (downloadInfo.showepisode_total >= 1) {
            	if (TextUtils.isEmpty(downloadInfo.subtitle)) {
            	    downloadInfo.subtitle = jsonObject.optString("subtitle_new");
                }
            	downloadInfo.cats = jsonObject.optString("cat");
                if (!TextUtils.isEmpty(downloadInfo.cats) && !downloadInfo.cats.contains("电影")) {
                    if(!downloadInfo.istrailer){
                        downloadInfo.showid = jsonObject.optString("albumid");
                    }
                }

            }
            downloadInfo.imgThUrl = jsonObject.optString("img");

        } catch (Exception e) {
            Logger.e(TAG, "DownloadUtils.getVideoInfo()", e);
            downloadInfo.setExceptionId(7);
        }
        return true;
    }

    /**
     * savePath is concatenated with "1.png", so it must end with a separator. An existing
     * non-empty image is kept as is; an empty one is deleted and fetched again.
     */
    public static void createVideoThumbnail(String imgUrl, String savePath) {
        FileOutputStream out = null;
        Logger.d(TAG,"createVideoThumbnail()/imgUrl ："+imgUrl);
        InputStream in = null;
        File sPath = new File(savePath);
        if(!sPath.exists()){
            sPath.mkdirs();
        }
        File f = new File(savePath + "1.png");
        if (f.exists()) {
            if (f.length() != 0) {
                return;
            } else {
                f.delete();
            }
        }
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection httConn = (HttpURLConnection) url.openConnection();
            httConn.setConnectTimeout(15000);
            httConn.setReadTimeout(15000);
            httConn.setDoInput(true);
            httConn.connect();
            in = httConn.getInputStream();
            out = new FileOutputStream(f);
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies the body in 1 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            // A refresh broadcast is sent only after the whole image has been written, so
            // listeners never see it before the file is complete.
            Intent intent = new Intent(
                            "com.tortelio.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH");
            TudouCache.context.sendBroadcast(intent);

        } catch (Exception e) {
            Logger.e(TAG, "createVideoThumbnail()", e);
            // A failed fetch removes any partial file. That lets the next call retry, since only a
            // non-empty file is treated as done.
            if (f.exists()) {
                f.delete();
            }
        } finally {
            try{
                if(out != null){
                    out.close();
                }
                if(in != null){
                    in.close();
                }
            }catch(IOException e){
            }
        }
    }

    /**
     * Overwrites the info file with downloadInfo.toString(), creating the directory first if
     * needed. A FileNotFoundException sets exception id 1, and any other IOException sets
     * exception id 8.
     */
    public static boolean makeDownloadInfoFile(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        BufferedWriter infoWrite = null;
        try {
            File infoFile = new File(downloadInfo.savePath + FILE_NAME);
            if (!infoFile.exists()) {
                File parent = new File(downloadInfo.savePath);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }

            infoWrite = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(infoFile)));
            infoWrite.write(downloadInfo.toString());
            return true;
        } catch (FileNotFoundException e) {
            Logger.e(TAG, e);
            downloadInfo.setExceptionId(1);
        } catch (IOException e) {
            Logger.e(TAG, e);
            downloadInfo.setExceptionId(8);
        } finally {
            if (infoWrite != null) {
                try {
                    infoWrite.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }

        return false;
    }

    /**
     * Does nothing unless the save directory already exists. An existing playlist is kept unless
     * ifNeedUpdate is set, in which case it is rebuilt from the current segment data.
     */
    public static void makeM3U8File(DownloadInfo downloadInfo, boolean ifNeedUpdate) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.savePath)) {
            return;
        }

        File videoDir = new File(downloadInfo.savePath);
        if (videoDir.exists()) {
            File m3u8File = new File(downloadInfo.savePath + "youku.m3u8");
            if (m3u8File.exists() && m3u8File.isFile()) {
                if (ifNeedUpdate) {
                    m3u8File.delete();
                } else  {
                    return;
                }
            }
            BufferedWriter m3u8Write = null;
            try {
                m3u8File.createNewFile();
                m3u8Write = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m3u8File)));
                m3u8Write.write("#PLSEXTM3U\r\n");
                // The target duration written here is the total video length in seconds, not the
                // longest segment.
                m3u8Write.write("#EXT-X-TARGETDURATION:" + downloadInfo.seconds + "\r\n");
                m3u8Write.write("#EXT-X-VERSION:2\r\n");
                m3u8Write.write("#EXT-X-DISCONTINUITY\r\n");
                int sequence = 1;
                // Writes one entry per value in segsSeconds, numbered from 1 and named with the
                // extension for the current format. For example, seconds {10, 12} give entries of
                // 10 and 12 pointing to savePath + "1." and savePath + "2." plus that extension.
                for (int second : downloadInfo.segsSeconds) {
                    m3u8Write.write("#EXTINF:" + second + "\r\n");
                    m3u8Write.write(downloadInfo.savePath + (sequence++) + "."
                            + DownloadInfo.FORMAT_POSTFIX[downloadInfo.format] + "\r\n");
                }
                m3u8Write.write("#EXT-X-ENDLIST\r\n");
            } catch (IOException e) {
                Logger.e(TAG, "makeM3U8File fail", e);
            } finally {
                if (m3u8Write != null) {
                    try {
                        m3u8Write.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Formats the progress value with the shared one-decimal formatter.
     */
    public static String getProgress(DownloadInfo downloadInfo) {
        return df.format(downloadInfo.getProgress());
    }

    public static void setDownloadFormat(int format) {
        // Stored through TudouCache under the "definition" key, using the static context, which
        // must already be set.
        TudouCache.saveCPreference("definition", format,
                TudouCache.context);
    }

    public static int getDownloadLanguage() {
        // Defaults to 0 when no language preference has been saved.
        return TudouCache.getCPreferenceInt("cachepreferlanguage", 0, TudouCache.context);
    }

    public static void setDownloadLanguage(int language) {
        TudouCache.saveCPreference("cachepreferlanguage", language, TudouCache.context);
    }

    public static void savePreference(Context context, String key, int vlaue) {
        // Uses MODE_MULTI_PROCESS when UIUtils.hasGingerbread() is true, so other processes
        // reading the same store see new values. commit writes synchronously.
        SharedPreferences preferences = context.getSharedPreferences(DownloadUtils.SHARE_PREFERENCE_DOWNLOAD_LOGIN_NAME, UIUtils.hasGingerbread() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        preferences.edit().putInt(key, vlaue).commit();
    }

    /**
     * Reads from the same store and mode as savePreference, returning defaultValue when the key is
     * absent.
     */
    public static int getPreference(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(DownloadUtils.SHARE_PREFERENCE_DOWNLOAD_LOGIN_NAME, UIUtils.hasGingerbread() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    /**
     * When isSupportScp is true and the stored tudou format is between 2 and 5, that key is
     * returned without checking that it exists. Otherwise the highest of "f4v_5" down to "f4v_2"
     * found in results is returned and saved as the tudou format. If none is found, "" is
     * returned.
     */
    private static String compatible3_0(JSONObject results, DownloadInfo downloadInfo, boolean isSupportScp) {
        String tudouFormat = "";
        if (isSupportScp && downloadInfo.getTudouFormat() != 0 && downloadInfo.getTudouFormat() < 6 && downloadInfo.getTudouFormat() > 1) {
            tudouFormat = "f4v_" + downloadInfo.getTudouFormat();
        } else if (!results.isNull("f4v_5")) {
            Logger.d(TAG, "f4v_5");
            downloadInfo.setTudouFormat(5, true);
            tudouFormat = "f4v_5";
        } else if (!results.isNull("f4v_4")) {
            Logger.d(TAG, "f4v_4");
            downloadInfo.setTudouFormat(4, true);
            tudouFormat = "f4v_4";
        } else if (!results.isNull("f4v_3")) {
            Logger.d(TAG, "f4v_3");
            downloadInfo.setTudouFormat(3, true);
            tudouFormat = "f4v_3";
        } else if (!results.isNull("f4v_2")) {
            Logger.d(TAG, "f4v_2");
            downloadInfo.setTudouFormat(2, true);
            tudouFormat = "f4v_2";
        }
        return tudouFormat;
    }

    /**
     * Downloads the comment data only when the file is missing or empty, and writes it through
     * makeCacheDanmuFile. Every exception is printed and swallowed, so callers never see a
     * failure.
     */
    public static void getCacheDanmu(String itemcode, String savePath) {
        File danmuFile = new File(savePath + DANMU_FILE_NAME);
        if(!danmuFile.exists() || danmuFile.length()  <= 0){
            String cacheDanmuUrl = CacheUrl.getAllDanmuForCacheVideo(itemcode);
            try {
                URL url_a = new URL(cacheDanmuUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url_a.openConnection();
                urlConnection.setConnectTimeout(1000 * 50);
                urlConnection.setReadTimeout(1000 * 50);
                urlConnection.setRequestProperty("User-Agent", TudouCache.User_Agent);
                final String cacheDanmu = Util.convertStreamToString(urlConnection.getInputStream());
                makeCacheDanmuFile(cacheDanmu, savePath);

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Null or empty content returns false without creating or touching the file. Otherwise any
     * existing file is overwritten, and the result is true only when the write succeeds.
     */
    public static boolean makeCacheDanmuFile(String cacheDanmu, String savePath) {
        if(!TextUtils.isEmpty(cacheDanmu)){
            BufferedWriter danmuWrite = null;
            try {
                File danmuFile = new File(savePath + DANMU_FILE_NAME);
                if (!danmuFile.exists()) {
                    File parent = new File(savePath);
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                }

                danmuWrite = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(danmuFile)));
                danmuWrite.write(cacheDanmu);
                return true;
            } catch (FileNotFoundException e) {
                Logger.e(TAG, e);
            } catch (IOException e) {
                Logger.e(TAG, e);
            } finally {
                if (danmuWrite != null) {
                    try {
                        danmuWrite.close();
                    } catch (IOException e) {
                        Logger.e(TAG, e);
                    }
                }
            }

        }
        return false;
    }

    /**
     * Checks only that the file exists, so a zero-length file still counts. getCacheDanmu, by
     * contrast, treats such a file as missing and fetches again.
     */
    public static boolean hasDanmu(String savePath) {
        File danmuFile = new File(savePath + DANMU_FILE_NAME);
        boolean ret = false;
        if(danmuFile.exists()){
            ret = true;
        }
        return ret;
    }

    /**
     * The title and vid extras are added only when non-empty, while state is always included. The
     * broadcast goes through the static TudouCache.context, and the method always returns true.
     */
    public static boolean sendBroadcast(String broadcaseAction, int state, String vid, String title ){

        Intent intent = new Intent(broadcaseAction);
        if(!TextUtils.isEmpty(title)){
            intent.putExtra("create_title", title);
        }
        if(!TextUtils.isEmpty(vid)){
            intent.putExtra("create_vid", vid);
        }
        intent.putExtra("create_state", state);
        TudouCache.context.sendBroadcast(intent);

        return true;
    }
}
