/*
 * Concrete request parameter that adds nothing of its own, so its URL and query map are exactly
 * what AbstractXAdHttpRequestParameter builds for the given slot.
 */
package com.zalmefen.vo.parameter;

import android.content.Context;

import com.zalmefen.XAdManagerContext;

import org.ixvatro.constants.IOpenAdContants;

public class XLiveHttpRequestParameter extends AbstractXAdHttpRequestParameter {

    public XLiveHttpRequestParameter(final XAdManagerContext adManagerContext, final Context context,
                    final IOpenAdContants.AdSlotType adslot) {
        super(adManagerContext, context, adslot);
    }
}
