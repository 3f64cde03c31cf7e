package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.SkipInfo;

import java.util.List;

public class ChannelPageModules {

    public int itemType;
    public String module_id;
    public String channel_id;
    public String title;
    public String title_display_style;
    public String sub_title;
    public String sub_type;
    public String cover_image;
    public String title_icon;
    public String title_corner_image;
    public String image_state = "1";
    public SkipInfo skip_inf;
    public List<CardsInfo> cards_inf;
    public List<ModuleLabel> sub_title_labels;


    /**
     * This maps sub_type to the adapter's itemType. An unknown or null sub_type leaves itemType at
     * its earlier value, which starts at 0.
     */
    public void formatType() {
        if ("podcast_tab".equals(sub_type)) {
            itemType = 2;
        } else if ("selectness_tab".equals(sub_type)) {
            itemType = 3;
        } else if ("special_topic".equals(sub_type)) {
            itemType = 4;
        } else if ("selectness_list".equals(sub_type)) {
            itemType = 5;
        } else if ("the_html5".equals(sub_type)) {
            itemType = 6;
        } else if ("normal_tab".equals(sub_type)) {
            // For normal_tab, image_state "1" (the default) gives type 0 and anything else gives
            // type 1.
            if ("1".equals(image_state)) {
                itemType = 0;
            } else {
                itemType = 1;
            }
        }
    }
}
