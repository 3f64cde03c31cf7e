/*
 * Holds only the status fields of the delete reply, which fastjson fills from matching keys.
 */
package com.tortelio.android.PostsDetail.NetBeans;

public class DeleteCommentResult {
    public String status_api;
    public int code;
    public String msg;
    public int error_code_api;
}
