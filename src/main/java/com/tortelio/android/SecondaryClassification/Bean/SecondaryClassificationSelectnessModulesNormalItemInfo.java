/*
 * Row item carrying a ChannelPageModules of the normal kind. getViewType always reports 7, which
 * keeps it apart from the special topic (8) and list (9) module rows.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationSelectnessModulesNormalItemInfo extends BaseItemInfo<ChannelPageModules> {
    public static final int SECONDARY_CLASSIFICATION_SELECTNESS_MODULES_NORMAL_TYPE = 7;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_SELECTNESS_MODULES_NORMAL_TYPE;
    }
}
