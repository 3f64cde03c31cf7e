/*
 * List entry wrapping a ScheduleTimeData; view type 1 sets it apart from card entries (type 2).
 */
package com.tortelio.android.Schedule.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ItemInfo_Schedule_Time extends BaseItemInfo<ScheduleTimeData> {

    public static final int SCHEDULE_VIEW_TIME_TYPE = 1;

    @Override
    public int getViewType() {
        return SCHEDULE_VIEW_TIME_TYPE;
    }
}
