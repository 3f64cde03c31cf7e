/*
 * Holds the reply of the share-count request; fastjson fills msg from the JSON.
 */
package com.tortelio.android.Share.NetBean;

public class ShareStatisticsBeanResult {
	
	public String msg;
	
}
