/*
 * Keeps only the ads that report themselves as deliverable and preserves their order; the decision
 * rests entirely on isDeliverableAd, and the hooks do nothing.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.List;

public class XAdFrequencyCappingFilter extends XAbstractAdFilter implements IXAdFilter {

    public XAdFrequencyCappingFilter(XNativeAdResponse mAdResponse) {
        super(mAdResponse);
    }

    protected void beforeFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext) {
    }

    protected void afterFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, List<XAdInstance> keptAds) {
    }

    protected void doFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, XAdInstance ad, List<XAdInstance> keptAds) {
        // Ads that answer false are dropped by being left out of keptAds.
        if(ad.isDeliverableAd() == true) {
            keptAds.add(ad);
        }
    }
}
