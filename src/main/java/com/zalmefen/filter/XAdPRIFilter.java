/*
 * Keeps every ad and then sorts the kept list, so this filter only reorders the response's
 * filtered ads.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.Collections;
import java.util.List;

public class XAdPRIFilter extends XAbstractAdFilter implements IXAdFilter {

    public XAdPRIFilter(XNativeAdResponse mAdResponse) {
        super(mAdResponse);
    }

    protected void beforeFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext) {
    }

    protected void afterFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, List<XAdInstance> keptAds) {
        // Runs after every ad has been added; the order comes from XAdInstance's compareTo, and
        // Collections.sort is stable, so equal ads keep their earlier order.
        Collections.sort(keptAds);
    }

    protected void doFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, XAdInstance ad, List<XAdInstance> keptAds) {
        keptAds.add(ad);
    }
}
