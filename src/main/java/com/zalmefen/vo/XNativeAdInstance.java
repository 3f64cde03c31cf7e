/*
 * Extends XAdInstance with a State tag that starts at UNKNOWN, and leaves construction entirely to
 * the parent.
 */
package com.zalmefen.vo;

import org.json.JSONObject;

public class XNativeAdInstance extends XAdInstance{
	public enum State{UNKNOWN, CACHING, DELIVERABLE, FAKE_ZOMBIE, REAL_ZOMBIE};
	
	public State mState= State.UNKNOWN;
	
	public XNativeAdInstance(XNativeAdResponse xNativeAdResponse, JSONObject data) {
		super(xNativeAdResponse, data);
	}
}
