/*
 * Keeps only the ads whose targeting accepts the current time, in their original order; the before
 * and after hooks do nothing.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.Date;
import java.util.List;

public class XAdCycFilter extends XAbstractAdFilter implements IXAdFilter {

    public XAdCycFilter(XNativeAdResponse mAdResponse) {
        super(mAdResponse);
    }

    protected void beforeFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext) {
    }

    protected void afterFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, List<XAdInstance> keptAds) {
    }

    protected void doFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, XAdInstance ad, List<XAdInstance> keptAds) {
        // A new Date is taken for each ad, so the ads in one pass can be checked against slightly
        // different moments.
        if (ad.mAdTargeting.canTargeting2Time(new Date()) == true) {
            keptAds.add(ad);
        }
    }
}
