/*
 * Holds a lastFlag and a list of second-level tag items as plain public fields.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterTypeItemTudouBean;

import java.util.List;

public class AllHeaderItemsBean {
	public boolean lastFlag;
	public List<ChannelFilterTypeItemTudouBean> secondTags;
}
