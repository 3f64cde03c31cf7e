package com.tortelio.android.netBeanLoader;

import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

public interface IBeanLoader<T> {
    
    /**
     * Type for download app
     */
    public final static int DOWNLOAD_TYPE_APP = 1;
    
    /**
     * LOAD_SUCCESS_NULL is separate from LOAD_SUCCESS, so a callback can tell an empty success
     * apart from a filled one.
     */
    public enum LoadState {
        LOAD_SUCCESS, LOAD_FAIL, LOAD_SUCCESS_NULL
    }
    
    /**
     * Http and cache results arrive through separate methods, so a loader may report both for one
     * request.
     */
    public interface ILoadCallback<T> {
        
        void onHttpComplete(LoadState state, T result);
        
        void onCacheComplete(LoadState state, T result);
        
        void onContentChange();
    }
    
    /**
     * 设置Loader内部回调
     */
    void setCallback(ILoadCallback<T> callback);
    
    /**
     * 加载本地缓存和网络数据
     */
    void loadData(INetBean netbean);

    /**
     * this method will only load local cache data
     */
    void loadCache(INetBean netbean);
    
    /**
     * this method will only load network response
     */
    void loadHttp(INetBean netbean);

}
