/*
 * Carries the reply that ChannelFilterBean parses: a message, the filter type groups in items, and
 * the sort choices in sort.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterSortItemTudouBean;
import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterTypeTudouBean;

import java.util.List;

public class ChannelFilterBeanResult {

    public String msg;
    public List<ChannelFilterTypeTudouBean> items;
    public List<ChannelFilterSortItemTudouBean> sort;
}
