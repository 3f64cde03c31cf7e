/*
 * Ad server request that can be started with request() and stopped with cancel().
 */
package com.zalmefen.proxy;

/**
 * A request to the ad server that can be sent and cancelled.
 */
public interface IXHttpRequestProxy {
    public void request();

    public void cancel();
}
