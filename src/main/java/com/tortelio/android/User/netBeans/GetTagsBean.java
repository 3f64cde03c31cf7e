/*
 * Builds a paged GET request for the user's tags. A new bean copies the shared static mCurrentPg
 * as its page and uses a size of 10. setPg and setPz can change these before getParams appends
 * them to the inherited parameters as pg and pz. Replies are parsed into GetTagsResult.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class GetTagsBean extends BaseNetBean {

  /**
   * Shared by every instance but read only in the constructor, so changing it affects only beans
   * built afterwards.
   */
  public static int mCurrentPg = 0;

  /**
   * -1 marks "no page" and a size of 0 marks "no size"; getParams leaves out whichever is at its
   * marker.
   */
  private int mPg = -1 ;
  private int mPz = 0 ;

  public GetTagsBean() {
    mPg = mCurrentPg ;
    mPz = 10 ;
  }

  /**
   * Returns this so the page can be set in the same expression that builds the bean; setPz returns
   * nothing, so it can't be chained.
   */
  public GetTagsBean setPg(int pg){
    mPg = pg ;
    return this ;
  }

  public void setPz(int pz){
    mPz = pz ;
  }

  @Override
  public String getNoramlServerHost() {
    return "http://user-api.example";
  }

  @Override
  public String getTestServerHost() {
    return "http://test-api.example";
  }

  @Override
  public String getSuffix() {
    return "/v1/user/get_tags";
  }

  @Override
  public String toJson() {
    return null;
  }

  @Override
  public boolean parseJson(String data) {
    boolean res = true;
    if (TextUtils.isEmpty(data)) {
      res = false;
    } else {
      result = JSON.parseObject(data, GetTagsResult.class);
    }
    return res;
  }

  @Override
  public String getCachePath() {
    return null;
  }

  @Override
  public String getHttpMethod() {
    return "GET";
  }

  @Override
  public List<TorteLioValuePair> getParams() {
    List<TorteLioValuePair> list = super.getParams();
    // Example: setPg(2) with the default size sends pg=2 and pz=10, while setPg(-1) plus setPz(0)
    // sends neither.
    if (mPg != -1) {
      list.add(new TorteLioValuePair("pg", String.valueOf(mPg)));
    }
    if (mPz != 0) {
      list.add(new TorteLioValuePair("pz", String.valueOf(mPz)));
    }
    return list;
  }

}
