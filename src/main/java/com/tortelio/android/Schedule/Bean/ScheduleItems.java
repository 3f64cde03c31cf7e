/*
 * Serializable record of one scheduled program, all fields kept as strings; the fragment wraps
 * each in a card list entry.
 */
package com.tortelio.android.Schedule.Bean;

import java.io.Serializable;

public class ScheduleItems implements Serializable {
    private static final long serialVersionUID = 123456765430L;
    public String sub_cat;
    public String album_id;
    public String current_update;
    public String cover_image;
    public String tips;//视频更新到多少集
    public String short_desc;
    public String id;
    public String title;
    public String playtimes;
}
