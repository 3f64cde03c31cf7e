/*
 * Holds a lastFlag and a list of sort options as plain public fields.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterSortItemTudouBean;

import java.util.List;

public class AllHeaderSortsBean {
	public boolean lastFlag;
	public List<ChannelFilterSortItemTudouBean> sort;
}
