/*
 * Stand-in for the ad SDK's URL request (an outside ad service). Plain working behaviour: it only
 * holds the URL and user agent of a request; nothing is sent from here.
 */
package org.ixvatro.common.net;

public class XYDURLRequest {
    private final String url;
    final String userAgent;

    public XYDURLRequest(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    public String getUrl() {
        return url;
    }
}
