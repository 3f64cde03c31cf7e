/*
 * Keeps one manager per process that loads a cached native ad server response from disk, refreshes
 * it from the ad server, downloads creative assets in batches and serves preroll, pauseroll and
 * display ads from the cached package. startNativeAdServer runs readNativeAdResponse and
 * clearNativeAds on a worker thread. startDownloadingRequest then hands the package to
 * BatchNativeAPIAdServerProxy, whose events start XBatchAdCreativeAssetDownloader, whose events in
 * turn save the package and fire NATIVE_AD_SERVER_START_SUCCESS. mState and mAllowNativeAdServing
 * are written by these listeners and threads and read by the ad getters, which return null while
 * serving is off. setContentPath should come before setApplicationContext and startNativeAdServer,
 * since it fills the file paths both of them read.
 */
package com.zalmefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalmefen.ad.cfg.XAdSDKConf;
import com.zalmefen.download.XBatchAdCreativeAssetDownloader;
import com.zalmefen.events.XAdVPAIDAdEvent;
import com.zalmefen.proxy.BatchNativeAPIAdServerProxy;
import com.zalmefen.tracking.ReportManager;
import com.zalmefen.vo.XAdHttpTracking;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;
import com.zalmefen.vo.XNativeAdResponsePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.common.util.FileSystemUtils;
import org.ixvatro.common.util.FileUtils;
import org.ixvatro.common.util.JsonPrettyPrinter;
import org.ixvatro.common.util.StringUtils;
import org.ixvatro.common.util.URIUtil;
import org.ixvatro.common.util.Utils;
import org.ixvatro.common.util.XFSDescriptor;
import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.constants.IOpenAdEnum;
import org.ixvatro.controller.BasicNetworkBroadcastReceiver;
import org.ixvatro.controller.BasicNetworkController;
import org.ixvatro.events.IXYDEvent;
import org.ixvatro.events.IXYDEventDispatcher;
import org.ixvatro.events.IXYDEventListener;
import org.ixvatro.events.OpenAdNetworkEvent;
import org.ixvatro.events.XYDEvent;
import org.ixvatro.events.XYDEventDispatcher;
import org.ixvatro.gemo.CGSize;

/**
 * Extends XYDEventDispatcher so callers can listen for NATIVE_AD_SERVER_START_SUCCESS and for the
 * ad events fired by the slot tracking methods.
 */
public class XNativeAdManager extends XYDEventDispatcher implements IXYDEventDispatcher
{
    private static final String TAG = "XNativeAdManager";
    public static final int MIN_FREE_SIZE = 500;
	public static final int MAX_NATIVE_VIDEO_AD_NUM = 10;
    /**
     * readNativeAdResponse builds one XNativeAdResponse per entry in this order, and stops at the
     * first slot whose key is missing, so the package list can hold fewer than three responses.
     */
    public static final IOpenAdContants.AdSlotType[] SUPPORTED_AD_SLOT_TYPES = {IOpenAdContants.AdSlotType.DISPLAY, IOpenAdContants.AdSlotType.PREROLL, IOpenAdContants.AdSlotType.PAUSEROLL};
    /**
     * The constructor stores a copy of this object for every AdSlotType, so mNativeASData holds it
     * until a stored response is parsed.
     */
    public static final String DEFAULT_RESPONSE_ERR = "{'status':'failed','code':400,'desc':'default native response'}";
    /**
     * Used in place of the stored file when its trimmed text is no longer than this string; an
     * empty file therefore yields three slots with empty VAL arrays.
     */
    public static final String DEFAULT_NATIVE_AS_RESPONSE_OK = "{'preroll': {'P': '7','VAL': []},'pauseroll': {'P': '10','VAL': []},'display': {'P': '12','VAL': []} }";
    public static final String NATIVE_AD_SERVER_START_SUCCESS = "NATIVE_AD_SERVER_START_SUCCESS";
    public static final String NATIVE_AD_SERVER_START_FAILED = "NATIVE_AD_SERVER_START_FAILED";
    /**
     * Created lazily by the first getInstance call.
     */
    private static XNativeAdManager theInstance = null;
    /**
     * Shared settings and file paths filled by the setters below and passed to the proxy, the
     * downloader and each XNativeAdResponse.
     */
    public XAdManagerContext managerContext = new XAdManagerContext();
    private BatchNativeAPIAdServerProxy mBatchNativeAPIAdServerProxy;
    private JSONObject mNativeASData = new JSONObject();
    /**
     * Stays null until readNativeAdResponse runs on the start worker thread, which is why the ad
     * getters and refreshNativeAdServer check for null.
     */
    private XNativeAdResponsePackage mNativeAdResponsePKG;
    /**
     * Created once, by the first setApplicationContext call; startDownloadingRequest treats a null
     * value as no refresh allowed.
     */
    AdUpdateIndictor mAdUpdateIndictor;
    private XNativeAdManagerState mState = XNativeAdManagerState.UNKNOWN;
    /**
     * Gate read by the ad getters; it is set from the start thread, the proxy and downloader
     * callbacks and the refresh threads, hence an AtomicBoolean.
     */
    private AtomicBoolean mAllowNativeAdServing;
    /**
     * Stores the time of the last ad server request that fired HTTP, in a private preference file.
     */
    class AdUpdateIndictor {
    	private final String SHARED_PREFERENCES_NAME = "ad_caching_flag";
    	private final static String KEY_AD_UPDATE_TIME = "__ad_update_time__master";
    	private final static String TAG = "AdUpdateIndictor";
    	private SharedPreferences mSharedPreferences;
    	private long adUpdateTime;
    	public AdUpdateIndictor(Context context)
    	{
    		mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    		mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    		// Long.MIN_VALUE marks a time never stored. The field is read only here;
    		// refershCachingTimestamp updates the preference but not this field.
    		adUpdateTime = mSharedPreferences.getLong(KEY_AD_UPDATE_TIME, Long.MIN_VALUE);
    		Log.i(TAG, "adUpdateTime="+adUpdateTime);
    	}
    	
    	/**
    	 * Only logs the stored time on each preference change.
    	 */
    	private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener()
    	{
    		@Override
    		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    		{
    			Log.i(TAG, key+"--xx--"+mSharedPreferences.getLong(KEY_AD_UPDATE_TIME, Long.MIN_VALUE));
    		}
    	};
    	
    	// The expiry checks are computed but refreshing is always allowed.
    	public Boolean allowRefreshCaching()
    	{
    		Boolean dayExpired = false;
    		Boolean miniteExpired = false;
    		
    		// Elapsed seconds since the stored update time. With mockInterval 30 and 45 s elapsed,
    		// dayExpired is true; without a mock interval the thresholds are 86400 s for a day and
    		// 120 s for two minutes.
    		long timesec = (System.currentTimeMillis() - adUpdateTime)/1000;
    		
    		if(managerContext.mockInterval>0)
    		{
    			dayExpired = (timesec > managerContext.mockInterval);
    		}else
    		{
    			dayExpired = (timesec >= 60*60*24);
    			miniteExpired = (timesec >= 60*2);
    		}
    		
    		return true;
    	}
    	
    	/**
    	 * Called when a successful ad server request fired HTTP; commit writes the new time before
    	 * returning.
    	 */
    	public void refershCachingTimestamp()
    	{
    		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
    		mEditor.putLong(KEY_AD_UPDATE_TIME, System.currentTimeMillis());
    		mEditor.commit();
    	}
    }
	
    /**
     * Stages of the start, request and download flow; mState moves through them as the listeners
     * fire.
     */
    public static enum XNativeAdManagerState implements IOpenAdEnum{
    	UNKNOWN("unknown"), AD_SERVER_START("ad_server_start"), AD_SERVER_STARTED("ad_server_started"), AD_SERVER_REQUESTING("ad_server_requesting"), AD_SERVER_REQUEST_ERROR("request_error"), AD_SERVER_REQUEST_SUCCESS("request_complete"), ASSET_DOWNLOAD_START("asset_download_start"), ASSET_DOWNLOAD_IN_PROGRESS("asset_download_in_progress"), ASSET_DOWNLOAD_PAUSED("asset_download_paused"), ASSET_DOWNLOAD_PENDING("asset_download_pending"), ASSET_DOWNLOAD_SUCCESS("asset_download_success"), NATIVE_DB_REFRESH_SUCCESS("native_db_refresh_success");
        private final String value;
        
        private XNativeAdManagerState(String value) {
        	this.value = value;
        }
        
        /**
         * True only for AD_SERVER_STARTED and ASSET_DOWNLOAD_SUCCESS.
         */
        public Boolean allowRequestAdServer() {
        	return ((this==AD_SERVER_STARTED) || (this==ASSET_DOWNLOAD_SUCCESS));
        }

		@Override
		public String getValue() {
			return value;
		}
		
        /**
         * Matches the lower-case values, not the constant names, so "request_error" gives
         * AD_SERVER_REQUEST_ERROR. Unknown or null input returns null, because
         * equalsIgnoreCase(null) is false.
         */
        public static XNativeAdManagerState parse(String value) {
            XNativeAdManagerState result = null;
            for (XNativeAdManagerState item : XNativeAdManagerState.values()) {
                if (item.getValue().equalsIgnoreCase(value)) {
                    result = item;
                    break;
                }
            }
            return result;
        }
    }

	private BasicNetworkController mNetworkController;
	private XBatchAdCreativeAssetDownloader mBatchAdCreativeAssetDownloader;
	/**
	 * Registered for BATCH_JOB_STARTED, SINGLE_JOB_COMPLETED and BATCH_JOB_COMPLETED on each new
	 * downloader. Every event first sets ASSET_DOWNLOAD_IN_PROGRESS, and BATCH_JOB_COMPLETED then
	 * overwrites it.
	 */
	private IXYDEventListener batchDownloadEventListener = new IXYDEventListener()
	{
		@Override
		public void run(IXYDEvent event) 
		{
			mState = XNativeAdManagerState.ASSET_DOWNLOAD_IN_PROGRESS;
			XBatchAdCreativeAssetDownloader.InnerEvent ie = (XBatchAdCreativeAssetDownloader.InnerEvent) event;
			// Left empty when the event carries no ad instance, so the log line shows only the
			// type.
			String iestr = ie.adInstance==null?"":", isCompleted="+ie.success+", ie="+ie.adInstance.creativeID+", url="+ie.adInstance.creativeRemoteURL;
			Log.i(TAG, "type="+event.getType()+iestr);
			if("BATCH_JOB_STARTED".equalsIgnoreCase(ie.getType()))
			{
				Log.i(TAG, "batchDownloadEventListener, "+ie.getType()+", set mAllowNativeAdServing as false");
				mAllowNativeAdServing.set(false);
			}
			
			if("SINGLE_JOB_COMPLETED".equalsIgnoreCase(ie.getType()))
			{
				// Makes the ad's response re-filter its ads each time one creative finishes
				// downloading; this branch reads adInstance without a null check.
				ie.adInstance.getXAdResponse().refreshFiltedAds();
			}
			
			if("BATCH_JOB_COMPLETED".equalsIgnoreCase(ie.getType()))
			{
				Log.i(TAG, "batchDownloadEventListener, "+ie.getType()+", set mAllowNativeAdServing as false");
				mAllowNativeAdServing.set(false);
				
				// A failed batch leaves the state at ASSET_DOWNLOAD_PENDING, which
				// networkStatusListener resumes when WIFI returns and pauses on other networks.
				mState = ie.success?XNativeAdManagerState.ASSET_DOWNLOAD_SUCCESS:XNativeAdManagerState.ASSET_DOWNLOAD_PENDING;
				Log.i(TAG, JsonPrettyPrinter.prettyPrintJson(mNativeAdResponsePKG.toTestNativeJSONObject().toString()));
				
				Log.i(TAG, "xcost batchDownloadEventListener isWIFI="+(IOpenAdContants.NetworkType.WIFI==Utils.getNetworkTypeEnum(managerContext.mApplicationContext)));
				// startTime is reset here so costTime measures from batch completion to the end of
				// the save. refreshNativeAdServer(true, true) then turns serving on and dispatches
				// the start success event.
				startTime = System.currentTimeMillis();
				refreshNativeAdServer(true, true);
			}
		}
	};

	private long startTime = 0;
	/**
	 * Attached to the network controller built in the request-done path. On WIFI it resumes a
	 * PENDING or PAUSED download; on other networks it pauses only when PENDING, so
	 * ASSET_DOWNLOAD_IN_PROGRESS is left running.
	 */
	private IXYDEventListener networkStatusListener = new IXYDEventListener()
	{
		@Override
		public void run(IXYDEvent event) 
		{
			IOpenAdContants.NetworkType networkStatus = ((OpenAdNetworkEvent) event).getNetworkType();
			XNativeAdManagerState adsdkState = getInstance().getState();
			if (networkStatus == IOpenAdContants.NetworkType.WIFI) 
			{
				if ((adsdkState == XNativeAdManagerState.ASSET_DOWNLOAD_PENDING) || (adsdkState == XNativeAdManagerState.ASSET_DOWNLOAD_PAUSED)) 
				{
					getInstance().resumeDownloading();
				}
			} else {
				if (adsdkState == XNativeAdManagerState.ASSET_DOWNLOAD_PENDING) 
				{
					getInstance().pauseDownloading();
				}
			}
		}
	};

	/**
	 * Handles the proxy's request start and done events. An error, or a success that fired no HTTP
	 * request, turns serving on and still dispatches NATIVE_AD_SERVER_START_SUCCESS, so callers
	 * serve the cached ads.
	 */
	private IXYDEventListener batchAPIProxyASRequestListener = new IXYDEventListener() 
	{
		@Override
		public void run(IXYDEvent event) 
		{
			BatchNativeAPIAdServerProxy.InnerEvent ie = (BatchNativeAPIAdServerProxy.InnerEvent) event;
			BatchNativeAPIAdServerProxy proxy = (BatchNativeAPIAdServerProxy)ie.getTarget();

			if("EVENT_BATCH_REQUEST_START".equals(ie.getType()))
			{
				Log.i(TAG, "batchAPIProxyASRequestListener EVENT_BATCH_REQUEST_START set mAllowNativeAdServing as true");
				mAllowNativeAdServing.set(false);
				XNativeAdManager.getInstance().mState = XNativeAdManagerState.AD_SERVER_REQUESTING;
			}
			
			if("EVENT_BATCH_REQUEST_DONE".equals(ie.getType()))
			{
				mState = ie.success?XNativeAdManagerState.AD_SERVER_REQUEST_SUCCESS:XNativeAdManagerState.AD_SERVER_REQUEST_ERROR;
				if(mState == XNativeAdManagerState.AD_SERVER_REQUEST_ERROR)
				{
					Log.i(TAG, "batchAPIProxyASRequestListener REQUEST_ERROR set mAllowNativeAdServing as true");
					mAllowNativeAdServing.set(true);
					dispatchEvent(new XYDEvent(NATIVE_AD_SERVER_START_SUCCESS));
				}else
				{
					if(ie.isHttpRequestingFired)
					{
						// The controller is built once and kept across requests until
						// stopNetworkListener clears it.
						if(mNetworkController == null)
						{
							mNetworkController = new BasicNetworkController(managerContext.mApplicationContext);
							mNetworkController.setNetworkBroadcastReceiver(new BasicNetworkBroadcastReceiver(mNetworkController));
							mNetworkController.addEventListener("NetworkChanged", networkStatusListener);
							mNetworkController.startNetworkListener();
						}
						mAdUpdateIndictor.refershCachingTimestamp();
						mState = XNativeAdManagerState.ASSET_DOWNLOAD_START;
						// Saves the updated package before downloading begins, without changing
						// the serving flag.
						refreshNativeAdServer(false, false);
						
						// A new downloader is built on each successful HTTP request and holds the
						// current package.
						mBatchAdCreativeAssetDownloader = new XBatchAdCreativeAssetDownloader(managerContext.mApplicationContext, mNativeAdResponsePKG);
						mBatchAdCreativeAssetDownloader.addEventListener("BATCH_JOB_STARTED", batchDownloadEventListener);
						mBatchAdCreativeAssetDownloader.addEventListener("SINGLE_JOB_COMPLETED", batchDownloadEventListener);
						mBatchAdCreativeAssetDownloader.addEventListener("BATCH_JOB_COMPLETED", batchDownloadEventListener);
						// If pauseDownloading ran earlier, the downloader is created but waits for
						// resumeDownloading.
						if(!forcePuaseDownloading.get())
						{
							mBatchAdCreativeAssetDownloader.resume();
						}
						
					}else
					{
						Log.i(TAG, "batchAPIProxyASRequestListener HttpRequestingFired not fired, set mAllowNativeAdServing as true");
						mAllowNativeAdServing.set(true);
						dispatchEvent(new XYDEvent(NATIVE_AD_SERVER_START_SUCCESS));
					}
				}
			}
		}
	};

	/**
	 * Stays -1 until the first refresh thread finishes. startTime stays 0 until a batch download
	 * completes, so a value written before that equals the current time in milliseconds.
	 */
	public long costTime = -1;
	/**
	 * Lets startDownloadingRequest run its body at most once per instance.
	 */
	private Boolean isStartDownloadingRequestFired = false;
	/**
	 * Set by pauseDownloading and cleared by resumeDownloading; it decides whether a newly built
	 * downloader is resumed.
	 */
	private AtomicBoolean forcePuaseDownloading = new AtomicBoolean();
    public static XNativeAdManager getInstance()
    {
        if( theInstance == null )
        {
            theInstance = new XNativeAdManager();
        }
        return theInstance;
    }
    
    /**
     * Reads the stored response, with the default text used for short or empty files. If parsing
     * fails, mNativeASData keeps its earlier content; its slot objects are then looked up by
     * getValue and cast to JSONObject. A package is always built, even from an empty list.
     */
    private void readNativeAdResponse() 
    {
    	String nativeAS = FileUtils.readFile2String(managerContext.mNativeASResponsePath, true);
    	nativeAS = (nativeAS.trim().length()<=DEFAULT_NATIVE_AS_RESPONSE_OK.length())?DEFAULT_NATIVE_AS_RESPONSE_OK:nativeAS;
	
        try {
			mNativeASData = new JSONObject(nativeAS);
		} catch (JSONException e) 
		{
            Log.i(TAG, e.getMessage());
		}
        
        List<XNativeAdResponse> responseList = new ArrayList<XNativeAdResponse>();
        try
        {
            for (int i=0; i<SUPPORTED_AD_SLOT_TYPES.length; i++)
            {
                IOpenAdContants.AdSlotType adslotType = SUPPORTED_AD_SLOT_TYPES[i];
                JSONObject allAds = (JSONObject) mNativeASData.get(adslotType.getValue());
                responseList.add(new XNativeAdResponse(managerContext, allAds, true));
            }
        } catch(JSONException e)
        {
            Log.i(TAG, e.getMessage());
        }
        mNativeAdResponsePKG = new XNativeAdResponsePackage(responseList);
        
        Log.i(TAG, "mNativeAdResponsePKG="+mNativeAdResponsePKG);
    }

    /**
     * Does nothing while the package is null. Otherwise a new thread serializes the package,
     * pretty-printed when the mock format flag is set, and writes it to the response file. The
     * lock on the manager keeps concurrent refreshes from interleaving writes, and the serving
     * flags are applied after the lock is released.
     */
    private void refreshNativeAdServer(final Boolean forceAllowNativeServing, final Boolean forceDispatchAdServingSuccess) 
    {
    	if(mNativeAdResponsePKG!=null)
    	{
    		new Thread(new Runnable() {
    			public void run() {
    				synchronized (XNativeAdManager.this) {
    				String str = mNativeAdResponsePKG.toNativeJSONObject().toString();
    				str = managerContext.mock_FORMAT_NATIVE_RESPONSE?JsonPrettyPrinter.prettyPrintJson(str):str;
    				// The write result is ignored; the flags and costTime are updated either way.
    				if(!FileUtils.writeString2File(managerContext.mNativeASResponsePath, str, false)) {}
    				}
    				forceAllowNativeServing(forceAllowNativeServing, forceDispatchAdServingSuccess);

					Log.i(TAG, "xcost time="+(System.currentTimeMillis()-startTime)+"ms, "+((System.currentTimeMillis()-startTime)/1000)+"s");
					costTime = System.currentTimeMillis()-startTime;
    			}
    		}).start();
    	}
    }
    
    /**
     * With (false, false) nothing changes. Either true argument turns serving on; only the second
     * also dispatches NATIVE_AD_SERVER_START_SUCCESS.
     */
    private void forceAllowNativeServing(Boolean forceAllowNativeServing, Boolean forceDispatchAdServingSuccess)
    {
    	if(forceAllowNativeServing)
    	{
    		Log.i(TAG, "refreshNativeAdServer set mAllowNativeAdServing as true");
    		mAllowNativeAdServing.set(forceAllowNativeServing);
    	}
    	
    	if(forceDispatchAdServingSuccess)
    	{
    		Log.i(TAG, "refreshNativeAdServer forceDispatchAdServingSuccess, set mAllowNativeAdServing as true");
    		mAllowNativeAdServing.set(true);
    		dispatchEvent(new XYDEvent(NATIVE_AD_SERVER_START_SUCCESS));
    	}
    }
    
    public XNativeAdManagerState getState() {
        return mState;
    }

	/**
	 * Private so getInstance is the only way to build one. Serving starts allowed, and every slot
	 * type gets a default error object keyed by getStringCode.
	 */
	private XNativeAdManager() 
	{
		Log.i(TAG, "new XNativeAdManager, set mAllowNativeAdServing as true");
		mAllowNativeAdServing = new AtomicBoolean(true);
		try {
			for (IOpenAdContants.AdSlotType adslotType : IOpenAdContants.AdSlotType.values()) {
				mNativeASData.put(adslotType.getStringCode(), new JSONObject(DEFAULT_RESPONSE_ERR));
			}
		} catch (JSONException e) {
			// exception here will not happen
		}
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Syncs the local tracking report file whenever the host stops.
	 */
	public void onStop() {
		ReportManager.getInstance().rsyncLocalFile();
	}

	public void onRestart() {
	}

	/**
	 * Releases the network controller and its listeners.
	 */
	public void onDestory() {
		stopNetworkListener();
	}
	
	/**
	 * Only the first call creates the update indicator, so later contexts replace
	 * managerContext.mApplicationContext but not the preference store. ReportManager receives the
	 * tracking path set by setContentPath, which is null if that setter has not run.
	 */
	public void setApplicationContext(Context context)
	{
		if(mAdUpdateIndictor == null)
		{
			mAdUpdateIndictor = new AdUpdateIndictor(context);
		}
		managerContext.mApplicationContext = context;
		ReportManager.getInstance().init(context, managerContext.mNativeTrackingPath, 2000, 2000, 1);
	}
	
	public void setContentPath(String nativeAdContentPath)
	{
        // A slash is appended unless StringUtils.n2last(path, 1) already equals "/". The response
        // and tracking file names are then joined directly onto the folder path.
        nativeAdContentPath = ("/".equalsIgnoreCase(StringUtils.n2last(nativeAdContentPath, 1)))?nativeAdContentPath:nativeAdContentPath+"/";
		managerContext.mNativeAdAssetsFolderPath = nativeAdContentPath;
		managerContext.mNativeASResponsePath = nativeAdContentPath+"native_adserver.json";
		managerContext.mNativeTrackingPath = nativeAdContentPath+"native_report.txt";
	}
	
	public String getNativeAdAssetFolderPath()
	{
		return managerContext.mNativeAdAssetsFolderPath;
	}
	
	public void setOpenUDID(String OpenUDID)
	{
		// A null id is stored as an empty string.
		OpenUDID = (OpenUDID==null)?"":OpenUDID;
		managerContext.mOpenUDID = OpenUDID;
	}
	
	public void setPID(String pid)
	{
		managerContext.pid = pid;
	}
	
	public void setSite(String site)
	{
		managerContext.site = site;
	}
	
	public void setRST(String rst)
	{
		// Null and "m3u8", in any case, are both stored as null; any other value is kept as given.
		rst = (rst == null)?null:(("m3u8".equalsIgnoreCase(rst))?null:rst);
		managerContext.rst = rst;
	}
	
	public void setAppVersion(String avs)
	{
		managerContext.avs = avs;
	}
	
	public void setScreenSize(int width, int height)
	{
		managerContext.mScreenSize = new CGSize(width,height);
	}
	
	public void setScreenDensity(int density)
	{
		managerContext.mScreenDensity = density;
	}
	
	public void setVideoDuration(int duration)
	{
		managerContext.videoDuration = duration;
	}
	
	public void setUserAgent(final String userAgent) {
		managerContext.userAgent = userAgent;
	}

	public void setCookie(final String cookie) {
		managerContext.cookie = cookie;
	}
	
	public void setPrerollMockAdServer(String prerollMockAdServer)
	{
		managerContext.prerollMockAdServer = prerollMockAdServer;
	}
	
	public void setPauserollMockAdServer(String pauserollMockAdServer)
	{
		managerContext.pauserollMockAdServer = pauserollMockAdServer;
	}
	
	public void setDisplayMockAdServer(String displayMockAdServer)
	{
		managerContext.displayMockAdServer = displayMockAdServer;
	}
	
	public void mockATMPath(String mockATMPath)
	{
		managerContext.mockFolderName = mockATMPath;
	}
	
	public void setMock_FORMAT_NATIVE_RESPONSE(Boolean mock_FORMAT_NATIVE_RESPONSE)
	{
		managerContext.mock_FORMAT_NATIVE_RESPONSE = mock_FORMAT_NATIVE_RESPONSE;
	}
	
	/**
	 * A value above zero replaces the one-day threshold in allowRefreshCaching with this many
	 * seconds.
	 */
	public void setMockAdInterval(long interval)
	{
		managerContext.mockInterval = interval;
	}
	
	/**
	 * The limit compared with the count of cached video creatives in startNativeAdServer.
	 */
	public void setMock_MAX_NATIVE_VIDEO_AD_NUM(int mock_MAX_NATIVE_VIDEO_AD_NUM)
	{
		managerContext.mock_MAX_NATIVE_VIDEO_AD_NUM = mock_MAX_NATIVE_VIDEO_AD_NUM;
	}
	
	/**
	 * Free-space floor used in startNativeAdServer; at or below it, no ad server request is made.
	 */
	public void setMock_MIN_FREE_SIZE(int mock_MIN_FREE_SIZE)
	{
		managerContext.mock_MIN_FREE_SIZE = mock_MIN_FREE_SIZE;
	}
	
    /**
     * Runs only from UNKNOWN. No code returns the state to UNKNOWN, so later calls do nothing.
     */
    public void startNativeAdServer()
    {
        Log.i(TAG, mState.getValue());
        if (mState == XNativeAdManagerState.UNKNOWN) {
            mState = XNativeAdManagerState.AD_SERVER_START;
            // Runs on the calling thread before the worker starts, so serving is off until the
            // worker or a later event turns it on.
            Log.i(TAG, "startNativeAdServer set mAllowNativeAdServing as false");
            mAllowNativeAdServing.set(false);
            new Thread(new Runnable()
            {
                public void run()
                {
                    // Order matters: the folder must exist before reading, and clearNativeAds
                    // needs the loaded package to know which creative files to keep.
                    FileUtils.createDirectory( managerContext.mNativeAdAssetsFolderPath );
                    readNativeAdResponse();
                    clearNativeAds();
                    
                    XFSDescriptor fsDes = FileSystemUtils.getSDCardFSDesByPath(managerContext.mNativeAdAssetsFolderPath);
                    int calcuatedFreeSize = fsDes.freeSize;
                    int subfilecount = FileUtils.calculateSubFiles(managerContext.mNativeAdAssetsFolderPath);

                    Log.i(TAG, "startNativeAdServer, before fire NATIVE_AD_SERVER_START_SUCCESS, set mAllowNativeAdServing as true");
                    // Serving is allowed from here even when downloads follow; the proxy's start
                    // event turns it off again.
                    mAllowNativeAdServing.set(true);
                    mState = XNativeAdManagerState.AD_SERVER_STARTED;
                    // Too many cached videos or too little space skips the request. With a limit
                    // of 10 and 11 cached videos, success is dispatched at once and no request is
                    // sent.
                    if(mNativeAdResponsePKG.getCachedVideoAdCreativeAsset().size()>managerContext.mock_MAX_NATIVE_VIDEO_AD_NUM || calcuatedFreeSize<=managerContext.mock_MIN_FREE_SIZE)
                    {
                    	Log.i(TAG, "startNativeAdServer, no enough free space or out of max_native_video_ad_num, set mAllowNativeAdServing as true");
                    	mAllowNativeAdServing.set(true);
                    	dispatchEvent(new XYDEvent(NATIVE_AD_SERVER_START_SUCCESS));
                    }else
                    {
                    	startDownloadingRequest();
                    }
                }
            }).start();
        }
    }
    
    /**
     * Counts cached files and derives ACCEPTABLE_MAX_NATIVE_AD_NUM from free space before the
     * proxy is created with managerContext.
     */
    private void startDownloadingRequest()
    {
		if(!isStartDownloadingRequestFired)
		{
			isStartDownloadingRequestFired = true;
        
			managerContext.cachedAdNum = FileUtils.calculateSubFiles(managerContext.mNativeAdAssetsFolderPath);
			XFSDescriptor fsDes = FileSystemUtils.getSDCardFSDesByPath(managerContext.mNativeAdAssetsFolderPath);
			managerContext.ACCEPTABLE_MAX_NATIVE_AD_NUM = XAdSDKConf.getInstance().calculateAcceptableMaxAdNum(fsDes.freeSize);
        
			// Without an update indicator, no request is sent. Serving is turned on, but no start
			// success event is dispatched in that branch.
			Boolean refreshAllowed = mAdUpdateIndictor!=null?mAdUpdateIndictor.allowRefreshCaching():false;
			if(refreshAllowed)
			{
				mBatchNativeAPIAdServerProxy = new BatchNativeAPIAdServerProxy(mNativeAdResponsePKG, managerContext, managerContext.userAgent, managerContext.cookie);
				mBatchNativeAPIAdServerProxy.addEventListener("EVENT_BATCH_REQUEST_START", batchAPIProxyASRequestListener);
				mBatchNativeAPIAdServerProxy.addEventListener("EVENT_BATCH_REQUEST_DONE", batchAPIProxyASRequestListener);
				mBatchNativeAPIAdServerProxy.request();
			}else
			{
				Log.i(TAG, "startDownloadingRequest set mAllowNativeAdServing as true");
				mAllowNativeAdServing.set(true);
			}
		}
    }
    
	/**
	 * Removes the listeners before stopping, then clears the field so the next successful request
	 * builds a fresh controller.
	 */
	private void stopNetworkListener() {
		if (( mNetworkController != null)) {
			mNetworkController.removeAllListeners();
			mNetworkController.stopNetworkListener();
			mNetworkController = null;
		}
	}
	
	/**
	 * Clears the pause flag first, so a downloader built later by the request listener is resumed
	 * too. Returns true only when a downloader already exists.
	 */
	private Boolean resumeDownloading() {
		Boolean downloadResumed = false;
		forcePuaseDownloading.set(false);
		mState = XNativeAdManagerState.ASSET_DOWNLOAD_IN_PROGRESS;
		if(mBatchAdCreativeAssetDownloader!=null)
		{
			mBatchAdCreativeAssetDownloader.resume();
		}
		downloadResumed = (mBatchAdCreativeAssetDownloader!=null)?true:false;
		return downloadResumed;
	}

	/**
	 * Sets the pause flag so a downloader built later stays paused, and saves the package. Returns
	 * true only when a downloader already exists.
	 */
	private Boolean pauseDownloading() {
		Boolean downloadPaused = false;
		forcePuaseDownloading.set(true);
		mState = XNativeAdManagerState.ASSET_DOWNLOAD_PAUSED;
		if(mBatchAdCreativeAssetDownloader!=null)
		{
			mBatchAdCreativeAssetDownloader.pause();
		}
		refreshNativeAdServer(false, false);
		downloadPaused = (mBatchAdCreativeAssetDownloader==null)?false:true;
		return downloadPaused;
	}
	
	/**
     * Deletes everything in the asset folder except the cached creatives,
     * the ad server response file and the tracking file.
     * */
    private void clearNativeAds()
    {
        Log.i(TAG, "clearNativeAds");
        List<File> filesToKeep = new ArrayList<File>();
        // The local file of each cached creative is kept, plus the response and tracking files.
        List<XAdInstance> allAds = mNativeAdResponsePKG.getCachedAdCreativeAsset();
        for(int i=0; i<allAds.size(); i++)
        {
            filesToKeep.add(new File(allAds.get(i).creativeLocalURL));
        }
        filesToKeep.add(new File(managerContext.mNativeASResponsePath));
        filesToKeep.add(new File(managerContext.mNativeTrackingPath));
        FileUtils.deleteAll(new File(managerContext.mNativeAdAssetsFolderPath), filesToKeep);
        
        // After the folder is pruned, the package drops its zombie ads and the result is saved.
        mNativeAdResponsePKG.removeZombieAds();
        refreshNativeAdServer(false, false);
    }

    /**
     * Returns null until the package is loaded and serving is allowed. Each successful retrieval
     * saves the package on a new thread.
     */
    public XAdInstance getPrerollAd()
    {
    	Log.i(TAG, "getPrerollAd");
        XAdInstance xad = null;
        Log.i(TAG, "getPrerollAd can retrieve ad=="+mNativeAdResponsePKG+", mAllowNativeAdServing="+mAllowNativeAdServing.get());
        if (mNativeAdResponsePKG != null && mAllowNativeAdServing.get())
        {
            xad = mNativeAdResponsePKG.getPrerollXAdResponse().retrieveBestXAd();
            refreshNativeAdServer(false, false);
        }
        return xad;
    }
    
    public long getNativeASResponseRefresingCostTime()
    {
    	return costTime;
    }

    /**
     * Same gate and save as getPrerollAd, using the pauseroll response.
     */
    public XAdInstance getPauserollAd()
    {
        XAdInstance xad = null;
        if (mNativeAdResponsePKG != null && mAllowNativeAdServing.get())
        {
            xad = mNativeAdResponsePKG.getPauserollXAdResponse().retrieveBestXAd();
            refreshNativeAdServer(false, false);
        }
        return xad;
    }
    
    /**
     * Same gate and save as getPrerollAd, using the display response.
     */
    public XAdInstance getDisplayAd()
    {
        XAdInstance xad = null;
        if (mNativeAdResponsePKG != null && mAllowNativeAdServing.get())
        {
            xad = mNativeAdResponsePKG.getDisplayXAdResponse().retrieveBestXAd();
            refreshNativeAdServer(false, false);
        }
        return xad;
    }

    /**
     * Builds the impression URLs on the calling thread, so their tm value is the call time, then
     * sends them on a new thread. Null ads are ignored.
     */
    public void onXAdSlotStart(XAdInstance xad)
    {
        if(xad!=null)
        {
            final List<String> urls = generateURLs4NativeTracking(xad.impression);
            new Thread(new Runnable()
            {
        		public void run() 
        		{
        			ReportManager.getInstance().sendXAdHttpTracking(urls);
        		}
            }).start();
            XAdVPAIDAdEvent event = new XAdVPAIDAdEvent("AdImpression", xad);
            dispatchEvent(event);
        }
    }

    public void onXAdSlotPlayingAtCuepoint(XAdInstance xad, int timepoint)
    {
        if(xad!=null)
        {
            // Keeps only trackings whose time equals timepoint exactly. With cuepoints at 5 and 15
            // and a timepoint of 15, one tracking is sent.
            List<XAdHttpTracking> cuepointTracking = new ArrayList<XAdHttpTracking>();
            for(int i=0; i<xad.cuepoint.size(); i++)
            {
                if(timepoint == xad.cuepoint.get(i).getTime())
                {
                    cuepointTracking.add(xad.cuepoint.get(i));
                }
            }
            
            final List<String> urls = generateURLs4NativeTracking(cuepointTracking);
            new Thread(new Runnable()
            {
        		public void run() 
        		{
        			ReportManager.getInstance().sendXAdHttpTracking(urls);
        		}
            }).start();
            
            // Dispatches the same "AdImpression" event type as onXAdSlotStart.
            XAdVPAIDAdEvent event = new XAdVPAIDAdEvent("AdImpression", xad);
            dispatchEvent(event);
        }
    }

    public void onXAdSlotEnd(XAdInstance xad)
    {
        if(xad!=null)
        {
            // Sends the ad's complete trackings; the event dispatched afterwards still uses the
            // "AdImpression" type.
            final List<String> urls = generateURLs4NativeTracking(xad.complete);
            new Thread(new Runnable()
            {
        		public void run() 
        		{
        			ReportManager.getInstance().sendXAdHttpTracking(urls);
        		}
            }).start();
            
            XAdVPAIDAdEvent event = new XAdVPAIDAdEvent("AdImpression", xad);
            dispatchEvent(event);
        }
    }
    
    /**
     * One timestamp is shared by every URL in a call, added as the tm parameter. Trackings of any
     * other SDK type are dropped, and an empty input yields an empty list.
     */
    @SuppressLint("SimpleDateFormat")
    private List<String> generateURLs4NativeTracking(List<XAdHttpTracking> originXATS)
    {
    	Long ts = System.currentTimeMillis();
    	String tm = ts +"";
    	
		List<String> urls = new ArrayList<String>();
		for(int i=0; i<originXATS.size(); i++)
		{
			XAdHttpTracking xat = originXATS.get(i);
			// SDK type TRACKING_TYPE_YOUDO_SDK marks native trackings
			if(xat.getSDK() == XAdHttpTracking.TRACKING_TYPE_YOUDO_SDK)
			{
				String urlTracking = URIUtil.addParameter(xat.getUri(), "tm", tm, true);
				urls.add(urlTracking);
			}
		}
		
		return urls;
    }
}
