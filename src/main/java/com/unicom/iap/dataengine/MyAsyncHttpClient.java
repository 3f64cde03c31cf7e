/*
 * Adds a post overload that sends a prebuilt string as the raw request body, using the client's
 * shared HttpClient and context, and hands the reply to the given handler.
 */
package com.unicom.iap.dataengine;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyAsyncHttpClient extends AsyncHttpClient {
	public void post(String url, String data, AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		HttpPost request = new HttpPost(url);
		try {
			
			StringEntity entity = new StringEntity(data);
			request.setEntity(entity);
			sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(), request, null,paramAsyncHttpResponseHandler, null);
		} catch (UnsupportedEncodingException e) {
			// If the entity cannot be built, nothing is sent and the handler is never called.
			e.printStackTrace();
		}
	}
}
