/*
 * Carries the reply that ChannelFilterVideosBean parses: a message, a total count and the video
 * items.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterVideoBean;

import java.util.List;

public class ChannelFilterVideosBeanResult {

    public String msg;
    public int total;
    public List<ChannelFilterVideoBean> items;
}
