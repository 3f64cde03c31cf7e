/*
 * Extends the shared event dispatcher so listeners can register on it, and defines the
 * EVENT_REQUEST_RESLOVED event name. The constructor takes an activity, a sandbox flag, a unit id,
 * an app code, settings and URLs.
 */
package com.zalmefen;

import android.app.Activity;

import org.ixvatro.events.IXYDEventDispatcher;
import org.ixvatro.events.XYDEventDispatcher;

public class XLiveAdManager 
extends XYDEventDispatcher 
implements IXYDEventDispatcher
{

	public XAdManagerContext mAdManagerContext;
	public static final String EVENT_REQUEST_RESLOVED = "XAdManager.EVENT_REQUEST_RESLOVED";
	public XLiveAdManager(Activity activity, Boolean sandbox, int adUnitId, 
			String adAppCode, String automationSettings, String contentUrl, String adTagUrl) 
	{
	}
	
	public void submitRequest()
	{
	}

	private void doLiveAdsRequest()
	{
	}
	
	public void pauseContentVideoDownload()
	{
	}
	
	public void beginContentVideoDownload()
	{
	}
	    
}
