/*
 * Holds one tracking URI with an optional time and SDK code, and writes it back as JSON under "U",
 * "T" and "SDK", the same keys XAdInstance.fetchTrackings reads.
 */
package com.zalmefen.vo;

import com.zalmefen.vo.interfaces.IXAdAtmJsonFormatable;

import org.json.JSONException;
import org.json.JSONObject;

public class XAdHttpTracking  implements IXAdAtmJsonFormatable{
	public static final int TRACKING_TYPE_YOUDO_API = 0;
	public static final int TRACKING_TYPE_MMA_SDK = 1;
	public static final int TRACKING_TYPE_ALIBABA_SDK = 2;
	public static final int TRACKING_TYPE_YOUDO_SDK = 9;
	private String id;
	private String uri;
	private int time;
	private int SDK;

	public XAdHttpTracking(String uri, int time, int SDK) {
		// The URI doubles as the id.
		this(uri, uri, time, SDK);
	}

	public XAdHttpTracking(String id, String uri, int time, int SDK) {
		this.id = id;
		this.uri = uri;
		this.time = time;
		this.SDK = SDK;
	}

	public String getId() {
		return id;
	}

	public int getSDK() {
		return SDK;
	}

	public int getTime() {
		return time;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public JSONObject toNativeJSONObject() {
		JSONObject o = new JSONObject();

		try {
			o.put("U", getUri());
		} catch (JSONException e) {
			
		}

		try {
			// Only positive times are written, so the -1 that fetchTrackings uses for a missing
			// "T" comes back as an absent key; a time of 0 is dropped as well.
			if (getTime()>0)
				o.put("T", getTime());
		} catch (JSONException e) {
			
		}
		
		try {
			if (getSDK()>=0)
				o.put("SDK", getSDK());
		} catch (JSONException e) {
			
		}

		return o;
	}

}
