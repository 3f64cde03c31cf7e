/*
 * Base dialog that removes the title, makes the window background transparent and blocks dismissal
 * by outside touches. It also loads the resource IDs that subclasses use to find their layouts and
 * views. It owns one spinner progress dialog that subclasses show and hide.
 */
package com.unicom.iap.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.unicom.iap.utils.UICommonUtils;

public class UnicomBaseDialog extends Dialog {

	protected ProgressDialog myProgressDialog;
	public UnicomBaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		 //去掉点击dialog外使dialog消失
		UICommonUtils.initResourcesID(context);
	}

	/**
	 * dialog 显示和关闭进度框
	 * 
	 * @param msg
	 */
	protected void showProgress(String msg) {

		// The progress dialog is created once and reused, so only the first call sets the message;
		// messages passed to later calls are ignored.
		if(myProgressDialog == null){
			myProgressDialog = new ProgressDialog(getContext());
			myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			myProgressDialog.setMessage(msg);
			myProgressDialog.setCancelable(false);
			myProgressDialog.setCanceledOnTouchOutside(false);
		}
	
		if(!myProgressDialog.isShowing())
		myProgressDialog.show();

	}

	protected void closeProgress() {

		try {
			if (myProgressDialog != null) {
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();			
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
