/*
 * Fetches ad JSON for one slot type over HTTP and re-dispatches the loader's result as its own
 * complete or error event. The constructor fixes the final URL, optionally swapping in a mock
 * server from the context, then appends the request parameters; request() starts the load, and
 * cancel() detaches and closes it.
 */
package com.zalmefen.proxy;

import android.util.Log;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.parameter.XNativeHttpRequestParameter;

import java.util.Map;

import org.ixvatro.common.net.XYDURLLoader;
import org.ixvatro.common.net.XYDURLRequest;
import org.ixvatro.common.util.URIUtil;
import org.ixvatro.constants.IOpenAdContants.AdSlotType;
import org.ixvatro.events.IXYDEvent;
import org.ixvatro.events.IXYDEventListener;
import org.ixvatro.events.XYDEvent;

public class XAPIAdServerProxy extends XBasicAPIAdServerProxy implements IXHttpRequestProxy {
    public static final String TAG = "APIAdServerProxy";


    public XAPIAdServerProxy(XAdManagerContext adManagerContext, String url, AdSlotType adSlotType, String userAgent, String cookie, XNativeHttpRequestParameter param) {
        super(adManagerContext, url, userAgent, cookie);
        mHttpRequestParameter = param;

        // 使用测试数据时替换广告服务器地址
        if(this.mAdManagerContext.mockFolderName != null) {
            // When a mock folder is set, the URL points to a JSON file inside that folder, named
            // after the slot type's value.
            String mockFolderPath = this.mAdManagerContext.mockFolderName + "/";
            mAdServerURL = "http://203.0.113.10:8080/wlantest/mockdata/" + mockFolderPath + this.mHttpRequestParameter.getAdSlotType().getValue() + ".json";
        }

        // The per-slot mock servers are checked after the folder, so for their own slot type they
        // override it.
        if(adSlotType == AdSlotType.PREROLL && this.mAdManagerContext.prerollMockAdServer != null) {
            mAdServerURL = this.mAdManagerContext.prerollMockAdServer;
        }

        if(adSlotType == AdSlotType.DISPLAY && this.mAdManagerContext.displayMockAdServer != null) {
            mAdServerURL = this.mAdManagerContext.displayMockAdServer;
        }

        if(adSlotType == AdSlotType.PAUSEROLL && this.mAdManagerContext.pauserollMockAdServer != null) {
            mAdServerURL = this.mAdManagerContext.pauserollMockAdServer;
        }

        // Parameters are appended last, so they reach whichever URL was chosen above, mock or
        // real.
        mAdServerURL = URIUtil.addParameters(mAdServerURL, this.mHttpRequestParameter.toObject(), true);
        Log.i(TAG, mAdServerURL);
    }

    private IXYDEventListener listener = new IXYDEventListener() {
        public void run(IXYDEvent event) {
            String type = event.getType();
            // Any other event type, including the load error, becomes an error event that carries
            // the loader's data.
            if( "URLLoader.Load.Complete".equalsIgnoreCase(type) ){
                Log.i(TAG, (String)event.getData().get("message"));
                try {
                    // The slot type is attached so the batch proxy can route the reply; if
                    // building or dispatching this event throws, an error event is sent instead.
                    dispatchEvent( new XAPIAdServerProxyEvent("complete", event.getData(), mHttpRequestParameter.getAdSlotType()) );
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                    dispatchEvent( new XYDEvent("error", event.getData()) );
                }

            } else {
                dispatchEvent( new XYDEvent("error", event.getData()) );
            }
        }
    };

    public class XAPIAdServerProxyEvent extends XYDEvent {
        private AdSlotType mAdSlotType;

        public XAPIAdServerProxyEvent(String type, Map<String, Object> data, AdSlotType adSlotType) {
            super(type, data);
            this.mAdSlotType = adSlotType;
        }

        public AdSlotType getAdSlotType() {
            return this.mAdSlotType;
        }

    }

    /**
     * Set by request(); it stays null until then, so cancel() before request() does nothing.
     */
    private XYDURLLoader loader;

    public void cancel (){
        if(loader!= null){
            loader.removeAllListeners();
            loader.close();
        }
    }

    public void request() {
        XYDURLRequest urlRequest = new XYDURLRequest(mAdServerURL, userAgent);

        loader = new XYDURLLoader();
        loader.addEventListener("URLLoader.Load.Complete", listener);
        loader.addEventListener("URLLoader.Load.Error", listener);
        loader.load(urlRequest, 10.0);//10秒钟就超时
    }
}
