/*
 * Send-SMS reply. Unlike the other results, error_code_api and code are strings and data is a
 * single boolean.
 */
package com.tortelio.android.User.netBeans;

public class SendSMSResult {
    public String status_api ;
    public String error_code_api ;
    public String code ;
    public String msg ;
    public boolean data ;
}
