/*
 * Passes every ad through in its original order; its hooks are empty, so the response ends up with
 * the same ads, held in a new list object.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.List;

public class XAdVideoGroupFilter extends XAbstractAdFilter implements IXAdFilter {

    public XAdVideoGroupFilter(XNativeAdResponse mAdResponse) {
        super(mAdResponse);
    }

    protected void beforeFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext) {
    }

    protected void afterFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, List<XAdInstance> keptAds) {
    }

    protected void doFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, XAdInstance ad, List<XAdInstance> keptAds) {
        keptAds.add(ad);
    }
}
