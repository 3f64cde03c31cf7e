/*
 * Contract for an ad instance: expose its native ad response, say whether it is native, report
 * creative caching and deliverability, and merge with another instance, with canMerge2 returning
 * whether that instance qualifies. isCreativeCached and canDeliver return boxed Booleans, so
 * callers must allow for null.
 */
package com.zalmefen.vo.interfaces;

import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

public interface IXAdInstance {
    XNativeAdResponse getXAdResponse();

    boolean canMerge2(final XAdInstance instance);

    Boolean isCreativeCached();

    void merge(final XAdInstance instance);

    boolean isNative();

    Boolean canDeliver();
}
