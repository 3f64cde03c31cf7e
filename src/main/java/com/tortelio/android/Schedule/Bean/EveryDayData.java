/*
 * Serializable record of one day: date and weekday strings plus that day's card groups.
 */
package com.tortelio.android.Schedule.Bean;

import java.io.Serializable;
import java.util.List;

public class EveryDayData implements Serializable {

    private static final long serialVersionUID = 123456765432L;
    public String date;
    public String weekday;
    public List<ScheduleCardsInfo> cards_inf;
}
