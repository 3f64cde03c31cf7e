/*
 * Holds one channel page module: titles, images, a SkipInfo target, its cards and its sub-title
 * labels. formatType must run after sub_type and image_state are filled and before itemType is
 * read, because it derives the int row type from them.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.SecondaryClassification.Classification;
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
     * Compares sub_type against the Classification string constants in turn and stores the
     * matching int. A normal tab is split by image_state: "1", the default, gives the horizontal
     * type and any other value, such as "0", gives the vertical type. An unmatched sub_type leaves
     * itemType unchanged, which is 0 if it was never set.
     */
    public void formatType() {
        if (Classification.SUB_TYPE_PODCASE_TAB.equals(sub_type)) {
            itemType = Classification.SUB_TYPE_PODCASE_TAB_INT;
        } else if (Classification.SUB_TYPE_SELECTNESS_TAB.equals(sub_type)) {
            itemType = Classification.SUB_TYPE_SELECTNESS_TAB_INT;
        } else if (Classification.SUB_TYPE_SPECIAL_TOPIC.equals(sub_type)) {
            itemType = Classification.SUB_TYPE_SPECIAL_TOPIC_INT;
        } else if (Classification.SUB_TYPE_SELECTNESS_LIST.equals(sub_type)) {
            itemType = Classification.SUB_TYPE_SELECTNESS_LIST_INT;
        } else if (Classification.SUB_TYPE_H5.equals(sub_type)) {
            itemType = Classification.SUB_TYPE_H5_INT;
        } else if (Classification.SUB_TYPE_NORMAL_TAB.equals(sub_type)) {
            if ("1".equals(image_state)) {
                itemType = Classification.SUB_TYPE_NORMAL_TAB_HORIZONTAL_INT;
            } else {
                itemType = Classification.SUB_TYPE_NORMAL_TAB_VERTICAL_INT;
            }
        }
    }
}
