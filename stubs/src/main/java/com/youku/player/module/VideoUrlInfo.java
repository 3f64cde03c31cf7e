// Stand-in for the Youku player SDK's com.youku.player.module.VideoUrlInfo (not served by any registry):
// plain working behaviour, what the player knows about the video it plays. The stand-in MediaPlayerDelegate
// fills it from the play request and from the app's own detail data (or the download record when local).
package com.youku.player.module;

import com.youku.player.goplay.Language;
import com.youku.player.goplay.Point;

import java.util.ArrayList;

public class VideoUrlInfo {

    public static final int TUDOU_TYPE = 1;
    public static final int YOUKU_TYPE = 2;

    public String albumID;
    public String playlistId;
    public String playlistCode;
    public String nextVideoId;
    public String nextVideoTitle;
    /** "net" or "local". */
    public String playType = "net";
    public String vitural_type;
    public boolean isExternalVideo;
    public boolean isFaved;
    public boolean need_mark;
    public boolean isLocalWaterMark;
    public boolean IsSendVV;
    public PayInfo mPayInfo;

    private String vid;
    private String showId;
    private String title;
    private String itemSubtitle;
    private String imgUrl;
    private String vcode;
    private String tip;
    private String tiping;
    private String mediaType = "视频";
    private String videoLanguage;
    private String showVideostageTitle;
    private int progress;
    private int durationMills;
    private int haveNext;
    private int showVideoseq;
    private int cid;
    private int code;
    private int vipError;
    private int type = TUDOU_TYPE;
    private int limit;
    private int currentQuality = 1;
    private boolean trailer;
    private boolean exclusiveLogo;
    private boolean hasSegHD2 = true;
    private boolean hasSegHD = true;
    private boolean hasSegSD = true;
    private ArrayList<Point> points = new ArrayList<Point>();
    private ArrayList<Point> adPoints = new ArrayList<Point>();
    private ArrayList<Language> languages = new ArrayList<Language>();

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }

    public String getShowId() { return showId; }
    public void setShowId(String showId) { this.showId = showId; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getItemSubtitle() { return itemSubtitle; }
    public void setItemSubtitle(String itemSubtitle) { this.itemSubtitle = itemSubtitle; }

    public String getItem_img_16_9() { return imgUrl; }

    public String getimgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getVcode() { return vcode; }

    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }

    public String getTiping() { return tiping; }

    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }

    public String getPlayType() { return playType; }

    public String getVideoLanguage() { return videoLanguage; }
    public void setVideoLanguage(String videoLanguage) { this.videoLanguage = videoLanguage; }

    public String getTitle_new_dl() { return title; }

    public String getTitle_new_dl_sub() { return itemSubtitle; }

    public String getShow_videostage_title() { return showVideostageTitle; }

    /** Play position in milliseconds. */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }

    public int getDurationMills() { return durationMills; }
    public void setDurationMills(int durationMills) { this.durationMills = durationMills; }

    /** 1 when a next video is known, else 0. */
    public int getHaveNext() { return haveNext; }
    public void setHaveNext(int haveNext) { this.haveNext = haveNext; }

    public int getShow_videoseq() { return showVideoseq; }
    public void setShow_videoseq(int showVideoseq) { this.showVideoseq = showVideoseq; }

    public int getCid() { return cid; }
    public void setCid(int cid) { this.cid = cid; }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }

    public int getVipError() { return vipError; }

    public int getType() { return type; }

    /** Cache restriction flags: odd or 4 forbids caching. */
    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }

    /** 0 super, 1 high, 2 smooth. */
    public int getCurrentQuality() { return currentQuality; }
    public void setCurrentQuality(int currentQuality) { this.currentQuality = currentQuality; }

    public int getHeadPosition() { return 0; }

    public int getTailPosition() { return durationMills; }

    public int getCurrentLanguageID() { return 0; }

    public boolean isTrailer() { return trailer; }
    public void setTrailer(boolean trailer) { this.trailer = trailer; }

    /** The stand-in resolves an album request to a video before it reports, so the item played is a video. */
    public boolean isAlbum() { return false; }

    public boolean isExclusiveLogo() { return exclusiveLogo; }
    public void setExclusiveLogo(boolean exclusiveLogo) { this.exclusiveLogo = exclusiveLogo; }

    /** The stand-in has no head/tail marks. */
    public boolean isHasHead() { return false; }

    public boolean isHasTail() { return false; }

    public boolean hasSegHD2() { return hasSegHD2; }

    public boolean hasSegHD() { return hasSegHD; }

    public boolean hasSegSD() { return hasSegSD; }

    /** Local files come in the one quality they were saved in. */
    public void setSingleQuality() {
        hasSegHD2 = false;
        hasSegHD = false;
        hasSegSD = false;
    }

    public ArrayList<Point> getPoints() { return points; }

    public ArrayList<Point> getAdPoints() { return adPoints; }

    public ArrayList<Language> getLanguage() { return languages; }

    /** Forgets the play state so the same video can be requested again. */
    public void clear() {
        progress = 0;
        haveNext = 0;
        nextVideoId = null;
        nextVideoTitle = null;
        mPayInfo = null;
        code = 0;
        vipError = 0;
    }
}
