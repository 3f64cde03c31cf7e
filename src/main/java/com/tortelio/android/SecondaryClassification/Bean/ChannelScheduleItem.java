/*
 * Holds one schedule entry: title, sub category, latest episode and album id. skip starts at 0,
 * and the one-argument constructor sets only the title.
 */
package com.tortelio.android.SecondaryClassification.Bean;

public class ChannelScheduleItem {

    public String title;
    public String sub_cat;
    public String update_episode;
    public String album_id;
    public int skip=0;

    public ChannelScheduleItem() {
    }

    public ChannelScheduleItem(String title) {
        this.title = title;
    }
}
