package com.tortelio.android.netBeanLoader;

import java.util.List;

public interface IHttpRequestCallback {
    
    /**
     * 如果需要在请求时修改请求参数，可以在此方法中返回新的参数。
     * @param count 请求次数
     */
    List<TorteLioValuePair> reloadParams(int count);
    
    /**
     * 当服务器请求结束时该函数被调用。
     * @param isSuccess 服务器是否请求成功
     * @param count 请求次数
     */
    void onRequsetComplete(boolean isSuccess, int statusCode, String responseBody, int count);

}
