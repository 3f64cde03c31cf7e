/*
 * Fastjson target holding the status fields of the delete-comment reply.
 */
package com.tortelio.android.Detail.NetBeans;

public class CommentDeleteResult {
	public int code;
	public String msg;
	public int error_code_api;
	public String status_api;
}
