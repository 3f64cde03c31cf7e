/*
 * Groups ad responses of different slot types and offers views across them. It can flatten the ad
 * lists of every response, find the response for a given slot type, and serialize all responses
 * into one JSON object keyed by slot value. The list is held by reference and replaced whole by
 * updateDataProvider().
 */
package com.zalmefen.vo;

import android.util.Log;

import com.zalmefen.vo.interfaces.IXAdAtmJsonFormatable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.constants.IOpenAdContants.AdSlotType;

/**
 * The Class XNativeAdResponsePackage.
 *
 */
public class XNativeAdResponsePackage implements IXAdAtmJsonFormatable {

  private static final String TAG = "XNativeAdResponsePackage";

  /** The ad responses. */
  private List<XNativeAdResponse> mAdResponses = new ArrayList<XNativeAdResponse>();

  /**
   * Instantiates a new ad response package.
   * 
   * @param xNativeAdResponses
   *          the ad responses
   */
  public XNativeAdResponsePackage(List<XNativeAdResponse> xNativeAdResponses) {
    updateDataProvider(xNativeAdResponses);
  }

  /**
   * Gets the all playable open ads.
   * 
   * @return the all playable open ads
   */
  public List<XAdInstance> getAllPlayableXAds(Boolean isAssetCached) {
    List<XAdInstance> result = new ArrayList<XAdInstance>();
    for (int i = 0; i < mAdResponses.size(); i++) {
      // Results are joined in response order, and duplicates across responses are not removed.
      result.addAll(mAdResponses.get(i).getAllPlayableXAds(isAssetCached));
    }
    return result;
  }

  public List<XAdInstance> getAllXAds() {
    List<XAdInstance> result = new ArrayList<XAdInstance>();
    for (int i = 0; i < mAdResponses.size(); i++) {
      result.addAll(mAdResponses.get(i).getAllXAds());
    }
    return result;
  }

  public List<XAdInstance> getCachedAdCreativeAsset() {
    List<XAdInstance> result = new ArrayList<XAdInstance>();
    for (int i = 0; i < mAdResponses.size(); i++) {
      result.addAll(mAdResponses.get(i).getCachedAdCreativeAsset());
    }
    return result;
  }

  public List<XAdInstance> getCachedVideoAdCreativeAsset() {
    // Only the preroll response is consulted; an empty list is returned when there is none.
    XNativeAdResponse xAdResponse = getPrerollXAdResponse();
    return xAdResponse == null ? new ArrayList<XAdInstance>() : xAdResponse.getCachedAdCreativeAsset();
  }

  public XNativeAdResponse getDisplayXAdResponse() {
    return getXAdResponseByAdSlotType(AdSlotType.DISPLAY);
  }

  /**
   * Gets the midroll responses.
   * 
   * @return the midroll responses
   */
  public XNativeAdResponse getMidrollXAdResponse() {
    return getXAdResponseByAdSlotType(AdSlotType.MIDROLL);
  }

  /**
   * Gets the pauseroll responses.
   * 
   * @return the pauseroll responses
   */
  public XNativeAdResponse getPauserollXAdResponse() {
    return getXAdResponseByAdSlotType(AdSlotType.PAUSEROLL);
  }

  /**
   * Gets the postroll responses.
   * 
   * @return the postroll responses
   */
  public XNativeAdResponse getPostrollXAdResponse() {
    return getXAdResponseByAdSlotType(AdSlotType.POSTROLL);
  }

  /**
   * Gets the preroll responses.
   * 
   * @return the preroll responses
   */
  public XNativeAdResponse getPrerollXAdResponse() {
    return getXAdResponseByAdSlotType(AdSlotType.PREROLL);
  }

  /**
   * Returns the first response with the given slot type, or null if none matches. Later responses
   * with the same type are never returned here.
   */
  public XNativeAdResponse getXAdResponseByAdSlotType(AdSlotType adslotType) {
    XNativeAdResponse result = null;
    for (int i = 0; i < mAdResponses.size(); i++) {
      if (mAdResponses.get(i).getAdSlotType() == adslotType) {
        result = mAdResponses.get(i);
        break;
      }
    }
    return result;
  }

  public void removeZombieAds() {
    Log.i(TAG, "removeZombieAds  size=" + mAdResponses.size());
    for (int i = 0; i < mAdResponses.size(); i++) {
      // Each response also rebuilds its own filtered list after removal.
      mAdResponses.get(i).removeZombieAds();
    }

  }

  @Override
  public JSONObject toNativeJSONObject() {
    JSONObject result = new JSONObject();
    for (int i = 0; i < mAdResponses.size(); i++) {
      XNativeAdResponse adResponse = mAdResponses.get(i);
      try {
        // Entries are keyed by slot value, so when two responses share a slot type the later one
        // overwrites the earlier. A failure for one slot is logged and skipped.
        result.put(adResponse.getAdSlotType().getValue(), adResponse.toNativeJSONObject());
      } catch (JSONException e) {
        Log.e(TAG, e.getMessage());
      }
    }
    return result;
  }

  public JSONObject toTestNativeJSONObject() {
    JSONObject result = new JSONObject();
    for (int i = 0; i < mAdResponses.size(); i++) {
      XNativeAdResponse adResponse = mAdResponses.get(i);
      try {
        // Same keying and overwrite rule as toNativeJSONObject, but uses the test formatter.
        result.put(adResponse.getAdSlotType().getValue(), adResponse.toTestNativeJSONObject());
      } catch (JSONException e) {
        Log.e(TAG, e.getMessage());
      }
    }
    return result;
  }

  public void updateDataProvider(List<XNativeAdResponse> xNativeAdResponses) {
    // The caller's list is stored without copying, so later changes to it are seen here.
    mAdResponses = xNativeAdResponses;
  }
}
