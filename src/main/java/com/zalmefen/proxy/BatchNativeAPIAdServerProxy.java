/*
 * Requests native ads for every supported slot type at once, one XAPIAdServerProxy per type, and
 * merges each JSON reply into the matching response in the package. A shared listener counts the
 * children's complete and error events; once every slot type has answered, it dispatches a done
 * event. Off WiFi, no child request is made.
 */
package com.zalmefen.proxy;

import android.preference.PreferenceActivity;
import android.util.Log;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.XNativeAdManager;
import com.zalmefen.vo.XNativeAdResponse;
import com.zalmefen.vo.XNativeAdResponsePackage;
import com.zalmefen.vo.parameter.XNativeHttpRequestParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.common.util.Utils;
import org.ixvatro.constants.IOpenAdContants.AdSlotType;
import org.ixvatro.constants.IOpenAdContants.MraidNetworkType;
import org.ixvatro.events.IXYDEvent;
import org.ixvatro.events.IXYDEventListener;
import org.ixvatro.events.XYDEvent;

public class BatchNativeAPIAdServerProxy extends XBasicAPIAdServerProxy implements IXHttpRequestProxy {
    private static final String TAG = "BatchNativeAPIAdServerProxy";

    private XNativeAdResponsePackage mNativeAdResponsePKG;

    /**
     * Neither counter is reset anywhere, so they assume one request() per instance; once the
     * resolved count equals the slot type count, the batch is finished.
     */
    private int relovedRequestNum = 0;
    private List<XAPIAdServerProxy> proxies = new ArrayList<XAPIAdServerProxy>();
    private int failedRequestNum = 0;

    private IXYDEventListener apiASProxyEVTListener = new IXYDEventListener() {
        public void run(IXYDEvent event) {
            // This one listener handles both complete and error; any type other than complete
            // counts as a failure but still counts as resolved below.
            if( "complete".equalsIgnoreCase(event.getType()) ){

                try {
                    XAPIAdServerProxy.XAPIAdServerProxyEvent finnalEvent = (XAPIAdServerProxy.XAPIAdServerProxyEvent)event;
                    String json = (String) finnalEvent.getData().get("message");
                    PreferenceActivity.Header[] headers = (PreferenceActivity.Header[]) finnalEvent.getData().get("cookies");

                    // Routing uses the slot type carried by the child's event, so replies may
                    // arrive in any order.
                    XNativeAdResponse adResponse = mNativeAdResponsePKG.getXAdResponseByAdSlotType(finnalEvent.getAdSlotType());

                    JSONObject jsonObj = new JSONObject(json);

                    // A false result from merge marks only this slot as failed; the batch carries
                    // on.
                    boolean merged = adResponse.merge(jsonObj);
                    if( merged == false ){
                        failedRequestNum++;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    failedRequestNum ++;
                }

            } else {
                failedRequestNum ++;
            }

            // Reached on every path, including the JSONException one, so each child event moves
            // the batch one step toward completion.
            relovedRequestNum++;

            if( relovedRequestNum == XNativeAdManager.SUPPORTED_AD_SLOT_TYPES.length ){
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("cookies", cookie);
                // Example: with three slot types, two failures give 2 < 3, so success is true;
                // three failures give 3 < 3, which is false.
                Boolean success = failedRequestNum < relovedRequestNum ? true : false ;
                dispatchEvent(new InnerEvent(InnerEvent.EVENT_BATCH_REQUEST_DONE, cookie, success) );
            }
        }
    };


    public BatchNativeAPIAdServerProxy(XNativeAdResponsePackage mNativeAdResponsePKG, XAdManagerContext adManagerContext, String userAgent, String cookie) {
        super(adManagerContext, null, userAgent, cookie);
        this.mNativeAdResponsePKG = mNativeAdResponsePKG;

    }

    /**
     * Listeners are removed before each child is cancelled, so a cancelled child cannot feed the
     * counters afterwards.
     */
    public void cancel (){
        for(int i = 0; i< proxies.size(); i++){
            XAPIAdServerProxy proxy = proxies.get(i);
            proxy.removeAllListeners();
            proxy.cancel();
        }
    }

    public void request() {
        MraidNetworkType networkType = Utils.getMraidNetworkType(this.mAdManagerContext.mApplicationContext);
        // The immediate done event reports success true and isHttpRequestingFired false, so
        // listeners can tell that nothing was sent.
        if( networkType != MraidNetworkType.MRAID_WIFI ){
            // 非WiFi网络不发起请求
            dispatchEvent(new InnerEvent(InnerEvent.EVENT_BATCH_REQUEST_DONE, "", true, false));
        } else {
            dispatchEvent(new InnerEvent(InnerEvent.EVENT_BATCH_REQUEST_START, "", true));
            for(int i = 0; i< XNativeAdManager.SUPPORTED_AD_SLOT_TYPES.length; i++){
                AdSlotType adSlotType = XNativeAdManager.SUPPORTED_AD_SLOT_TYPES[i];
                XNativeHttpRequestParameter param = new XNativeHttpRequestParameter(mAdManagerContext, this.mAdManagerContext.mApplicationContext, adSlotType);
                param.mOpenUDID = this.mAdManagerContext.mOpenUDID;
                // Each context value replaces the parameter's default only when it is non-null;
                // avs alone falls back to an empty string instead.
                param.rst = (this.mAdManagerContext.rst != null) ? this.mAdManagerContext.rst : param.rst;
                param.avs = (this.mAdManagerContext.avs != null) ? this.mAdManagerContext.avs : "";
                param.site = (this.mAdManagerContext.site != null) ? this.mAdManagerContext.site : param.site;
                param.pid = (this.mAdManagerContext.pid != null)? this.mAdManagerContext.pid : param.pid;

                XAPIAdServerProxy proxy = new XAPIAdServerProxy(this.mAdManagerContext, param.getURL(), param.getAdSlotType(), userAgent, cookie,param);
                // Registering for error as well means a failed child still counts toward the batch
                // total.
                proxy.addEventListener("complete", apiASProxyEVTListener);
                proxy.addEventListener("error", apiASProxyEVTListener);
                proxy.request();

                proxies.add(proxy);
            }
        }
    }

    /**
     * Event for the batch start and done; isHttpRequestingFired defaults to true and is set to
     * false only on the no-WiFi path of request().
     */
    public class InnerEvent extends XYDEvent {
        public static final String EVENT_BATCH_REQUEST_START = "EVENT_BATCH_REQUEST_START";
        public static final String EVENT_BATCH_REQUEST_DONE = "EVENT_BATCH_REQUEST_DONE";
        public String cookie;
        public Boolean success;

        public Boolean isHttpRequestingFired = true;

        public InnerEvent(String type, String cookie, Boolean success){
            super(type);
            this.cookie = cookie;
            this.success = success;
        }
        public InnerEvent(String type, String cookie, Boolean success, Boolean isHttpRequestingFired){
            this(type, cookie, success);
            this.isHttpRequestingFired = isHttpRequestingFired;
        }
    }
}
