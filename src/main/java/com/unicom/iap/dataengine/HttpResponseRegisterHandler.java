/*
 * Handles replies to registration requests the same way as the general handler, and also logs the
 * failure's message. A failure, or a body that parses to null, reports false with code 1000.
 * Otherwise resultcode "0" means success, and errorinfo and the full map are passed on.
 */
package com.unicom.iap.dataengine;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unicom.iap.utils.JsonUtil;

import java.util.Map;

public class HttpResponseRegisterHandler extends AsyncHttpResponseHandler {
	private ServerCallback callback;

	public ServerCallback getCallback() {
		return callback;
	}

	public void setCallback(ServerCallback callback) {
		this.callback = callback;
	}

	public HttpResponseRegisterHandler() {

	}

	@Override
	public void onFailure(Throwable arg0) {
		Log.d("SYS", "FLAG  fial reponseMap=" + arg0.getMessage());
		if (callback != null) {
			callback.serverCallback(false, "1000", "网络请求失败!", null);
		}
	}

	@Override
	public void onSuccess(final String response_string) {
		// The work moves to a new thread, so the callback never runs on the thread that delivered
		// the reply and must pass any UI work back itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				@SuppressWarnings("unchecked")
				Map<String, Object> response = JsonUtil.fromJson(response_string, Map.class);
				Log.d("SYS", "FLAG  success reponseMap=" + response_string);
				if (null == response) {
					if (callback != null) {
						callback.serverCallback(false, "1000", "网络请求失败!", null);
					}
					return;
				}
				String code = (String) response.get("resultcode");
				String desc = (String) response.get("errorinfo");
				if (callback != null) {
					callback.serverCallback("0".equals(code), code, desc, response);
				}
			}
		}).start();

	}

}
