/*
 * Time header data: label text plus its position among headers.
 */
package com.tortelio.android.Schedule.Bean;

public class ScheduleTimeData {
    public String time;
    public int count;
}
