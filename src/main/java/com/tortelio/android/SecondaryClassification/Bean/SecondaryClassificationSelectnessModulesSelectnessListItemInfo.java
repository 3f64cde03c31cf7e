/*
 * Row item carrying a ChannelPageModules shown as a selectness list. getViewType always reports 9,
 * which keeps it apart from the normal (7) and special topic (8) module rows.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationSelectnessModulesSelectnessListItemInfo extends BaseItemInfo<ChannelPageModules> {
    public static final int SECONDARY_CLASSIFICATION_SELECTNESS_MODULES_SELECTNESS_LIST_TYPE = 9;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_SELECTNESS_MODULES_SELECTNESS_LIST_TYPE;
    }
}
