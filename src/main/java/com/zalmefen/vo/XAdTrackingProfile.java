/*
 * Wraps the map it is given without copying it. A null argument leaves the empty HashMap in place,
 * so mParameters is never null.
 */
package com.zalmefen.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of an ad's first impression tracking URL.
 */
public class XAdTrackingProfile {
	private Map<String, String> mParameters = new HashMap<String, String>();

	public XAdTrackingProfile(Map<String, String> parameters) {
		if (parameters != null) {
			mParameters = parameters;
		}
	}
}
