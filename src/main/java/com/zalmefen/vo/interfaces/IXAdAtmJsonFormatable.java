/*
 * Implementers build their own JSONObject in the form stored in the native ad server file.
 */
package com.zalmefen.vo.interfaces;

import org.json.JSONObject;

/**
 * Writes itself as the JSON stored in the native ad server file.
 */
public interface IXAdAtmJsonFormatable {
    public JSONObject toNativeJSONObject();
}
