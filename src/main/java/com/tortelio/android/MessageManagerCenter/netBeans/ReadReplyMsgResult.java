/*
 * Reply to the mark-read call; the adapter treats code 0 as success and does not read msg.
 */
package com.tortelio.android.MessageManagerCenter.netBeans;

/**
 * {<br>
 *     "msg": "OK",<br>
 *     "code": 0<br>
 * }<br>
 */
public class ReadReplyMsgResult {
	public String msg;
	public int code;
}
