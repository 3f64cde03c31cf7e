/*
 * Holds a channel's label list with its status and error code; initLabelList then points each
 * label's skip info at the whole list.
 */
package com.tortelio.android.ClassifyPage;

import com.tortelio.android.HomePage.bean.HomePageLabel;

import java.util.List;

/**
 * Answer of /v1/index/page/labels: the labels of one channel.
 */
public class ClassifyItemResult {
    public String status_api;
    public String error_code_api;
    public List<HomePageLabel> data;

    /**
     * Puts the whole label list into each label's skip info, so a tap can open the classification
     * page with all labels and the tapped one selected.
     */
    public void initLabelList() {
        if (data == null) {
            return;
        }
        for (HomePageLabel label : data) {
            if (label != null && label.skip_inf != null) {
                // Every label shares this one list object, not a copy, so later changes to data
                // show through all of them.
                label.skip_inf.labels = data;
            }
        }
    }
}
