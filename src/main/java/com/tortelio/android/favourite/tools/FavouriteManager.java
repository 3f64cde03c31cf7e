/*
 * Sends favourite requests through BeanLoaderImpl: add entries, remove entries, fetch a page of
 * the list, and check whether an id is a favourite. Add and remove build a FavouriteOperatePost
 * with the action "add" or "del" and share updataFavourite. That method passes the HTTP result to
 * the caller and, on success, may post an UpdateFavouriteEvent on the default EventBus. The
 * overloads without the flag always post that event.
 */
package com.tortelio.android.favourite.tools;

import android.content.Context;

import com.tortelio.android.favourite.bean.FavouriteCheckPost;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.favourite.bean.FavouriteResult;
import com.tortelio.android.favourite.bean.FavouriteResultPost;
import com.tortelio.android.favourite.eventBus.UpdateFavouriteEvent;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import org.greenrobot.eventbus.EventBus;

public class FavouriteManager {
    /**
     * Same as the five-argument form with isPostEventBus set to true.
     */
    public static void addFavourite(Context context, String ids, FavouriteOperatePost.TYPE type,
                                    IBeanLoader.ILoadCallback<FavouriteResponse> loadCallback){
        addFavourite(context,ids,type,loadCallback,true);
    }
    public static void addFavourite(Context context, String ids, FavouriteOperatePost.TYPE type,
                                    IBeanLoader.ILoadCallback<FavouriteResponse> loadCallback,boolean isPostEventBus){
        // ids goes into the request unchanged, together with the action "add" and the list type.
        FavouriteOperatePost bean = new FavouriteOperatePost(ids, "add", type);
        updataFavourite(context, bean,type, loadCallback,isPostEventBus);

    }

    /**
     * Same as the five-argument form with isPostEventBus set to true.
     */
    public static void delFavourite(Context context, String ids, FavouriteOperatePost.TYPE type,
                                    IBeanLoader.ILoadCallback<FavouriteResponse> loadCallback){
        delFavourite(context,ids,type,loadCallback,true);
    }

    public static void delFavourite(Context context, String ids, FavouriteOperatePost.TYPE type,
                                    IBeanLoader.ILoadCallback<FavouriteResponse> loadCallback,boolean isPostEventBus) {
        // Identical to addFavourite except for the action "del".
        FavouriteOperatePost bean = new FavouriteOperatePost(ids, "del", type);
        updataFavourite(context, bean,type, loadCallback,isPostEventBus);
    }


    private static void updataFavourite(Context context, BaseNetBean baseNetBean, final FavouriteOperatePost.TYPE
            type,
                                        final IBeanLoader.ILoadCallback<FavouriteResponse>
                                                loadCallback,final boolean isPostEventBus) {
        // Each request gets its own loader, so no callback or state carries over between calls.
        BeanLoaderImpl beanLoader = new BeanLoaderImpl(context);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, FavouriteResponse result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, FavouriteResponse result) {
                // The caller's callback runs first for every HTTP result, success or failure, so
                // it sees the response before any event is posted.
                if (loadCallback != null) {
                    loadCallback.onHttpComplete(loadState, result);
                }
                // The event is posted only when the load state is LOAD_SUCCESS and isPostEventBus
                // is true, and it carries the list type that changed.
                if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                    if (isPostEventBus){
                        EventBus.getDefault().post(new UpdateFavouriteEvent(type));
                    }
                }

            }

            @Override
            public void onContentChange() {

            }
        });
        beanLoader.loadHttp(baseNetBean);

    }

    /**
     * Requests the given page of favourites of one type; with a null callback the result is not
     * delivered to the caller.
     */
    public static void getFavouriteList(Context context, FavouriteOperatePost.TYPE type, int page, IBeanLoader
            .ILoadCallback<FavouriteResult> callback) {
        BeanLoaderImpl beanLoader = new BeanLoaderImpl(context);
        FavouriteResultPost bean = new FavouriteResultPost(type, page);
        beanLoader.loadHttp(bean);

        if (callback != null) {
            beanLoader.setCallback(callback);
        }
    }

    /**
     * Asks the server whether id is a favourite of the given type; with a non-null callback the
     * answer arrives as a FavouriteResponse.
     */
    public static void isFavouriteD(Context context,FavouriteOperatePost.TYPE type,String id,IBeanLoader
            .ILoadCallback<FavouriteResponse> callback){
        BeanLoaderImpl beanLoader = new BeanLoaderImpl(context);
        FavouriteCheckPost bean = new FavouriteCheckPost(id,type);
        beanLoader.loadHttp(bean);

        if (callback != null) {
            beanLoader.setCallback(callback);
        }
    }

}
