/*
 * Fastjson target for the schedule reply: code, status_api and a WeekData payload.
 */
package com.tortelio.android.Schedule.NetBean;

import com.tortelio.android.Schedule.Bean.WeekData;

public class ScheduleBeanResult {
    public int code;
    public String status_api;
    public WeekData data;
}
