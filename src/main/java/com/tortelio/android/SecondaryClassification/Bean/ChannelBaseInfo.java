/*
 * Holds a channel's overall state text, a schedule SkipInfo and its schedule entries.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.SkipInfo;

import java.util.List;

public class ChannelBaseInfo {
    public String the_whole_state;
    public SkipInfo schedule_inf;
    public List<ChannelScheduleItem> schedule_item;
}
