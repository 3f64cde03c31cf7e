/*
 * Plain holder that fastjson fills from the captcha response by field name.
 */
package com.tortelio.android.Detail.NetBeans;

public class CaptchaResult {
	
	public int error;
	public String msg;
	public String captcha_img_url;
	public String codeid;

}
