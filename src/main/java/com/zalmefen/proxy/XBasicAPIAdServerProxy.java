/*
 * Base for ad server proxies that also dispatches events. It stores the manager context, server
 * URL, user agent and cookie given to the constructor.
 */
package com.zalmefen.proxy;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.parameter.XNativeHttpRequestParameter;

import org.ixvatro.events.XYDEventDispatcher;

/**
 * Holds what every ad server proxy needs: the manager context, the server URL, the user agent and
 * cookie sent with the request, and the request parameters.
 */
public class XBasicAPIAdServerProxy extends XYDEventDispatcher {
    protected XAdManagerContext mAdManagerContext;
    protected String mAdServerURL;
    protected String userAgent;
    protected String cookie;
    /**
     * The constructor does not set this, so it stays null until a subclass assigns it.
     */
    protected XNativeHttpRequestParameter mHttpRequestParameter;

    public XBasicAPIAdServerProxy(XAdManagerContext adManagerContext, String url, String userAgent, String cookie) {
        this.mAdManagerContext = adManagerContext;
        this.mAdServerURL = url;
        this.userAgent = userAgent;
        this.cookie = cookie;
    }
}
