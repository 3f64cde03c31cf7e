/*
 * Week container: comment, today marker, and the list of day schedules.
 */
package com.tortelio.android.Schedule.Bean;

import java.util.List;

public class WeekData {

    public String comment;
    public String today;
    public List<EveryDayData> data;

}
