/*
 * Row item carrying a ChannelPageLabelsData label list. getViewType always reports 6, a type
 * distinct from every other row in this package.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.Adapter.BaseItemInfo;

public class SecondaryClassificationSelectnessLabelsItemInfo extends BaseItemInfo<ChannelPageLabelsData> {
    public static final int SECONDARY_CLASSIFICATION_SELECTNESS_LABELSITEM_TYPE = 6;

    @Override
    public int getViewType() {
        return SECONDARY_CLASSIFICATION_SELECTNESS_LABELSITEM_TYPE;
    }
}
