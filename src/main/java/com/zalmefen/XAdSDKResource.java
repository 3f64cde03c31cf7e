/*
 * Holds integer resource ids. Only video_close has a default, the platform ic_delete icon; the
 * others stay 0 until set. load() needs an instance to have been set.
 */
package com.zalmefen;

public class XAdSDKResource {
	public int ad_close;
	public int browser_bkgrnd;
	public int browser_close;
	public int browser_refresh;
	public int browser_leftarrow;
	public int browser_rightarrow;
	public int browser_unleftarrow;
	public int browser_unrightarrow;
	public int video_close = android.R.drawable.ic_delete;
	public int ad_mini;
}
