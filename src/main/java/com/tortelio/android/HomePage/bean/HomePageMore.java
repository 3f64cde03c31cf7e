/*
 * Holds the more-labels entry together with the labels it leads to.
 */
package com.tortelio.android.HomePage.bean;

import java.util.ArrayList;

public class HomePageMore {

    public HomePageMoreLabel more_label;
    public ArrayList<HomePageLabel> label_list;

    public void initLabelList() {
        // Hands label_list to the more label's skip route so that route carries the full list;
        // does nothing when more_label or its skip_inf is null.
        if (more_label != null && more_label.skip_inf != null) {
            more_label.skip_inf.labels = label_list;
        }
    }
}
