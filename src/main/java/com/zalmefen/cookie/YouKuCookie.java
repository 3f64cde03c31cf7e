/*
 * Parses a cookie string and sets vip from a flag carried in its yktk value. It stays false when
 * any step finds too few parts.
 */
package com.zalmefen.cookie;

import android.util.Base64;

public class YouKuCookie {

	public Boolean vip = false;

	public YouKuCookie(String cookieStr) {

		String yktk = "";
		String[] strAry = cookieStr.split(";");
		for (int i = 0; i < strAry.length; i++) {
			if (strAry[i].contains("yktk=")) {
				// Keeps the text between the first and second '=', and a later yktk pair
				// overwrites an earlier one.
				yktk = strAry[i].split("=")[1];
			}
		}
		if (yktk.length() > 0) {
			String[] iAry = yktk.split("\\|");
			if (iAry != null && iAry.length >= 4) {
				String[] jAry = new String(Base64.decode(iAry[3], Base64.DEFAULT)).split(",");
				if (jAry != null && jAry.length >= 3) {
					try {
						vip = "true".equalsIgnoreCase(jAry[2].split(":")[1]);
					} catch (Exception e) {
						vip = false;
					}
				}
			}
		}
	}
}
