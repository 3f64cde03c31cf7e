/*
 * Wraps a channel's label list; the selectness labels row item carries this as its data.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import java.util.List;

public class ChannelPageLabelsData {
    public List<ChannelPageLabels> channel_page_labels;

}
