/*
 * Keeps only the ads whose targeting accepts the channel ID from the manager context, and leaves
 * their order unchanged; the before and after hooks do nothing.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.List;

/**
 * 渠道过滤器：
 * 只保留能定向到当前渠道的广告
 */
public class XAdChannelFilter extends XAbstractAdFilter implements IXAdFilter {

    public XAdChannelFilter(XNativeAdResponse mAdResponse) {
        super(mAdResponse);
    }

    protected void beforeFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext) {
    }

    protected void afterFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, List<XAdInstance> keptAds) {
    }

    protected void doFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, XAdInstance ad, List<XAdInstance> keptAds) {
        // An ad whose targeting returns false for the current channel is dropped simply by not
        // being added.
        if (ad.mAdTargeting.canTargeting2Channel(adManagerContext.channelID) == true) {
            keptAds.add(ad);
        }


    }
}
