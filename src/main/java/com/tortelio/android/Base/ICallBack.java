/*
 * Callback for an asynchronous result: onSuccess receives the data, and onFailed carries no
 * details.
 */
package com.tortelio.android.Base;

public interface ICallBack<T> {
	public void onSuccess(T data);
	
	public void onFailed();
}
