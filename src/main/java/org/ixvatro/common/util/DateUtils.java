/*
 * Counts calendar days between two dates in the default time zone.
 */
package org.ixvatro.common.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Whole calendar days from the first date to the second (negative if the second is earlier).
     */
    public static int betweenDays(Date start, Date end) {
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        // Both dates are moved to midnight so the time of day does not count: 23:00 to 01:00 the
        // next day gives 1.
        clearTime(s);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        clearTime(e);
        long diff = e.getTimeInMillis() - s.getTimeInMillis();
        // Rounding instead of truncating absorbs 23-hour or 25-hour days around clock changes: 23
        // h is 0.958 of a day, which rounds to 1.
        return (int) Math.round(diff / (1000d * 60 * 60 * 24));
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
