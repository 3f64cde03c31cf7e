/*
 * Event that puts its ad instance in the data map under "ad", so listeners read it with
 * getData().get("ad").
 */
package com.zalmefen.events;

import com.zalmefen.vo.XAdInstance;

import org.ixvatro.events.XYDEvent;

/**
 * An ad slot event (impression, cuepoint, end) for one native ad.
 */
public class XAdVPAIDAdEvent extends XYDEvent {
	public XAdVPAIDAdEvent(String type, XAdInstance adInstance) {
		super(type);
		data.put("ad", adInstance);
	}
}
