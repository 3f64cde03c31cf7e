/*
 * Reply body for the history upload and delete requests.
 */
package com.tortelio.android.History.bean;

public class HisCommentResult {
    public int code;
    public String msg;
    public String status_api;
    public int error_code_api;
}
