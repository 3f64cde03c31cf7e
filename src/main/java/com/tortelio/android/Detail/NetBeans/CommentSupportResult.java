/*
 * Fastjson target holding only the status fields of the vote reply.
 */
package com.tortelio.android.Detail.NetBeans;

public class CommentSupportResult {

	public int error_code_api;
	public String status_api;
	public int code;
	public String msg;
	
}
