/*
 * Receives one parsed ranking issue: its wno, date range, countdown, roomId and zb_picUrl, plus
 * the ranked entries in results.
 */
package com.tortelio.android.TheShow.netBeans;

import java.util.ArrayList;

/**
 * One issue of the show ranking. Field names must match the response keys, since fastjson maps
 * them by name. startTime and endTime are "yyyyMMdd"; resttime is the countdown in seconds.
 */
public class TheShowRankResults {
    public int wno;
    public String startTime;
    public String endTime;
    public int resttime;
    public String roomId;
    public String zb_picUrl;
    /**
     * Entries keep the order of the response array; results stays null when the key is absent.
     */
    public ArrayList<TheShowRankResult> results;

    /**
     * One ranked entry; formatTopRank is a score such as "9.85", changeFlag is -1, 0 or 1.
     */
    public static class TheShowRankResult {
        public String xc_mv_picUrl;
        public String title;
        public String description;
        public int playTime;
        public int vote;
        public String formatTopRank;
        /**
         * changeFlag stays 0 when its key is absent, since fastjson leaves unset int fields at
         * their default.
         */
        public int changeFlag;
        public String formatChange;
        public String itemCode;
        public String nickName;
    }
}
