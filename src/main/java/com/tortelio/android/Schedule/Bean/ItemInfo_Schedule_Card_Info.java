/*
 * List entry wrapping one ScheduleItems; its view type 2 sets it apart from time entries (type 1).
 */
package com.tortelio.android.Schedule.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class ItemInfo_Schedule_Card_Info extends BaseItemInfo<ScheduleItems> {
    public static final int SCHEDULE_VIEW_CARD_INFO_TYPE = 2;

    @Override
    public int getViewType() {
        return SCHEDULE_VIEW_CARD_INFO_TYPE;
    }
}
