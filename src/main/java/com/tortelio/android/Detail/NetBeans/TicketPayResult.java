/*
 * Holds the payment reply; fastjson fills these fields by matching JSON key names.
 */
package com.tortelio.android.Detail.NetBeans;

public class TicketPayResult {

	public String msg;

	public int error;

	public int original_error;

	public int code;
	
    public String desc;
}
