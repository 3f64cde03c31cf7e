/*
 * Reply to a system-message delete; only code and msg are mapped.
 */
package com.tortelio.android.MessageManagerCenter.netBeans;

/**<br>
 * {<br>
 * 		msg:"OK"<br>
 * 		code:0<br>
 * }
 */
public class SystemDeleteResult {
	public String msg;
	public int code;
}
