/*
 * Serializable group of schedule items shown under one shared time label in tips.
 */
package com.tortelio.android.Schedule.Bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleCardsInfo implements Serializable{

    private static final long serialVersionUID = 123456765431L;
    public List<ScheduleItems> items;
    public String tips;//每天的时间的显示

}
