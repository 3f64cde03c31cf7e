/*
 * Runs one filtering pass over a response's current filtered ads as a fixed sequence: filter()
 * calls beforeFilter, then doFilter once per ad in list order, then afterFilter, and finally
 * stores the list that doFilter built as the response's new filtered ads. Subclasses decide what
 * survives by appending to keptAds, and they may reorder it in afterFilter before it is stored.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class XAbstractAdFilter {
    protected XNativeAdResponse mAdResponse;//待过滤的广告响应，在构造函数里初始化
    protected XAdManagerContext managerContext; //上下文

    public XAbstractAdFilter(XNativeAdResponse mAdResponse) {
        this.mAdResponse = mAdResponse;
        // The context is copied from the response once, at construction, so every hook receives
        // the context the response held at that moment.
        this.managerContext = mAdResponse.managerContext;
    }

    protected abstract void beforeFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext);

    protected abstract void afterFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, List<XAdInstance> keptAds);

    protected abstract void doFilter(XNativeAdResponse mAdResponse, XAdManagerContext adManagerContext, XAdInstance ad, List<XAdInstance> keptAds);

    /**
     * 过滤结果是保留下来的广告集合
     */
    public void filter() {
        beforeFilter(this.mAdResponse, this.managerContext);

        List<XAdInstance> adQueue = mAdResponse.getFiltedAds();
        List<XAdInstance> keptAds = new ArrayList<XAdInstance>();

        // size() is read on each pass, and keptAds is a separate list, so doFilter adding to it
        // never changes this loop's bounds.
        for (int i = 0; i < adQueue.size(); i++) {
            XAdInstance ad = adQueue.get(i);
            doFilter(this.mAdResponse, this.managerContext, ad, keptAds);
        }

        afterFilter(this.mAdResponse, this.managerContext, keptAds);

        // Ads that doFilter adds to keptAds are the ones kept. This list replaces the filtered
        // ads, so if doFilter adds nothing, no ads remain.
        mAdResponse.setFiltedAds(keptAds); //设置过滤后的广告
    }

    public XNativeAdResponse getXAdResponse() {
        return this.mAdResponse;
    }
}
