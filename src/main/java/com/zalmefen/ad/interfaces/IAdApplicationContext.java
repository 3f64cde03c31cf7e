package com.zalmefen.ad.interfaces;

import android.app.Activity;
import android.location.Location;
import android.widget.RelativeLayout;

import com.zalmefen.XAdSDKResource;
import com.zalmefen.view.MraidView;

import java.util.Map;

import org.json.JSONObject;
import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.events.IXYDEventDispatcher;

/**
 * An interface on AdApplicationContext.<br/>
 * It stores the information of the ad running environment,
 * the information includes running parameters, configuration parameters & the parameters 
 * which parsed from ad data. Besides, it also controls the ad lifecycle. <br/>
 * 
 * The ad running parameters stores a set predefined interne running status, such as 
 * the video state, the webview, the activity etc.<br/>
 * 
 * The configuration parameters stores the runtime parameters & user defined parameters from 
 * application side, such as the ad timeout. <br/>
 * 
 * The ad parameters stores the ad details on running time.<br/>
 * 
 */
public interface IAdApplicationContext extends IXYDEventDispatcher {
	
	/**
	 * Event type strings; listeners compare against these exact values, so changing one breaks
	 * matching.
	 */
	public static final String AD_ERROR = "ad_error";
	public static final String VIDEO_RESUME = "video_resume";
	public static final String VIDEO_PAUSE = "video_pause";
	public static final String AD_CLOSE = "ad_close";
	public static final String AD_PREPARED = "ad_prepared";
	/**
	 * The constant name and its string value differ; dispatch uses the string "ad_stop".
	 */
	public static final String AD_STOPED = "ad_stop";
	public static final String AD_VIEW_MODE_CHANGE = "ad_view_mode_change";
	
	public XAdSDKResource getXAdSDKResource();
	
	/**
	 * Gets current SDK version string.
	 * 
	 * @return Returns current SDK version string.
	 */
	public String getVerion();
	
	/**
	 * Set ad timeout
	 * @param timeout
	 */
	public void setTimeout(int timeout);

	public int getTimeout();
	
	/**
	 * Gets access to all parameters from ad server.<br/>
	 * 
	 * @return Returns all parameters from ad server
	 */
	public IAdDataVO getAdData();
	
	/**
	 * Gets the application side profile, this profile is composed by multiple identity values 
	 * such as login user id, user's interest tags etc.
	 * 
	 * @return Returns the app profile set by application.
	 */
	public Map<String, Object> getAppProfile();
		
	/**
	 * 
	 * @return Returns current video state
	 */
	public IOpenAdContants.VideoState getVideoState();	
	
	/**
	 * Duration and playhead are doubles, so fractional values are kept.
	 */
	public void setVideoAdDuration(double duration);
	
	public void setVideoAdPlayheadTime(double time);
	
	/**
	 * 
	 * @return Could be NULL
	 */
	public Location getLocation();
	
	/**
	 * 
	 * @return ad manager
	 */
	public IAdManager getAdManager();
	
	/**
	 * Callers must handle the checked exception declared here.
	 */
	public void load() throws Exception;
	
	/**
	 * The container holds the HTML5 ad view; getter and setter share the same stored container.
	 */
	public RelativeLayout getWMHtml5AdViewContainer();
	
	public void setWMHtml5AdViewContainer(RelativeLayout container);
	
	/**
	 * 
	 * @param activity Application activity instance, application should set correct activity instance.
	 */
	public void setActivity(Activity activity);
	
	public Activity getActivity();
	
	/**
	 * Returns an MraidView, the web view used for ad content.
	 */
	public MraidView getWebView();
	
	public void setVideoState(IOpenAdContants.VideoState state);
	
	public void setXAdSDKResource(XAdSDKResource sdkOptions);
	
	/**
	 * A request to close the ad.
	 */
	public void hide();
	
	/**
	 * Counterpart to hide, which requests closing the ad.
	 */
	public void show();

	/**
	 * 
	 * @param adData All ad data Json object
	 */
	public void setAdData(JSONObject adData);
	
	/**
	 * 
	 * @param profile A profile generated from multiple identity values,  
	 * e.g. login user id/user segmentation, etc.
	 */
	public void setAppProfile(Map<String, Object> profile);

	/**
	 * Lifecycle hooks meant to be forwarded from the host activity.
	 */
	public void onPause();

	public void onResume();

	public void onStart();
	
	public void onRestart();
	
}
