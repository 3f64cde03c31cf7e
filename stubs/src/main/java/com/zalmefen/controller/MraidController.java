/*
 * Stand-in for the ad SDK's MRAID controller base (an outside ad-rendering service). Plain working
 * behaviour: holds the MRAID view and context, the dimension and expand-property holders, and maps
 * a JSON object onto the public fields of such a holder.
 */
package com.zalmefen.controller;

import android.content.Context;

import com.zalmefen.view.MraidView;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class MraidController {
	protected MraidView mMraidView;
	protected Context mContext;

	public static class Dimensions {
		public int x;
		public int y;
		public int width;
		public int height;
	}

	public static class ExpandProperties {
	}

	public MraidController(MraidView adView, Context context) {
		mMraidView = adView;
		mContext = context;
	}

	/**
	 * A new instance of c whose public int, float, double, boolean and String fields are set from
	 * the JSON keys of the same name; fields without a key keep their defaults.
	 */
	protected Object getFromJSON(JSONObject json, Class<?> c) throws IllegalAccessException, InstantiationException {
		Object obj = c.newInstance();
		for (Field f : c.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || !json.has(f.getName())) {
				continue;
			}
			String name = f.getName();
			Class<?> t = f.getType();
			if (t == int.class) {
				f.setInt(obj, Integer.parseInt(json.optString(name)));
			} else if (t == float.class) {
				f.setFloat(obj, Float.parseFloat(json.optString(name)));
			} else if (t == double.class) {
				f.setDouble(obj, Double.parseDouble(json.optString(name)));
			} else if (t == boolean.class) {
				f.setBoolean(obj, json.optBoolean(name));
			} else if (t == String.class) {
				f.set(obj, json.optString(name));
			}
		}
		return obj;
	}

	public abstract void stopAllListeners();
}
