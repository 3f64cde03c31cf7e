/*
 * Holds every field of one cache task in public mutable fields that the manager, its download
 * thread and its listener read and write directly. setState and setProgress turn changes into
 * listener calls; assigning state directly, as the manager does while loading or creating tasks,
 * tells no one. toString and jsonToDownloadInfo form a round trip that is also how the object
 * crosses processes through the Parcelable methods, so only the fields named there survive:
 * thread, downloadListener, speed, retry, cid, startTime and seriesCount do not. compareTo depends
 * on the static compareBySeq flag, which every sorter shares.
 */
package com.eltevel.download.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baseproject.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cache task. The task id is the video id. The persisted form is the JSON text of toString(),
 * written to the "info" file of the task folder and read back by jsonToDownloadInfo.
 * States: -1 new, 0 downloading, 1 finished, 2 exception (waits for a retry), 3 paused,
 * 4 cancelled, 5 waiting.
 */
public class DownloadInfo implements Parcelable, Comparable<DownloadInfo> {
    private static final String TAG = "DownloadInfo";

    public static final int STATE_INIT = -1;
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_EXCEPTION = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_CANCEL = 4;
    public static final int STATE_WAITING = 5;

    /** Stream keys of the video info response, by format. 8 is the tudou (f4v) stream. */
    public static final String[] FORMAT_STRINGS = {"", "mp4", "3gp", "flv", "3gphd", "flvhd", "m3u8", "hd2", "tudou"};
    /** Segment file suffixes, by format. */
    public static final String[] FORMAT_POSTFIX = {"", "mp4", "3gp", "flv", "3gp", "flv", "m3u8", "flv", "f4v"};

    /** Sort order for Collections.sort: episode order when true, newest task first when false. */
    public static boolean compareBySeq = false;

    public String taskId = "";
    public String videoid = "";
    public String title = "";
    public String subtitle = "";
    public String showname = "";
    public String showid = "";
    public String cats = "";
    public String xuanjiTitle = "";
    public String savePath = "";
    public String imgUrl = "";
    public String imgThUrl = "";
    public String seriesCount = "";
    public String vv = "";
    public boolean istrailer;
    public boolean isplay;
    /** Play position in seconds. */
    public int playTime;
    public long lastPlayTime;
    public long lastUpdateTime;
    public int seconds;
    public long size;
    public long downloadedSize;
    /**
     * Starts at 1 and reads back as 1 when the saved text lacks it.
     */
    public int segId = 1;
    public int segCount;
    public long segDownloadedSize;
    /**
     * The four segment arrays are parallel; toString takes the segment count from segsSize alone
     * and pads the shorter arrays.
     */
    public long[] segsSize = new long[0];
    public String[] segsUrl = new String[0];
    public int[] segsSeconds = new int[0];
    public String[] segsfileId = new String[0];
    public String segUrl;
    public long getUrlTime;
    public boolean hotlink;
    public String token;
    public String oip;
    public String sid;
    public boolean isEncryption;
    public int format;
    /**
     * Text such as "512K", written by setProgress; it is not saved, so a loaded task shows "0K"
     * until the next sample.
     */
    public String speed = "0K";
    public long createTime;
    public long startTime;
    public long spendTime;
    public long finishTime;
    public String dlerror;
    public String errortype;
    public String langcode = "";
    public String language = "";
    public String seriesmode = "";
    public int show_videoseq;
    public int show_videostage;
    public int showepisode_total;
    public String license_num = "";
    public String register_num = "";
    public String media_type = "";
    public int type;
    public boolean isShowWatermark;
    public int retry;
    /** Channel id of the video, when the creator knows it. */
    public int cid;
    /**
     * Starts as STATE_INIT and reads back as STATE_INIT when the saved text has no state.
     */
    public int state = STATE_INIT;

    /**
     * Set by the manager on each start; the manager treats the task as running while this is
     * non-null and not stopped.
     */
    public FileDownloadThread thread;
    public DownloadListener downloadListener;

    /**
     * Kept as a double, so fractions survive in the saved text while getProgress truncates.
     */
    private double progress;
    private int exceptionId;
    private String formto = "";
    /**
     * A new task holds 0 here until one of the setters runs.
     */
    private int tudouFormat;
    /** Bytes and time at the last speed sample. */
    private long speedBytes;
    private long speedTime;

    public DownloadInfo() {
    }

    public DownloadInfo(String title, String subtitle, String showid, String videoid, String imgUrl, int format,
            String videostage, int cid) {
        this.title = title;
        this.subtitle = subtitle;
        this.showid = showid;
        this.videoid = videoid;
        this.taskId = videoid;
        this.imgUrl = imgUrl;
        this.format = format;
        try {
            // A null or non-numeric stage, such as "", throws and leaves the stage at 0.
            this.show_videostage = Integer.parseInt(videostage);
        } catch (Exception e) {
            this.show_videostage = 0;
        }
        this.cid = cid;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the state and tells the task's listener: 0 start, 1 finish, 2 exception, 3 pause,
     * 4 cancel, 5 waiting. A pause caused by a stream error (ids 4, 5, 12) lets the queue move on.
     */
    public void setState(int state) {
        // Stored before the listener runs, so a listener that reads getState sees the new value.
        this.state = state;
        // Tasks loaded from disk have no listener until the manager attaches one, so for them only
        // the field changes.
        if (downloadListener == null) {
            return;
        }
        switch (state) {
            case STATE_DOWNLOADING:
                downloadListener.onStart();
                break;
            case STATE_FINISH:
                downloadListener.onFinish();
                break;
            case STATE_EXCEPTION:
                downloadListener.onException();
                break;
            case STATE_PAUSE:
                // The exception id left from the last error decides the flag, which is why the
                // manager resets it to 0 before a user-driven resume.
                downloadListener.onPause(exceptionId == 4 || exceptionId == 5 || exceptionId == 12);
                break;
            case STATE_CANCEL:
                downloadListener.onCancel();
                break;
            case STATE_WAITING:
                downloadListener.onWaiting();
                break;
            default:
                break;
        }
    }

    /** Whole percent, 0 to 100. */
    public int getProgress() {
        // Truncates: 99.9 gives 99.
        return (int) progress;
    }

    /** Stores the percent, samples the speed about once a second and tells the listener. */
    public void setProgress(double progress) {
        this.progress = progress;
        long now = System.currentTimeMillis();
        // The first call, or a downloadedSize below the last sample after a restart, only sets a
        // new baseline and leaves speed as it was.
        if (speedTime == 0 || downloadedSize < speedBytes) {
            speedTime = now;
            speedBytes = downloadedSize;
        } else if (now - speedTime >= 1000) {
            // Uses downloadedSize, not the percent, so the caller must update downloadedSize
            // first. Example: 1,048,576 more bytes over 2000 ms gives 1,048,576 × 1000 / 2000 /
            // 1024 = 512, so "512K".
            speed = ((downloadedSize - speedBytes) * 1000 / (now - speedTime) / 1024) + "K";
            speedTime = now;
            speedBytes = downloadedSize;
        }
        if (downloadListener != null) {
            // Called on every update, while speed changes at most about once a second.
            downloadListener.onProgressChange(progress);
        }
    }

    public int getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(int exceptionId) {
        this.exceptionId = exceptionId;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getTudouFormat() {
        return tudouFormat;
    }

    /** Sets the f4v level (2 to 5). fromResponse tells that the level was picked from the streams the server offered. */
    public void setTudouFormat(int tudouFormat, boolean fromResponse) {
        this.tudouFormat = tudouFormat;
        // Only the log line uses fromResponse; the stored value is the same either way.
        Logger.d(TAG, "tudouFormat " + tudouFormat + (fromResponse ? " from response" : ""));
    }

    /** Maps a youku format to the f4v level of the same quality: 7 to 4, 1 and 4 to 3, others to 2. */
    public void setTudouFormatByYouku(int youkuFormat) {
        // Example: format 7 gives level 4, format 4 gives level 3, format 2 or 0 gives level 2.
        if (youkuFormat == 7) {
            tudouFormat = 4;
        } else if (youkuFormat == 1 || youkuFormat == 4) {
            tudouFormat = 3;
        } else {
            tudouFormat = 2;
        }
    }

    /** Player quality: 0 super, 1 high, 2 smooth. */
    public int getQualityType() {
        // Compares formto, ignoring case, with the same literal as FORMAT_STRINGS[8]; then level 5
        // or 4 gives 0, level 3 gives 1, and 2 or less gives 2.
        if ("tudou".equalsIgnoreCase(formto)) {
            return tudouFormat >= 4 ? 0 : (tudouFormat == 3 ? 1 : 2);
        }
        // For any other formto the format decides: 7 gives 0, 1 or 4 gives 1, anything else 2.
        if (format == 7) {
            return 0;
        }
        return (format == 1 || format == 4) ? 1 : 2;
    }

    public String getFormto() {
        return formto;
    }

    public void setFormto(String formto) {
        this.formto = formto;
    }

    public String getVid() {
        return videoid;
    }

    public String getShowid() {
        return showid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getPlayTime() {
        return playTime;
    }

    /** A task that belongs to a show (has a show id) is listed in that show's folder. */
    public boolean isSeries() {
        // A null or empty show id gives false.
        return !TextUtils.isEmpty(showid);
    }

    @Override
    public int compareTo(DownloadInfo another) {
        // Only when the flag is set and the episode numbers differ: seq 2 against 5 gives -1, so
        // lower episodes come first.
        if (compareBySeq && show_videoseq != another.show_videoseq) {
            return show_videoseq < another.show_videoseq ? -1 : 1;
        }
        if (createTime == another.createTime) {
            return 0;
        }
        // Newer first: createTime 200 against 100 gives -1, so the newer task sorts ahead.
        return createTime > another.createTime ? -1 : 1;
    }

    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            // Android's JSONObject drops a key whose value is null, so null token, oip, sid,
            // dlerror and errortype are simply absent and read back as null through their null
            // defaults.
            o.put("taskId", taskId).put("videoid", videoid).put("title", title).put("subtitle", subtitle)
                    .put("showname", showname).put("showid", showid).put("cats", cats).put("xuanjiTitle", xuanjiTitle)
                    .put("savePath", savePath).put("imgUrl", imgUrl).put("imgThUrl", imgThUrl).put("vv", vv)
                    .put("istrailer", istrailer).put("isplay", isplay).put("playTime", playTime)
                    .put("lastPlayTime", lastPlayTime).put("lastUpdateTime", lastUpdateTime).put("seconds", seconds)
                    .put("size", size).put("downloadedSize", downloadedSize).put("segId", segId).put("segCount", segCount)
                    .put("segDownloadedSize", segDownloadedSize).put("getUrlTime", getUrlTime).put("hotlink", hotlink)
                    .put("token", token).put("oip", oip).put("sid", sid).put("isEncryption", isEncryption)
                    .put("format", format).put("createTime", createTime).put("spendTime", spendTime)
                    .put("finishTime", finishTime).put("dlerror", dlerror).put("errortype", errortype)
                    .put("langcode", langcode).put("language", language).put("seriesmode", seriesmode)
                    .put("show_videoseq", show_videoseq).put("show_videostage", show_videostage)
                    .put("showepisode_total", showepisode_total).put("license_num", license_num)
                    .put("register_num", register_num).put("media_type", media_type).put("type", type)
                    .put("isShowWatermark", isShowWatermark).put("state", state).put("progress", progress)
                    .put("exceptionId", exceptionId).put("formto", formto).put("tudouFormat", tudouFormat);
            JSONArray sizes = new JSONArray();
            JSONArray urls = new JSONArray();
            JSONArray secs = new JSONArray();
            JSONArray fileIds = new JSONArray();
            // A null segsSize writes four empty arrays; a shorter secs, url or fileId array is
            // padded with 0 or "" so every array has segsSize's length.
            for (int i = 0; segsSize != null && i < segsSize.length; i++) {
                sizes.put(segsSize[i]);
                secs.put(segsSeconds != null && i < segsSeconds.length ? segsSeconds[i] : 0);
                urls.put(segsUrl != null && i < segsUrl.length && segsUrl[i] != null ? segsUrl[i] : "");
                fileIds.put(segsfileId != null && i < segsfileId.length && segsfileId[i] != null ? segsfileId[i] : "");
            }
            o.put("segsSize", sizes).put("segsUrl", urls).put("segsSeconds", secs).put("segsfileId", fileIds);
        } catch (JSONException e) {
            // On an error the object built so far is still returned, so the text can lack later
            // keys.
            Logger.e(TAG, "toString", e);
        }
        // This text is both the info file content and the parcel payload.
        return o.toString();
    }

    /** Reads the text written by toString(); null when it is not such a text. */
    public static DownloadInfo jsonToDownloadInfo(String json) {
        try {
            // Bad JSON throws JSONException, caught below as a null result; a missing key takes
            // the opt default instead.
            JSONObject o = new JSONObject(json);
            DownloadInfo i = new DownloadInfo();
            i.taskId = o.optString("taskId");
            i.videoid = o.optString("videoid");
            if (TextUtils.isEmpty(i.taskId)) {
                // A text without taskId takes the video id, keeping the rule that the task id
                // equals the video id.
                i.taskId = i.videoid;
            }
            i.title = o.optString("title");
            i.subtitle = o.optString("subtitle");
            i.showname = o.optString("showname");
            i.showid = o.optString("showid");
            i.cats = o.optString("cats");
            i.xuanjiTitle = o.optString("xuanjiTitle");
            i.savePath = o.optString("savePath");
            i.imgUrl = o.optString("imgUrl");
            i.imgThUrl = o.optString("imgThUrl");
            i.vv = o.optString("vv");
            i.istrailer = o.optBoolean("istrailer");
            i.isplay = o.optBoolean("isplay");
            i.playTime = o.optInt("playTime");
            i.lastPlayTime = o.optLong("lastPlayTime");
            i.lastUpdateTime = o.optLong("lastUpdateTime");
            i.seconds = o.optInt("seconds");
            i.size = o.optLong("size");
            i.downloadedSize = o.optLong("downloadedSize");
            i.segId = o.optInt("segId", 1);
            i.segCount = o.optInt("segCount");
            i.segDownloadedSize = o.optLong("segDownloadedSize");
            i.getUrlTime = o.optLong("getUrlTime");
            i.hotlink = o.optBoolean("hotlink");
            i.token = o.optString("token", null);
            i.oip = o.optString("oip", null);
            i.sid = o.optString("sid", null);
            i.isEncryption = o.optBoolean("isEncryption");
            i.format = o.optInt("format");
            i.createTime = o.optLong("createTime");
            i.spendTime = o.optLong("spendTime");
            i.finishTime = o.optLong("finishTime");
            i.dlerror = o.optString("dlerror", null);
            i.errortype = o.optString("errortype", null);
            i.langcode = o.optString("langcode");
            i.language = o.optString("language");
            i.seriesmode = o.optString("seriesmode");
            i.show_videoseq = o.optInt("show_videoseq");
            i.show_videostage = o.optInt("show_videostage");
            i.showepisode_total = o.optInt("showepisode_total");
            i.license_num = o.optString("license_num");
            i.register_num = o.optString("register_num");
            i.media_type = o.optString("media_type");
            i.type = o.optInt("type");
            i.isShowWatermark = o.optBoolean("isShowWatermark");
            // Defaults of -1 for state and 1 for segId match the fresh object's values, not 0.
            i.state = o.optInt("state", STATE_INIT);
            i.progress = o.optDouble("progress", 0);
            i.exceptionId = o.optInt("exceptionId");
            i.formto = o.optString("formto");
            i.tudouFormat = o.optInt("tudouFormat");
            JSONArray sizes = o.optJSONArray("segsSize");
            // The saved segsSize array sets the count; without it every segment array is empty.
            int n = sizes == null ? 0 : sizes.length();
            JSONArray urls = o.optJSONArray("segsUrl");
            JSONArray secs = o.optJSONArray("segsSeconds");
            JSONArray fileIds = o.optJSONArray("segsfileId");
            i.segsSize = new long[n];
            i.segsUrl = new String[n];
            i.segsSeconds = new int[n];
            i.segsfileId = new String[n];
            for (int k = 0; k < n; k++) {
                i.segsSize[k] = sizes.optLong(k);
                // Missing url or file id arrays leave null entries here, while toString writes ""
                // for them.
                i.segsUrl[k] = urls == null ? null : urls.optString(k, null);
                i.segsSeconds[k] = secs == null ? 0 : secs.optInt(k);
                i.segsfileId[k] = fileIds == null ? null : fileIds.optString(k, null);
            }
            return i;
        } catch (JSONException e) {
            Logger.e(TAG, "jsonToDownloadInfo", e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole task crosses as its JSON text, so the reading side gets a new object with no
        // thread or listener.
        dest.writeString(toString());
    }

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            // Can hand back null when the text does not parse.
            return jsonToDownloadInfo(source.readString());
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
