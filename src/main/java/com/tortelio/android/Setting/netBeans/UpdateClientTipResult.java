/*
 * Holds the parsed update-tip reply, with API status fields at the top level and the update
 * details in the nested Data object.
 */
package com.tortelio.android.Setting.netBeans;

public class UpdateClientTipResult {

    /**
     * Starts as an empty Data, so a reply without a data key still leaves a non-null object to
     * read.
     */
    public Data data=new Data();
    public String status_api;
    public int error_code_api;
    public String wiki;

    public class Data{

        public String desc;
        public String update_to_version;
        public String download_url;
        public String update_type;
        public String title;
        public boolean is_update;
    }



}
