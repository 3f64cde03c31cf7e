/*
 * Wraps an UpdateClientTipResult passed at construction, storing the reference as given and
 * returning it unchanged from getResult.
 */
package com.tortelio.android.HomePage.event;

import com.tortelio.android.Setting.netBeans.UpdateClientTipResult;

/**
 * 通知用户更新提示框
 */
public class UpdateVersionEvent {
	private UpdateClientTipResult result;
	public UpdateVersionEvent(UpdateClientTipResult updateResult){
		result = updateResult;
	}
	public UpdateClientTipResult getResult(){
		return result;
	}
}
