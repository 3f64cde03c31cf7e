/*
 * Receives a request's outcome: success flag, result code, message and parsed response map.
 */
package com.unicom.iap.dataengine;

import java.util.Map;

public interface ServerCallback {
	public abstract void serverCallback(boolean result, String resultCode, String resultInfo, Map<String, Object> content);
}
