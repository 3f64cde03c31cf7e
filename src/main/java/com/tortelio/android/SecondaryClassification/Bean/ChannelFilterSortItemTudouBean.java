/*
 * Holds one sort option: a name, a value, and a selection flag that starts false.
 */
package com.tortelio.android.SecondaryClassification.Bean;

/**
 * 添加筛选之 排序 截取服务器返回的排序数据
 *
 */
public class ChannelFilterSortItemTudouBean {

    public String name;
    public String value;
    public boolean isSelected = false;
}
