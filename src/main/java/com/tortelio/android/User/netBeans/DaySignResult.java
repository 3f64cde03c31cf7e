/*
 * Reply to the daily sign request: status, code and message, plus a nested result with its own
 * code, msg and desc.
 */
package com.tortelio.android.User.netBeans;

public class DaySignResult {
    public String status_api ;
    public int code ;
    public String msg ;
    public int error_code_api;
    public Result result ;
    public class Result {
        public int code ;
        public String msg ;
        public String desc ;
    }
    public DaySignResult(){
        result = new Result() ;
    }
}
