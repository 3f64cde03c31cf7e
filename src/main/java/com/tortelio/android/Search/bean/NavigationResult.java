/*
 * fastjson model for the channel list. Each channel has an id, a title, normal and selected icons,
 * a SkipInfo and labels. Each label carries its own id, title, type and SkipInfo.
 */
package com.tortelio.android.Search.bean;

import com.tortelio.android.SkipInfo;

import java.util.List;

public class NavigationResult {

    public ResultsEntity results;
    public String status;
    public String status_api;
    public int error_code_api;


    public static class ResultsEntity {
        public String comment;
        /**
         * This can be null when the reply lacks channel_lists_inf.
         */
        public List<ChannelListsInfEntity> channel_lists_inf;

        public static class ChannelListsInfEntity {
            public String selected_icon;
            public List<LabelsEntity> labels;
            public String normal_icon;
            public SkipInfo skip_inf;
            public String channel_id;
            public String channel_title;

            public static class LabelsEntity {
                public int label_id;
                public String label_title;
                public String label_type;
                public SkipInfo skip_inf;
            }
        }
    }
}
