/*
 * Hosts one HTML5/MRAID ad inside a caller-supplied RelativeLayout for a host Activity. The caller
 * sets the container, activity, ad data and SDK resources, and registers listeners. load() then
 * checks these and builds a CloseableMraidAdRenderer. Renderer callbacks are turned into string
 * events and sent through the inherited dispatcher. Activity lifecycle calls hide and show the
 * renderer's web view, and after a restart they replay JavaScript held in the static jsQueue.
 * Show, hide and video-timing calls are passed to the renderer and are ignored until load() has
 * created it.
 */
package com.zalmefen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.widget.RelativeLayout;

import com.zalmefen.ad.interfaces.IAdApplicationContext;
import com.zalmefen.ad.interfaces.IAdDataVO;
import com.zalmefen.ad.interfaces.IAdManager;
import com.zalmefen.renderers.mraid.CloseableMraidAdRenderer;
import com.zalmefen.view.MraidView;
import com.zalmefen.vo.AdDataVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.events.IXYDEventDispatcher;
import org.ixvatro.events.XYDEvent;
import org.ixvatro.events.XYDEventDispatcher;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AdApplicationContext extends XYDEventDispatcher implements IXYDEventDispatcher, IAdApplicationContext {

    /**
     * The manager that created this context; getLocation() reads the location through it.
     */
    private IAdManager mAdManager;

    private Map<String, Object> mAppProfile = new HashMap<String, Object>();
 
    private String userAgent;

    private Activity hostActivity;

    /**
     * Starts at 5 and is stored and returned as given, with no unit or range check here.
     */
    private int mTimeout = 5;

    private RelativeLayout mMraidAdDisplay;

    /**
     * Stays null until load() runs, so every method that checks it does nothing before then.
     */
    public CloseableMraidAdRenderer mMraidViewRenderer = null;
    /**
     * Static, so one queue is shared by all instances; onResume takes it, sets the field to null
     * and injects each entry in list order.
     */
    public static ArrayList<String> jsQueue = null;

    private XAdSDKResource mXAdSDKResource;

    protected IAdDataVO dataVO;

    /**
     * Starts at IDLE; onShow reads it to choose which video event to send.
     */
    private IOpenAdContants.VideoState mVideoState = IOpenAdContants.VideoState.IDLE;

    /**
     * Passed to the renderer in load(); onHide is the only callback that sends no event.
     */
    CloseableMraidAdRenderer.EventHandler mWMraidAdRendererEventHandler = new CloseableMraidAdRenderer.EventHandler() {

        @Override
        public void onReady() {
            XYDEvent event = new XYDEvent("ad_prepared");
            dispatchEvent(event);
        }

        @Override
        public void onShow() {
            // Only PAUSED gives "video_pause"; any other state, IDLE included, gives
            // "video_resume".
            XYDEvent event = new XYDEvent(IOpenAdContants.VideoState.PAUSED == getVideoState() ? "video_pause"
                    : "video_resume");
            dispatchEvent(event);
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onClose() {
            dispatchEvent(new XYDEvent("ad_stop"));
        }

        @Override
        public void onError() {
            XYDEvent event = new XYDEvent("ad_error");
            dispatchEvent(event);
        }

        @Override
        public void onViewModeChange(IOpenAdContants.ViewMode oldViewMode, IOpenAdContants.ViewMode newViewMode) {
            XYDEvent event = new XYDEvent("ad_view_mode_change");
            // The event carries both modes' values, so a listener can see the change, not just the
            // new mode.
            event.data.put("oldViewMode", oldViewMode.getValue());
            event.data.put("newViewMode", newViewMode.getValue());
            dispatchEvent(event);
        }
    };

    public AdApplicationContext(IAdManager adManager) {
        mAdManager = adManager;
    }

    public static Boolean support(IOpenAdContants.AdUnitType adType){
        boolean bSupport = android.os.Build.VERSION.RELEASE.equalsIgnoreCase("4.4")
                || android.os.Build.VERSION.RELEASE.equalsIgnoreCase("4.4.0")
                ||android.os.Build.VERSION.RELEASE.equalsIgnoreCase("4.4.2")
                ||android.os.Build.VERSION.RELEASE.equalsIgnoreCase("4.4.3")
                ||android.os.Build.VERSION.RELEASE.equalsIgnoreCase("4.4.4");


        return true;
    }

    @Override
    public void dispose() {
        // The web view is null before load(), so after the parent's dispose only a created view is
        // disposed.
        super.dispose();
        MraidView webView = getWebView();
        if (webView != null) {
            webView.dispose();
        }
    }
    
    @Override
    public void setActivity(Activity activity) {
        // A null activity is ignored, which keeps the earlier activity and user agent.
        if (activity != null) {
            hostActivity = activity;
            
            String version = "unknown";
            try {
                // If the package lookup fails, version stays "unknown". For example, versionCode
                // 12 in package com.example.app appends ";com.example.app/12".
                version = String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Each call appends one more suffix, so two calls add two package/version pairs.
            userAgent += ";" + activity.getPackageName() + "/" + version;
        }
    }

    @Override
    public Activity getActivity() {
        return hostActivity;
    }

    @Override
    public String getVerion() {
        return "YouDoAdSDK Runtime --- 2015-09-08 16:59:42 -- 1412 -- master -- 42e1aa3b49846925d8865dd6937033beb218ee3a";
    }


    @Override
    public IAdDataVO getAdData() {
        return dataVO;
    }

    @Override
    public void setAdData(JSONObject dataVO) {
        // Wraps the JSON in a new AdDataVO on each call and replaces any earlier data.
        this.dataVO = new AdDataVO(dataVO);
    }


    @Override
    public IAdManager getAdManager() {
        return mAdManager;
    }

    @Override
    public Map<String, Object> getAppProfile() {
        return this.mAppProfile;
    }

    @Override
    public void setAppProfile(Map<String, Object> appProfile) {
        // Replaces the whole map and keeps the caller's reference; it does not merge.
        this.mAppProfile = appProfile;
    }

    @Override
    public Location getLocation() {
        // Returns whatever was last set on the manager, null if nothing was.
        return mAdManager.getLocation();
    }

    @Override
    public int getTimeout() {
        return this.mTimeout;
    }

    @Override
    public void setTimeout(int time) {
        this.mTimeout = time;

    }


    //執行html5廣告
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void load() throws Exception {
        // The checks run in this order and the first failure throws, so the message names only
        // that missing setup step. No renderer is built unless all of them pass.
        if (mMraidAdDisplay == null) {
            throw (new Exception("please set html5 ad container via setWMHTML5AdViewContainer"));
        }
        if (hostActivity == null) {
            throw (new Exception("please set the current Activity via setActivity"));
        }
        if (dataVO == null) {
            throw (new Exception("please set the current ad-data via setAdData"));
        }
        // Listeners must be added before load(). These three events match the handler's onReady,
        // onClose and onError.
        if (hasEventListener("ad_prepared") == false) {
            throw (new Exception("please add listener for AD_PREPARED"));
        }
        if (hasEventListener("ad_stop") == false) {
            throw (new Exception("please add listener for AD_STOPED"));
        }
        if (hasEventListener("ad_error") == false) {
            throw (new Exception("please add listener for AD_ERROR"));
        }
        if (mXAdSDKResource == null) {
            throw (new Exception("please invoke setXAdSDKResource correctly"));
        }
        // Each load() builds a new renderer, and this field then points to it instead of any
        // earlier one.
        mMraidViewRenderer = new CloseableMraidAdRenderer(hostActivity, mMraidAdDisplay, dataVO, this,
                mWMraidAdRendererEventHandler);
        mMraidViewRenderer.load();
        
    }

    public void play() {
    }

    @Override
    public void onPause() {
        // Hides with APP as the sender; onResume shows the view again with the same sender.
        if (mMraidViewRenderer != null) {
            mMraidViewRenderer.getWebView().hide(IOpenAdContants.MessageSender.APP);
        }
    }

    /**
     * Set by onRestart and cleared at the end of every onResume, so the queue is replayed only on
     * a resume that follows a restart, not after a plain pause.
     */
    private Boolean isRestart = false;
    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
        isRestart = true;
    }

    @Override
    public void onResume() {
        // replay the JavaScript queued while the activity was stopped
        if (jsQueue != null && getWebView() != null && isRestart ){
            // The static field is set to null before injecting, so each queued script runs once.
            // If there is no web view yet, the queue is kept for a later restart.
            ArrayList<String> urls = jsQueue;
            jsQueue = null;
            for (int i = 0 ; i< urls.size() ;i++) {
                getWebView().injectJavaScript(urls.get(i));
            }
            urls.clear();
        }
        if ( isRestart ){

        }
        isRestart = false;
        // Runs after the replay, so queued scripts are injected before the view is shown again.
        if (mMraidViewRenderer != null) {
            mMraidViewRenderer.getWebView().show(IOpenAdContants.MessageSender.APP);
        }
    }

    //當廣告需要隱藏時,包含結束
    @Override
    public void hide() {
        if (mMraidViewRenderer != null) {
            mMraidViewRenderer.hide(IOpenAdContants.MessageSender.APP);
        }
    }

    //當廣告需要顯示時
    @Override
    public void show() {
        if (mMraidViewRenderer != null) {
            mMraidViewRenderer.show(IOpenAdContants.MessageSender.APP);
        }
    }

    //影片廣告時設定影片的length
    @Override
    public void setVideoAdDuration(double duration) {
        if (mMraidViewRenderer != null) {
            mMraidViewRenderer.setVideoAdDuration(duration);
        }
    }

    //當影音廣告播放時,告訴SDK目前播放位置
    @Override
    public void setVideoAdPlayheadTime(double playheadTime) {
        if (mMraidViewRenderer != null) {
            mMraidViewRenderer.setVideoAdPlayheadTime(playheadTime);
        }
    }

    @Override
    public void setWMHtml5AdViewContainer(RelativeLayout container) {
        mMraidAdDisplay = container;
        // 0x00000000 is fully transparent in ARGB; a null container throws here.
        mMraidAdDisplay.setBackgroundColor(0x00000000);
    }

    @Override
    public RelativeLayout getWMHtml5AdViewContainer() {
        return mMraidAdDisplay;
    }

    @Override
    public void setXAdSDKResource(XAdSDKResource resource) {
        mXAdSDKResource = resource;
    }

    @Override
    public XAdSDKResource getXAdSDKResource() {
        return mXAdSDKResource;
    }

    @Override
    public IOpenAdContants.VideoState getVideoState() {
        return mVideoState;
    }

    @Override
    public void setVideoState(IOpenAdContants.VideoState state) {
        mVideoState = state;
    }

    @Override
    public MraidView getWebView() {
        // Returns null before load(), which is why callers test the result.
        return mMraidViewRenderer != null ? mMraidViewRenderer.getWebView() : null;
    }

}
