/*
 * Row item carrying a ChannelPageModules shown as a special topic. getViewType always reports 8,
 * which keeps it apart from the normal (7) and list (9) module rows.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationSelectnessModulesSpecialTopicItemInfo extends BaseItemInfo<ChannelPageModules> {
    public static final int SECONDARY_CLASSIFICATION_SELECTNESS_MODULES_SPECIAL_TOPIC_TYPE = 8;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_SELECTNESS_MODULES_SPECIAL_TOPIC_TYPE;
    }
}
