/*
 * Plain field holder that fastjson fills from the /v1/initial reply: a top-level code and msg,
 * plus a nested result carrying the resolution config, boot image, update info, status and server
 * time.
 */
package com.tortelio.android.Init;

public class InitResult {

    public static class BootImage {
        public String img;
        public String duration;
    }

    public static class Conf {
        public String resolution;
    }

    public static class Update {
        public String up_type;
        public String up_desc;
        public String up_download;
        public String up_to_version;
    }

    public static class Result {
        public Conf conf;
        public BootImage boot_img;
        public Update update;
        public String status;
        /**
         * Read by InitBean as seconds, since it is subtracted from the local time in seconds.
         */
        public long server_time;
        public int code;
    }

    public String code;
    public String msg;

    public Result result;
}
