/*
 * Groups the selectable type options in secondTags under one category tag name.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import java.util.List;

/**
 * 添加筛选之 类型 截取服务器返回的类型数据
 *
 */
public class ChannelFilterTypeTudouBean {
    public String categoryTagName;
    public List<ChannelFilterTypeItemTudouBean> secondTags;
}
