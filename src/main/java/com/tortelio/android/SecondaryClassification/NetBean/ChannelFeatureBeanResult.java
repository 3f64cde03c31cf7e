/*
 * Holds a channel home reply as fastjson fills it, one public field per JSON key: top slide, page
 * modules, labels, base info, and the text fields msg, comment and error. typeCount starts at 0.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import com.tortelio.android.SecondaryClassification.Bean.ChannelBaseInfo;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageLabels;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageModules;
import com.tortelio.android.SecondaryClassification.Bean.TopSlideArea;

import java.util.List;

public class ChannelFeatureBeanResult {
    public TopSlideArea top_slide_area;
    public List<ChannelPageModules> channel_page_modules;
    public List<ChannelPageLabels> channel_page_labels;
    public int typeCount = 0;
    public String msg;
    public String comment;
    public String error;
    public ChannelBaseInfo channel_base_inf;
}
