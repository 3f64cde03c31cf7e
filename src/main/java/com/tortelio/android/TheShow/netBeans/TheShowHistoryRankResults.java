/*
 * Holds the parsed history list; each entry carries wno, year as text and a Top1 with its picture
 * URL, ArtistName and title.
 */
package com.tortelio.android.TheShow.netBeans;

import java.util.List;

/**
 * The past issues of the show ranking, each with its winner. Field names must match the response
 * keys, since fastjson maps them by name.
 */
public class TheShowHistoryRankResults {
    public List<TheShowRankHistoryResult> results;

    public static class TheShowRankHistoryResult {
        public Top1 top1;
        public int wno;
        public String year;
    }

    public static class Top1 {
        public String xc_mv_picUrl;
        public String ArtistName;
        public String title;
    }
}
