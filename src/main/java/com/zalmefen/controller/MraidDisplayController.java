/*
 * Connects MRAID JavaScript calls from the ad's web view to native Android behaviour. Methods
 * annotated as JavaScript interfaces convert sizes between CSS pixels and device pixels using the
 * density read at construction. They then forward the work to the MraidView or to the renderer
 * held by the ad application context. Shared state is the density, the window manager, an optional
 * maximum size and a configuration broadcast receiver; setMaxSize stores the maximum size, and
 * resize and getMaxSize read it. startConfigurationListener registers that receiver for
 * configuration changes, and stopConfigurationListener or stopAllListeners unregister it.
 */
package com.zalmefen.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.zalmefen.AdApplicationContext;
import com.zalmefen.controller.util.MraidConfigurationBroadcastReceiver;
import com.zalmefen.renderers.mraid.CloseableMraidAdRenderer;
import com.zalmefen.view.MraidView;

import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.common.util.OSCompatibility;
import org.ixvatro.common.util.OSUtils;
import org.ixvatro.common.util.ViewUtils;
import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.events.XYDEvent;

public class MraidDisplayController extends MraidController {

	private static final String LOG_TAG = "MraidDisplayController";
	
	private WindowManager mWindowManager;

	private MraidConfigurationBroadcastReceiver mBroadCastReceiver;

	/**
	 * The flag makes getMaxSize report the screen size until setMaxSize is called. resize skips
	 * its limit check for any non-positive maximum, so the -1 defaults mean no limit. Maximum
	 * sizes are held in device pixels.
	 */
	private boolean bMaxSizeSet = false;
	private int mMaxWidth = -1;
	private int mMaxHeight = -1;
	/** device density **/
	private float mDensity;
	/** originally requested orientation of the hosting activity **/
	private final int mOriginalRequestedOrientation;

	/**
	 * Density is read once from the default display here, so later density changes are not seen.
	 * The original orientation is -1 when the view's context is not an Activity.
	 */
	public MraidDisplayController(MraidView adView, Context context) {
		
		super(adView, context);
		
		DisplayMetrics p = new DisplayMetrics(); 
		mWindowManager =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		mWindowManager.getDefaultDisplay().getMetrics(p);
		mDensity = p.density;
		
		Context viewContext =  mMraidView.getContext();
		mOriginalRequestedOrientation  = (viewContext instanceof Activity)? ((Activity) viewContext).getRequestedOrientation() : -1;
	}
	

	/**
	 * convert dimensions to display density pixels
	 * @param dim
	 * @return
	 */
	private Dimensions getDeviceDimensions(Dimensions dim){

		// Scales CSS pixels to device pixels with truncation: at density 1.5, a width of 101
		// becomes 151.
		dim.width = (int)(dim.width * mDensity);
		dim.height= (int)(dim.height* mDensity);
		dim.x = (int)(dim.x * mDensity);
		dim.y = (int)(dim.y * mDensity);
		//the webview height of expand dimensions is undefined or negative
		if(dim.height<0){
			dim.height =  mMraidView.getHeight(); 
		}
		//the webview width of expand dimensions is undefined or negative
		if(dim.width<0){
			dim.width = mMraidView.getWidth();
		}
		
		int[] webViewlocationInWindow = new int[2];  
		mMraidView.getLocationInWindow(webViewlocationInWindow);  
		if(dim.x<0){
			dim.x = webViewlocationInWindow[0]; 
		}
		
	
		// Requires mContext to be an Activity.
		View content = ((Activity)mContext).findViewById(Window.ID_ANDROID_CONTENT);  
		int top = content.getTop();  
		// The requested y is always replaced, with the web view's window position less the content
		// view's top. For example, a web view at 250 with content top 75 gives y = 175.
		dim.y = webViewlocationInWindow[1]-top;  
		
		return dim;
	}
	
	
    private void setOrientationLockEnabled(boolean b){
    	// not implemented
    }

	@JavascriptInterface
	public void close() {

		Log.i(LOG_TAG, "close");
		((AdApplicationContext) mMraidView.getAdApplicationContext()).mMraidViewRenderer.close();
	}
	
	
	/**
	 * get current MRAID view dimensions
	 * @return
	 */
	public String dimensions(){
		// Edges are relative to the parent and are divided by density with truncation; at density
		// 2, a bottom of 601 reports 300.
		int top = mMraidView.getTop();
		int left = mMraidView.getLeft();
		int right = mMraidView.getRight();
		int bottom = mMraidView.getBottom();
		
		// adapt to display dens
		bottom = (int) (bottom / mDensity);
		top    = (int) (top / mDensity);
		left   = (int) (left / mDensity);
		right  = (int) (right / mDensity);
		
		return "{ \"top\" :" + top + "," +
						"\"left\" :" + left + "," +
						"\"bottom\" :" + bottom  + "," +
						"\"right\" :" + right + "}";
	}
	
	/**
	 * Expands the mraid ad
	 * 
	 * @param expandDimensionStr ad dimensions in DDP
	 * @param urlStr url to replace mraid ad with
	 * @param propertiesStr   dynamic ad properties
	 */
	@JavascriptInterface
	public void expand(String expandDimensionStr, String urlStr, String propertiesStr) {
		
		// Parse and reflection failures are only printed, so the call is dropped without raising
		// an error to the page.
		try {
			
			Dimensions expandDimensions = (Dimensions) getFromJSON(new JSONObject(expandDimensionStr), Dimensions.class);
			ExpandProperties properties = (ExpandProperties) getFromJSON(new JSONObject(propertiesStr), ExpandProperties.class);
			
			//adapt dimensions from CSS pixels to density pixels
			expandDimensions = getDeviceDimensions(expandDimensions);
			
			mMraidView.expand(expandDimensions, urlStr, properties);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Not exposed to JavaScript. Applying custom close first means the renderer's close button
	 * state is set before the expansion, while the orientation lock call does nothing.
	 */
	public void expand(String expandDimensionStr, String urlStr, String propertiesStr, boolean useCustomClose, boolean orientationLockEnabled){
		useCustomClose(useCustomClose);
		setOrientationLockEnabled(orientationLockEnabled);
		expand(expandDimensionStr, urlStr, propertiesStr);
	}

	@JavascriptInterface
	public String getMaxSize() {
		DisplayMetrics outMetrics = OSUtils.getDefaultDisplayMetrics((Activity)mMraidView.getContext());
		// Uses float division and unquoted keys. A max width of 600 at density 2 yields "width:
		// 300.0", so this is a JavaScript literal rather than strict JSON.
		return bMaxSizeSet ? "{ width: "  + (mMaxWidth/outMetrics.density) + ", height: " +  (mMaxHeight/outMetrics.density) + "}" : getScreenSize();
	}

	@JavascriptInterface
	public int getOrientation() {

		int degrees = -1;

		// Any rotation value other than the four constants leaves degrees at -1.
		switch (OSCompatibility.getRotation(mWindowManager.getDefaultDisplay())) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		
		Log.i(LOG_TAG, "getOrientation: " + degrees);
		// Reports the angle counter-clockwise, so ROTATION_90 returns 270, ROTATION_270 returns
		// 90, and 0, 180 and -1 pass through unchanged.
		return degrees > 0 ? 360 - degrees : degrees;
	}

	public Dimensions getScreenDimension(){
		Dimensions size =  new Dimensions(); 
		
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		// adapt to display dens
		size.width  = (int) (metrics.widthPixels / metrics.density);
		size.height =  (int) (metrics.heightPixels / metrics.density);
		
		return size;
	}
	
	/**
	 * Returns an object in the following format:
	 * { width: screenWidthDP, height: screenHeightDP }
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getScreenSize() {
		Dimensions size = getScreenDimension();

		return "{ width: "  + size.width + ", height: " +  size.height + "}";
	}

	@JavascriptInterface
	public String getSize() {
		return mMraidView.getSize();
	}

	@JavascriptInterface
	public void hide() {		
		Log.i(LOG_TAG, "hide");
		((AdApplicationContext) mMraidView.getAdApplicationContext()).mMraidViewRenderer.hide(IOpenAdContants.MessageSender.AD);
	}

	public boolean isVisible() {
		
		// Check to see that the MRAID view has been set to View.VISIBLE
		int visibility = mMraidView.getVisibility();
		// Checks only this view's own visibility flag, not whether its ancestors are shown.
		return (visibility == View.VISIBLE);
	}
	
	// Make sure this method is not a JavaScript method.
	public void logHTML(String html) {
		Log.i(LOG_TAG, html);
	}

	/**
	 * 
	 * @param degrees
	 */
	public void onOrientationChanged(int degrees) {
		
		// Get the js code to fire the orientationChange event
		String injectedJs = "window.mraidview.fireChangeEvent({ screenSize: " +
			getScreenSize() + "});";
		// Screen size and orientation go to the page as two separate change events, with the size
		// event first.
		mMraidView.injectJavaScript(injectedJs);

		injectedJs = "window.mraidview.fireChangeEvent({ orientation: " +
			degrees + "});";
		
		mMraidView.injectJavaScript(injectedJs);
	}


	/**
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void open(String url, boolean showCloseButton, boolean customUI, boolean injectJS) {				
		String oldChar = "::";
		String newChar = "?";
		
		url  = url.replaceFirst(oldChar, newChar);
		newChar = "&";
		url		= url.replace(oldChar, newChar);
		
		if (!URLUtil.isValidUrl(url)) {
			mMraidView.raiseError("Invalid url", "open");
		}
		else{
			// The embedded-browser flag is set only for valid URLs, just before opening.
			mMraidView.setEmebeddedBrowserOpen(true);
			mMraidView.open(url, showCloseButton, customUI, injectJS);
		}
	}

	
	@JavascriptInterface
	public void openMap(String poi, boolean isCompleteUrl) {
		
		mMraidView.openMap(poi, isCompleteUrl);
	}
	

	@JavascriptInterface
	public void pauseVideoAd() {
		// The state is updated before the event is dispatched, so listeners see the paused state;
		// resumeVideoAd mirrors this with the playing state.
		mMraidView.getAdApplicationContext().setVideoState(IOpenAdContants.VideoState.PAUSED);
		mMraidView.getAdApplicationContext().dispatchEvent(new XYDEvent("video_pause"));
	}
	
	@JavascriptInterface
	public void playAudio(String path, boolean autoPlay, boolean startStyleNormal, 
			              boolean stopStyleNormal, boolean pauseStyleNormal, 
			              String stopTimeStr, String stopSizeStr) {
		
		// Invalid paths are reported to the page through raiseError instead of being played.
		if (!URLUtil.isValidUrl(path)) {
			mMraidView.raiseError("Invalid url", "playAudio");
		} else {
			mMraidView.playAudio(path, autoPlay, startStyleNormal, stopStyleNormal, pauseStyleNormal, stopTimeStr, stopSizeStr);
		}
	}
	
	/**
	 * 
	 * @param url
	 * @param rectParams x, y, width and height of the player, or -1 as first value for none
	 */
	@JavascriptInterface
	public void playVideo(String url, boolean audioMuted, boolean autoPlay, boolean controls, boolean loop, int[] rectParams, String startStyle, String stopStyle) {		
		
		Dimensions videoPlayerDimensions = null;
		// Expects at least four entries when the first is not -1. The rectangle then goes through
		// getDeviceDimensions, so its y is replaced by the web view's position.
		if(rectParams[0] != -1){
			videoPlayerDimensions = new Dimensions();
			videoPlayerDimensions.x = rectParams[0];
			videoPlayerDimensions.y = rectParams[1];
			videoPlayerDimensions.width  = rectParams[2];
			videoPlayerDimensions.height = rectParams[3];

			videoPlayerDimensions =  getDeviceDimensions(videoPlayerDimensions);
		}
		
		// Dimension conversion has already run even when the URL turns out to be invalid.
		if (!URLUtil.isValidUrl(url)) {
			mMraidView.raiseError("Invalid url", "playVideo");
		}
		else {
			mMraidView.playVideo(url, audioMuted, autoPlay, controls, loop, videoPlayerDimensions, startStyle, stopStyle);
		}
	}

	/**
	 * 
	 * @param width
	 * @param height
	 */
	@JavascriptInterface
	public void resize(int width, int height) {
		
		// check that both dimensions are within the max
		if (((mMaxHeight > 0) && ((int) (height * mDensity) > mMaxHeight)) ||
		   ((mMaxWidth > 0) && ((int) (width * mDensity) > mMaxWidth))) {
			// The requested size is scaled before the comparison. At density 2 with a max height
			// of 600, a height of 320 scales to 640 and is rejected.
			mMraidView.raiseError("Maximum size exceeded", "resize");
		} else {
			
			width  = (int) (width * mDensity);
			height = (int) (height * mDensity);
						
			CloseableMraidAdRenderer mMraidViewRenderer = ((AdApplicationContext) mMraidView.getAdApplicationContext()).mMraidViewRenderer;
			View rootView = mMraidViewRenderer.getWebView();

			// The renderer receives device pixels, not the CSS values the page passed.
			mMraidViewRenderer.resize(width,height);
		}
	}

	/**
	 * 
	 * @param width
	 * @param height
	 */
	@JavascriptInterface
	public void resize(int width, int height, int x, int y, String stopStyle, boolean startStyle) {
		
		// The x, y and style arguments are ignored, so this behaves exactly like the two-argument
		// resize.
		this.resize(width, height);
	}

	@JavascriptInterface
	public void resumeVideoAd() {
		
		mMraidView.getAdApplicationContext().setVideoState(IOpenAdContants.VideoState.PLAYING);
		mMraidView.getAdApplicationContext().dispatchEvent(new XYDEvent("video_resume"));
	}

	/**
	 * 
	 * @param width
	 * @param height
	 */
	public void setMaxSize(int width, int height) {
		
		// Values are stored as given, in device pixels. The flag is set even for non-positive
		// values, which getMaxSize then reports but resize does not enforce.
		bMaxSizeSet = true;
		mMaxWidth = width;
		mMaxHeight = height;
	}

	@JavascriptInterface
	public void show() {
		Log.i(LOG_TAG, "show");

		((AdApplicationContext) mMraidView.getAdApplicationContext()).mMraidViewRenderer.show(IOpenAdContants.MessageSender.AD);
	}

	public  void startConfigurationListener(){

		try {
			//Register the broadcast receiver
			if(mBroadCastReceiver == null){ 
				// The receiver is created once and reused, but each call registers it again.
				mBroadCastReceiver = new MraidConfigurationBroadcastReceiver(this);
			}
			final IntentFilter mraidConfigIntentFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
			mContext.registerReceiver(mBroadCastReceiver, mraidConfigIntentFilter);
		}
		catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	@Override
	public void stopAllListeners() {
		// Dropping the reference after unregistering makes the next start build a fresh receiver.
		stopConfigurationListener();	
		mBroadCastReceiver = null;
	}
	
	public void stopConfigurationListener(){
		
		try{
			// Unregistering a receiver that is null or not registered throws, and this catch
			// silently ignores it.
			mContext.unregisterReceiver(mBroadCastReceiver);
		}
		catch(Exception e){
			// if cannot find the recevier do nothing
		}
	}

	@JavascriptInterface
	public void useCustomClose(boolean b) {

		// Called by the page and by the five-argument expand. Passing true hides the renderer's
		// close button, and passing false shows it.
		CloseableMraidAdRenderer mMraidViewRenderer = ((AdApplicationContext) mMraidView.getAdApplicationContext()).mMraidViewRenderer;
		mMraidViewRenderer.hideCloseButton(b);
		View rootView = mMraidViewRenderer.getWebView();

		// software rendering while the renderer's close button is shown
		final int newLayerType = b ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE;
		ViewUtils.setLayerType(rootView, newLayerType, null);
	}
}
