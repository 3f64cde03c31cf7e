/*
 * Wraps one ad JSON object behind IAdDataVO. The constructor copies the "AL", "BRS" and "RS"
 * values into fields, and the getters hand them back as the duration, the HTML5 asset URL and the
 * video asset URL, alongside a fixed API framework.
 */
package com.zalmefen.vo;

import android.util.Log;

import com.zalmefen.ad.interfaces.IAdDataVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.constants.IOpenAdContants;

public class AdDataVO implements IAdDataVO {
	public static final String TAG = "AdDataVO";
	public int AT;
	public int CF;
	public String CU;
	public int H;
	public String JS;
	public String RST;
	public int ST;
	public String VC;
	public int VT;
	public int W;
	public int contentVideoDuration;
	public String wmHtml5AdContent;
	public ArrayList<String> SU = new ArrayList<String>();
	public ArrayList<HashMap<String, String>> SUS = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> SUE = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> CUM = new ArrayList<HashMap<String, String>>();
	public int AL;
	public String wmHtml5AdAssetURL;
	public String RS;

	public AdDataVO(JSONObject json){
		if(json!=null){
			try {
				// The three reads share one try block, so a missing or mistyped "AL" also skips
				// "BRS" and "RS" and leaves them null; a null json leaves every field at its
				// default.
				AL = json.getInt("AL");
				wmHtml5AdAssetURL = json.getString("BRS");
				RS = json.getString("RS");
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		
	}
	
	public IOpenAdContants.ApiFramework getApiFramework() {
		return IOpenAdContants.ApiFramework.FULL_PACKAGE_OF_MOBILE_RICH_AD_INTERFACE;
	}

	public String getHTML5AdAssetURL() {
		return wmHtml5AdAssetURL;
	}

	public String getHTML5AdContent() {
		return wmHtml5AdContent;
	}

	public String getVideoAdAssetURL() {
		return RS;
	}

	public double getVideoAdDuration() {
		// Widens the int to double, and stays 0 when "AL" was not read.
		return AL;
	}

}
