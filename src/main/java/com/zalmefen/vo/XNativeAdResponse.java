/*
 * Turns one ad-server JSON reply into a list of ad instances for a single slot type and picks one
 * ad to deliver from them. The constructor reads the status fields, the slot type "P" and the
 * "VAL" array, and merges entries that share a creative ID; merge() folds later replies into the
 * same list. refreshFiltedAds() rebuilds a working list of fully cached, deliverable ads.
 * retrieveBestXAd() passes that list through frequency-capping, cycle and priority filters built
 * on this response, then picks at random among the top-ranked ads. removeZombieAds() drops ads and
 * deletes their local files.
 */
package com.zalmefen.vo;

import android.util.Log;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.filter.XAdCycFilter;
import com.zalmefen.filter.XAdFrequencyCappingFilter;
import com.zalmefen.filter.XAdPRIFilter;
import com.zalmefen.vo.formatter.XAdResponseBuilder;
import com.zalmefen.vo.interfaces.IXAdAtmJsonFormatable;
import com.zalmefen.vo.parameter.AbstractXAdHttpRequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.common.error.CommonErrorDescriptor;
import org.ixvatro.common.util.FileUtils;
import org.ixvatro.common.util.MathUtils;
import org.ixvatro.constants.IOpenAdContants.AdSlotType;

public class XNativeAdResponse implements IXAdAtmJsonFormatable {
  public static final String TAG = "XNativeAdResponse";
  private AbstractXAdHttpRequestParameter mAdHttpRequestParameter;
  private JSONObject mJsonObject;
  private CommonErrorDescriptor mErrorDescriptor = new CommonErrorDescriptor();
  private AdSlotType mSlotType = AdSlotType.UNKNOWN;
  private List<XAdInstance> mAds = new ArrayList<XAdInstance>();

  /**
   * Working subset used by the filters; it is null only until the constructor's refreshFiltedAds()
   * call, and it is rebuilt by each refresh.
   */
  private List<XAdInstance> filtedAds;

  public XAdManagerContext managerContext;

  public String source;

  private boolean mIsNative = false;

  public XNativeAdResponse(XAdManagerContext managerContext, JSONObject jsonObject, Boolean isNative) {
    this.managerContext = managerContext;
    this.mIsNative = isNative;

    // A null isNative would throw when unboxed here, as it already does on the assignment above.
    source = isNative == true ? "native" : "online";

    // Parsing must come before the refresh, otherwise the filtered list would be built from an
    // empty ad list.
    setDataProvider(jsonObject);

    refreshFiltedAds();
  }

  /**
   * Returns "" when the field is missing or unreadable, so callers that parse numbers from it get
   * a NumberFormatException on absent fields.
   */
  private String fetchValueByName(JSONObject jsonObject, String fieldName) {
    String result = "";
    try {
      result = jsonObject.getString(fieldName);
    } catch (Exception e) {
    }
    return result;
  }

  private Boolean isValidRawAdJSONObject(JSONObject jsonObject) {
    if (jsonObject == null) {
      return false;
    }

    // A raw ad entry needs both keys; an entry missing either one is skipped without logging.
    if (jsonObject.has("RS") && jsonObject.has("SUS")) {
      return true;
    }
    return false;
  }

  /**
   * True only when "VAL" holds a non-empty JSONArray; a missing key, a value of another type
   * (ClassCastException) or an empty array all give false.
   */
  private Boolean isValidRawAdResponse(JSONObject jsonObject) {
    Boolean result = false;
    try {
      if (jsonObject != null) {
        JSONArray val = (JSONArray) jsonObject.get("VAL");
        if (val.length() > 0) {
          result = true;
        }
      }
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  /**
   * Creative IDs are compared ignoring case. An ad with a null ID never matches, so it is always
   * appended, and an ID that matches several stored ads merges into each of them.
   */
  private void mergeAdInstance(XAdInstance xAdInstance) {
    boolean isExisted = false;
    for (int i = 0; i < mAds.size(); i++) {
      if (xAdInstance.creativeID != null && xAdInstance.creativeID.equalsIgnoreCase(mAds.get(i).creativeID)) {
        isExisted = true;
        mAds.get(i).merge(xAdInstance);
      }
    }
    if (!isExisted) {
      mAds.add(xAdInstance);
    }
  }

  private void setDataProvider(JSONObject jsonObject) {
    if (jsonObject != null) {
      CommonErrorDescriptor errorDescriptor = null;
      try {
        // If "code" is missing or not numeric, parseInt throws and the default descriptor is used
        // instead.
        errorDescriptor = new CommonErrorDescriptor(fetchValueByName(jsonObject, "status"), Integer.parseInt(fetchValueByName(jsonObject, "code")), fetchValueByName(jsonObject, "desc"));
      } catch (Exception e) {
        errorDescriptor = new CommonErrorDescriptor();
      }

      // Ads from each accepted reply are added to mAds and never cleared. The slot type is parsed
      // again on every call, so a merged reply can change it.
      if (!errorDescriptor.hasError()) {
        mErrorDescriptor = errorDescriptor;
        this.mJsonObject = jsonObject;
        JSONArray jsonArray = null;
        try {
          mSlotType = AdSlotType.parse(Integer.parseInt(fetchValueByName(mJsonObject, "P")));
        } catch (Exception e) {
          mSlotType = AdSlotType.UNKNOWN;
        }
        try {
          // A JSONException, such as a missing "VAL" or a non-object element, ends the loop.
          // Entries merged before it are kept.
          jsonArray = mJsonObject.getJSONArray("VAL");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            if (isValidRawAdJSONObject(object)) {
              mergeAdInstance(new XAdInstance(this, object));
            }
          }
        } catch (JSONException e) {
          Log.i(TAG, e.getMessage());
        }
      }
    }
  }

  public AdSlotType getAdSlotType() {
    return mSlotType;
  }

  /**
   * Each call returns a new empty list.
   */
  public List<XAdInstance> getAll3RdPartyXAds() {
    List<XAdInstance> result = new ArrayList<XAdInstance>();
    return result;
  }

  public List<XAdInstance> getAllDeliverAndPlayableXAds() {
    List<XAdInstance> result = new ArrayList<XAdInstance>();
    // The result is only the fully cached ads that also report they are deliverable, in mAds
    // order.
    List<XAdInstance> xAds = getXAdsBy(true);
    XAdInstance xAd = null;
    for (int i = 0; i < xAds.size(); i++) {
      xAd = xAds.get(i);
      if (xAd.isDeliverableAd()) {
        result.add(xAd);
      }
    }
    return result;
  }

  public List<XAdInstance> getAllPlayableXAds(Boolean isAssetCached) {
    return getXAdsBy(isAssetCached);
  }

  public List<XAdInstance> getAllXAds() {
    return mAds;
  }

  /**
   * Partly cached ads count too: any cached percent above zero qualifies.
   */
  public List<XAdInstance> getCachedAdCreativeAsset() {
    List<XAdInstance> result = new ArrayList<XAdInstance>();
    List<XAdInstance> xAdInstances = getAllXAds();
    for (int i = 0; i < xAdInstances.size(); i++) {
      if (xAdInstances.get(i).getCreativeCachedPercent() > 0) {
        result.add(xAdInstances.get(i));
      }
    }
    return result;
  }

  public List<XAdInstance> getFiltedAds() {
    return filtedAds;
  }

  @Override
  public JSONObject toNativeJSONObject() {
    return XAdResponseBuilder.format(mAds, getAdSlotType());
  }

  public JSONObject toTestNativeJSONObject() {
    return XAdResponseBuilder.format4test(mAds, getAdSlotType());
  }

  public AbstractXAdHttpRequestParameter getXAdHttpRequestParameter() {
    return mAdHttpRequestParameter;
  }

  /**
   * Splits mAds into fully cached and other ads, keeping their order. True returns the cached
   * group, and false returns the rest.
   */
  public List<XAdInstance> getXAdsBy(Boolean isAssetCached) {
    List<XAdInstance> completeCachedXAds = new ArrayList<XAdInstance>();
    List<XAdInstance> others = new ArrayList<XAdInstance>();
    for (int i = 0; i < mAds.size(); i++) {
      if (mAds.get(i).isCreativeAssetCompletelyCached()) {
        completeCachedXAds.add(mAds.get(i));
      } else {
        others.add(mAds.get(i));
      }
    }
    return isAssetCached == true ? completeCachedXAds : others;
  }

  public boolean isNative() {
    return mIsNative;
  }

  /**
   * The reply is parsed only if "VAL" is a non-empty array. The filtered list is not refreshed
   * here, so it stays stale until the next refresh or retrieval.
   */
  public Boolean merge(JSONObject jsonObject) {
    Boolean result = isValidRawAdResponse(jsonObject);
    if (result) {
      setDataProvider(jsonObject);
    }
    return result;
  }

  public void refreshFiltedAds() {
    if (getAdSlotType() == AdSlotType.PREROLL) {
      Log.i(TAG, "");
    }
    setFiltedAds(getAllDeliverAndPlayableXAds());
    Log.i(TAG, getFiltedAds().size() + "");
  }

  public void removeZombieAds() {
    Log.i(TAG, "removeZombieAds");
    // Zombies are collected first and removed afterwards, so removal does not shift indexes during
    // the scan.
    List<XAdInstance> zombies = new ArrayList<XAdInstance>();
    for (int i = 0; i < mAds.size(); i++) {
      if (mAds.get(i).isRealZombieAd()) {
        zombies.add(mAds.get(i));
      }
    }

    Log.i(TAG, "removeZombieAds, zombies=" + zombies);

    if (zombies.size() > 0) {
      for (int i = 0; i < zombies.size(); i++) {
        XAdInstance zombie = zombies.get(i);
        mAds.remove(zombie);
        Log.i(TAG, i + "----->>" + zombie.creativeLocalURL);
        // The creative's local path is deleted along with the in-memory entry.
        FileUtils.deleteFileRecursive(zombie.creativeLocalURL);
      }
    }
    refreshFiltedAds();
  }

  public XAdInstance retrieveBestXAd() {
    XAdInstance xAdInstance = null;

    Log.i(TAG, "retrieveBestXAd");
    // Refreshing first means each call filters the full deliverable set again rather than the
    // result of the previous call. The filters then run in a fixed order: capping, cycle,
    // priority.
    refreshFiltedAds();
    new XAdFrequencyCappingFilter(this).filter();
    Log.i(TAG, "after FC " + getFiltedAds().size());

    new XAdCycFilter(this).filter();
    Log.i(TAG, "after cyc " + getFiltedAds().size());

    new XAdPRIFilter(this).filter();
    Log.i(TAG, "after PRI " + getFiltedAds().size());

    List<XAdInstance> highestPriorityXAds = new ArrayList<XAdInstance>();

    List<XAdInstance> xAdInstances = getFiltedAds();
    if (xAdInstances.size() > 0) {
      // The first surviving ad is the reference, and every ad whose compareTo against it returns 0
      // joins the top group. For example, with four survivors where the first two tie, only those
      // two are candidates.
      XAdInstance compareXAd = xAdInstances.get(0);
      for (int i = 0; i < xAdInstances.size(); i++) {
        if (xAdInstances.get(i).compareTo(compareXAd) == 0) {
          highestPriorityXAds.add(xAdInstances.get(i));
        }
      }
    }

    if (highestPriorityXAds.size() > 0) {
      // The bounds are 0 and size minus 1; for a group of 3 that gives 0 and 2.
      int index = (int) MathUtils.generateRandom(0, highestPriorityXAds.size() - 1);
      xAdInstance = highestPriorityXAds.get(index);
      // The delivery count rises only for the returned ad. When no ad survives the filters, null
      // is returned and no count changes.
      xAdInstance.deliveryedTimes++;
    }
    return xAdInstance;
  }

  public void setFiltedAds(List<XAdInstance> ads) {
    this.filtedAds = ads;
  }

  public void setXAdHttpRequestParameter(AbstractXAdHttpRequestParameter adHttpRequestParameter) {
    this.mAdHttpRequestParameter = adHttpRequestParameter;
  }
}
