/*
 * Builds and sends the JSON request bodies for the billing server and decodes its encrypted
 * replies. serverCallAsync wraps business fields in an envelope with cpid, appid and an
 * AES-encrypted data field keyed by DataManager.cpKey. serverRegisterCallAsync posts its map as
 * plain JSON instead. Both post through MyAsyncHttpClient, and their handlers call back on a
 * background thread. The decode methods reverse the encryption with the same key, so cpKey must be
 * set before any call.
 */
package com.unicom.iap.dataengine;

import com.unicom.iap.utils.AESUtil;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerEngine {
	private static final String DEFAULT_PORT = ":8091";
	private static final String DEFAULT_HTTP = "http://203.0.113.10";

	private static final String DEFAULT_XXX = "/wo-video/video.do";
	private static final String DEFAULT_HTTP_URL = DEFAULT_HTTP + DEFAULT_PORT + DEFAULT_XXX;
	private static String serverName = "";
	private static String serverProjectName = "";
	private static String serverUri = "";
	private static String encryption = "false";

	private static String serverPort = "";
	
	private static final String DEFAULT_REGIST = "/wo-video/register.do";
	private static final String REGIEST_HTTP_URL = DEFAULT_HTTP + DEFAULT_PORT + DEFAULT_REGIST;

	/**
	 * Billing server base address, read at each request: the system property "unicom.iap.server"
	 * (e.g. "http://127.0.0.1:8091") when set, else the address above.
	 */
	public static String serverBaseUrl() {
		return System.getProperty("unicom.iap.server", DEFAULT_HTTP + DEFAULT_PORT);
	}
	
	public static void serverCallAsync(Map<String, String> dataMap, ServerCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		// cpid and appid are left out, not sent as null, when DataManager has no value for them.
		if (null != DataManager.cpid) {
			params.put("cpid", DataManager.cpid);
		}
		if (null != DataManager.appid) {
			params.put("appid", DataManager.appid);
		}
		// 业务数据加密后放入 data
		if (null != dataMap) {
			// If encryption throws, the error is only logged and data is sent as an empty string;
			// a null dataMap sends no data field at all.
			String data = "";
			try {
				data = AESUtil.encrypt(JsonUtil.toJson(dataMap), DataManager.cpKey);
			} catch (Exception e) {				
				e.printStackTrace();
			}
			params.put("data", data);
		}
		String paramsString = JsonUtil.toJson(params);
		HttpResponseHandler handler = new HttpResponseHandler();
		handler.setCallback(callback);
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		client.post(serverBaseUrl() + DEFAULT_XXX, paramsString, handler);
	}
	
	public static void serverRegisterCallAsync(Map<String, String> params, ServerCallback callback){
		// Registration sends the map unencrypted and without the cpid/appid envelope.
		String paramsString = JsonUtil.toJson(params);
		HttpResponseRegisterHandler handler = new HttpResponseRegisterHandler();
		handler.setCallback(callback);
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		client.post(serverBaseUrl() + DEFAULT_REGIST, paramsString, handler);
	}

	public static Map<String, String> decodeCmd(String content) {
		// Each decode method returns null when decryption or parsing throws, so callers must check
		// the result.
		Map<String, String> result = null;
		try {
			result = JsonUtil.fromJson(AESUtil.decrypt(content, DataManager.cpKey), Map.class);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return result;
	}
	
	public static List decodeCmdtoListMap(String content) {
		List result = null;
		try {
			result = JsonUtil.fromJson(AESUtil.decrypt(content, DataManager.cpKey), List.class);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return result;
	}
	
	public static String decodeCmdToString(String content) {
		String result = null;
		try {
			result = AESUtil.decrypt(content, DataManager.cpKey);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return result;
	}

}
