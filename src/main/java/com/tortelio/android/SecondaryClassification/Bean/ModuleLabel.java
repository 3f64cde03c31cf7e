/*
 * Holds one sub-title label of a module: type, title, id and a SkipInfo target, as listed in
 * ChannelPageModules.sub_title_labels.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.SkipInfo;

public class ModuleLabel {
    public static final String KEY_TAG = "key_tag";
    public static final String NORMAL = "normal";

    public String label_type;
    public String label_title;
    public String label_id;
    public SkipInfo skip_inf;

}
