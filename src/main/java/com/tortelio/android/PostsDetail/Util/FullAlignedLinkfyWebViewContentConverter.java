/*
 * Turns plain text into an HTML body for a WebView. Linkify makes web links, email addresses and
 * phone numbers clickable, and the text is justified in dark grey at 1.5 line height.
 */
package com.tortelio.android.PostsDetail.Util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * WebView默认不支持Android:gravity的对齐方式,而且TextView转html时,去掉了对齐设置
 * 所以自己写一个Converter来强制String转为两端对齐
 *
 */
public class FullAlignedLinkfyWebViewContentConverter {
	
	public static String string2Html(String content,int sizeInPx) {
		
		Spannable p = new SpannableString(content);
		Linkify.addLinks(p, Linkify.ALL);
		
		String htmlString = "<body style=\"text-align:justify;color:#333333;line-height:1.5; \">"   
                + Html.toHtml(p) + "</body>"; 
 
		
		return htmlString;
	}
}
