/*
 * Adds or removes a video favourite through FavouriteManager and reports the outcome to a
 * NetListener as a SimpleMsgResult. Each operation stores the listener and starts the request. A
 * LOAD_SUCCESS load becomes message 1 and any other state message 0, which the Handler delivers on
 * the thread that created this object. After delivering, the handler calls distory to clear itself
 * and the listener.
 */
package com.tortelio.android.Detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.favourite.tools.FavouriteManager;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.plugin.SimpleMsgResult;
import com.youku.player.service.NetService;

public class FavorService implements NetService {

    private Context mContext;
    /**
     * Message 1 means success and 0 failure; any other code calls no listener but still clears
     * state.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SimpleMsgResult simpleMsgResult = new SimpleMsgResult();
                    simpleMsgResult.setSucc(true);
                    netListener.callback(simpleMsgResult);

                    break;
                case 0:
                    SimpleMsgResult simpleMsgResult1 = new SimpleMsgResult();
                    simpleMsgResult1.setSucc(false);
                    netListener.callback(simpleMsgResult1);
                    break;
            }
            distory();
        }
    };

    /**
     * Drops the handler and listener once a result has been delivered.
     */
    public void distory() {
        handler = null;
        netListener = null;
    }

    public FavorService(Context context) {
        this.mContext = context;
    }

    public NetListener netListener;

    /**
     * Overwrites netListener, so overlapping calls share whichever listener was set last.
     */
    public void cacelfav(String videoId, NetListener callback) {
        netListener = callback;

        FavouriteManager.delFavourite(mContext,videoId,FavouriteOperatePost.TYPE.TYPE_VIDEO,new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, FavouriteResponse favouriteResponse) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, FavouriteResponse favouriteResponse) {
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);

                }
            }

            @Override
            public void onContentChange() {

            }
        });
    }

    /**
     * The request uses the Context given to the constructor.
     */
    public void favor(Context context, String videoId, String title, String totaltime, String cover, NetListener callback) {
        netListener = callback;

        FavouriteManager.addFavourite(mContext, videoId, FavouriteOperatePost.TYPE.TYPE_VIDEO, new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, FavouriteResponse favouriteResponse) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, FavouriteResponse favouriteResponse) {
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onContentChange() {

            }
        });
    }

    public interface NetListener {
        void callback(SimpleMsgResult result);

    }
}
