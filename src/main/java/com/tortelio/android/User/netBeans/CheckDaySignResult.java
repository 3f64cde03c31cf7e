/*
 * Shape of the check-sign reply: top-level status, code and message, plus a nested result whose
 * data carries the isCheckIn flag.
 */
package com.tortelio.android.User.netBeans;

public class CheckDaySignResult {
    public String status_api ;
    public int code ;
    public String msg ;
    public int error_code_api;
    public Result result ;
    public class Result {
        public int code ;
        public String msg ;
        public Data data ;
        public class Data{
            public boolean isCheckIn ;
        }
        public Result(){
            data = new Data() ;
        }
    }
    /**
     * Builds result and its data up front, so result.data.isCheckIn reads false instead of
     * throwing when not yet filled.
     */
    public CheckDaySignResult(){
        result = new Result() ;
    }
}
