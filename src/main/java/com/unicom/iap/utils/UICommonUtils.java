/*
 * Looks up layout and view resource ids by name at runtime in the host app's package and keeps
 * them in static fields, and it provides a blank-string test.
 */
package com.unicom.iap.utils;

import android.content.Context;

/**
 * 包 名: com.unicom.iap.utils 类 名: UICommonUtils.java
 */
public final class UICommonUtils {


	/**
	 * Every field here is 0 until initResourcesID runs.
	 */
	public static int unicom_order_dialog;
	public static  int unicom_smsnumber_dialog;
	public static  int unicom_unsubscribe_dialog;

    public static  int unicom_tv_mobliePhone;
    public static  int unicom_tv_content;
    public static  int unicom_btn_cancle;
	public static  int unicom_btn_order;
	public static  int unicom_et_moblieNmuber;
	public static  int unicom_btn_yzm;
	public static  int unicom_et_yzm;
	public static  int unicom_btn_activation;
	public static  int unicom_btn_unsubscribe;

	public static void initResourcesID(Context context) {

		// getIdentifier searches the package of the given context, so resources must exist there
		// under these exact names; a missing name yields 0, which the field then holds.
		String packageName = context.getPackageName();
		unicom_order_dialog = context.getResources().getIdentifier(
				"unicom_order_dialog", "layout", packageName);
		unicom_smsnumber_dialog = context.getResources().getIdentifier(
				"unicom_smsnumber_dialog", "layout", packageName);
		unicom_unsubscribe_dialog = context.getResources().getIdentifier(
				"unicom_unsubscribe_dialog", "layout", packageName);

		unicom_tv_mobliePhone = context.getResources().getIdentifier(
				"unicom_tv_mobliePhone", "id", packageName);
		unicom_tv_content = context.getResources().getIdentifier(
				"unicom_tv_content", "id", packageName);

		unicom_btn_cancle = context.getResources().getIdentifier(
				"unicom_btn_cancle", "id", packageName);
		unicom_btn_order = context.getResources().getIdentifier(
				"unicom_btn_order", "id", packageName);

		unicom_et_moblieNmuber = context.getResources().getIdentifier(
				"unicom_et_moblieNmuber", "id", packageName);
		unicom_btn_yzm = context.getResources().getIdentifier(
				"unicom_btn_yzm", "id", packageName);

		unicom_et_yzm = context.getResources().getIdentifier(
				"unicom_et_yzm", "id", packageName);
		unicom_btn_activation = context.getResources().getIdentifier(
				"unicom_btn_activation", "id", packageName);
		unicom_btn_unsubscribe = context.getResources().getIdentifier(
				"unicom_btn_unsubscribe", "id", packageName);
	}
	
	public static boolean checkStringIsNull(String string){
		// Trimming makes whitespace-only text count as blank: " " gives true and " a " gives
		// false.
		return  (string==null)||"".equals(string.trim());
	}

}
