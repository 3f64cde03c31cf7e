/*
 * Wraps a Bundle as a distinct event type; getBundle returns it as is.
 */
package com.tortelio.android.Share;

import android.os.Bundle;

public class WBEventType {

	public Bundle mBundle;
		
	public WBEventType(Bundle bundle){
		this.mBundle = bundle;
	}

	public Bundle getBundle() {
		return mBundle;
	}


}
