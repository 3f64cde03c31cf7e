// Stand-in for the Youku player SDK's com.youku.player.module.PlayVideoInfo (not served by any registry):
// plain working behaviour, one play request as built by the app.
package com.youku.player.module;

import com.youku.player.base.PlayType;

public class PlayVideoInfo {

    public final String id;
    public String albumID;
    public String playlistId;
    public String playlistCode;
    public String password;
    public boolean cache;
    public boolean local;
    public boolean noAdv;
    public boolean fromYouku;
    public boolean tudouAlbum;
    public int tudouQuality;
    /** Start point in milliseconds; 0 or less means from the history record or the start. */
    public int point;
    public String languageCode;
    public boolean fullScreen;
    public PlayType playType;
    public String url;
    public String title;
    public boolean waterMark;
    public int waterMarkType;
    /** 1 when the request comes from auto-play of the next video. */
    public int autoPlay;

    private PlayVideoInfo(String id) {
        this.id = id;
    }

    public static class Builder {

        private final PlayVideoInfo info;

        public Builder(String id) {
            info = new PlayVideoInfo(id);
        }

        public Builder setAlbumID(String albumID) { info.albumID = albumID; return this; }

        public Builder setPlaylistId(String playlistId) { info.playlistId = playlistId; return this; }

        public Builder setPlaylistCode(String playlistCode) { info.playlistCode = playlistCode; return this; }

        public Builder setPassword(String password) { info.password = password; return this; }

        public Builder setCache(boolean cache) { info.cache = cache; return this; }

        public Builder setLocal(boolean local) { info.local = local; return this; }

        public Builder setNoAdv(boolean noAdv) { info.noAdv = noAdv; return this; }

        public Builder setFromYouku(boolean fromYouku) { info.fromYouku = fromYouku; return this; }

        public Builder setTudouAlbum(boolean tudouAlbum) { info.tudouAlbum = tudouAlbum; return this; }

        public Builder setTudouQuality(int tudouQuality) { info.tudouQuality = tudouQuality; return this; }

        public Builder setPoint(int point) { info.point = point; return this; }

        public Builder setLanguageCode(String languageCode) { info.languageCode = languageCode; return this; }

        public Builder setFullScreen(boolean fullScreen) { info.fullScreen = fullScreen; return this; }

        public Builder setPlayType(PlayType playType) { info.playType = playType; return this; }

        public Builder setUrl(String url) { info.url = url; return this; }

        public Builder setTitle(String title) { info.title = title; return this; }

        public Builder setWaterMark(boolean waterMark) { info.waterMark = waterMark; return this; }

        public Builder setWaterMarkType(int waterMarkType) { info.waterMarkType = waterMarkType; return this; }

        public Builder setAutoPlay(int autoPlay) { info.autoPlay = autoPlay; return this; }

        public PlayVideoInfo build() {
            return info;
        }
    }
}
