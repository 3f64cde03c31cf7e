/*
 * Holds one channel page label: its type, its title, and the SkipInfo it links to.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.SkipInfo;

public class ChannelPageLabels {
    public String label_type;
    public String label_title;
    public SkipInfo skip_inf;

}
