/*
 * Minimal contract for request parameters: a complete request URL and the Android Context used to
 * build it.
 */
package com.zalmefen.vo.parameter;

import android.content.Context;

public interface IXAdHttpRequestParameter {

    public String getURL();

    public Context getContext();
}
