/*
 * Plain data holder: four display strings default to empty, and two progress ints start at zero.
 */
package com.tortelio.android.Cache.bean;

public class Room {
	public String total = "";
	public String roomShengyu = "";
	public String roomYiyong = "";
	public String roomGreen = "";
	public int mProgress = 0;
	public int mSecondProgress = 0;
}
