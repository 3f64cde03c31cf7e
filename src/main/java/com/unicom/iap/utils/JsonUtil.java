/*
 * Wraps fastjson parsing and serializing so that any exception is swallowed and null is returned
 * instead; callers must treat null as failure.
 */
package com.unicom.iap.utils;

import com.alibaba.fastjson.JSON;

/**
 * 包     名: com.unicom.iap.utils 
 * 类     名: JsonUtil.java 
 */
public final class JsonUtil {
	
	public static <T> T fromJson(String json_string, Class<T> c) {
		T object = null;
		try {
			object = JSON.parseObject(json_string, c);
		} catch (Exception e) {

		}
		return object;
	}

	public static String toJson(Object object) {
		String json_string = null;
		try {
			json_string = JSON.toJSONString(object);
		} catch (Exception e) {

		}
		return json_string;
	}

}
