/*
 * Holds the status fields parsed from the view-count update reply.
 */
package com.tortelio.android.PostsDetail.NetBeans;

public class UpdatePostViewcountResult {

	public int code;
	public String msg;
	public String status_api;
	public int error_code_api;
}
