/*
 * Holds one type option: an int id, a name, and a selection flag that starts false.
 */
package com.tortelio.android.SecondaryClassification.Bean;

/**
 * 添加筛选之 类型 截取服务器返回的类型数据
 *
 */
public class ChannelFilterTypeItemTudouBean {

    public int id;
    public String name;
    public boolean isSelected = false;
}
