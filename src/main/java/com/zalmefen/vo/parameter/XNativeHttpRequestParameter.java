/*
 * Request parameter that also satisfies IXAdHttpRequestParameter, whose getURL and getContext are
 * inherited from the base class. Its toObject puts "vc" and "aw" again with the same values the
 * base already writes, so the resulting map matches the base one entry for entry.
 */
package com.zalmefen.vo.parameter;

import android.content.Context;

import com.zalmefen.XAdManagerContext;

import java.util.Map;

import org.ixvatro.constants.IOpenAdContants;

public class XNativeHttpRequestParameter extends AbstractXAdHttpRequestParameter implements IXAdHttpRequestParameter {
    public XNativeHttpRequestParameter(final XAdManagerContext adManagerContext, final Context context,
                    final IOpenAdContants.AdSlotType adslot) {
        super(adManagerContext, context, adslot);
    }

    @Override
    public Map<String, String> toObject() {
        Map<String, String> param = super.toObject();
        param.put("vc", "2");
        param.put("aw", "off");
        return param;
    }
}
