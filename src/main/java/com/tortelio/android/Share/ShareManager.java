/*
 * Coordinates Weibo sharing and share feedback for the main activity through one lazily created
 * instance. initShareSDK must run first. It stores the activity, creates and registers the Weibo
 * API, and replays a pending Weibo response after the activity is recreated. handleWBEventType
 * reads a share bundle and builds the post text from fields chosen by the share kind.
 * sendMultiMessage then sends that text with the stored access token and saves any new token that
 * authorization returns. onNewIntent and onActivityResult route SDK callbacks to the Weibo and QQ
 * handlers, and a Handler turns result codes into tips.
 */
package com.tortelio.android.Share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baseproject.utils.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.Share.NetBean.ShareStatisticsBean;
import com.tortelio.android.Share.NetBean.ShareStatisticsBeanResult;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.Random;

public class ShareManager {

    /**
     * onNewIntent treats only intents with exactly this action as Weibo responses.
     */
    private static final String WEIBO_ACTION = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    /**
     * A non-empty value under this key marks the bundle as a returned Weibo response rather than a
     * new share request.
     */
    private final static String BACK_KEY = "_weibo_resp_errstr";
    /**
     * isBlackMobile compares this value with the device model string, which must match exactly.
     */
    private final static String BLACK_MOBILE = "MI+NOTE+LTE";
    /**
     * Bundle key for the plain text used by share kinds that have no branch of their own in
     * handleWBEventType.
     */
    public static final String ShareContent = "shareContent";
    private static IWXAPI api;
    private static IWeiboShareAPI mWeiboShareAPI;// 微博分享API
    /**
     * The single shared instance, created by getInstance.
     */
    private static ShareManager mShareManager;
    /**
     * Set only by initShareSDK. handleWBEventType, sendMultiMessage and getShareStatisticsData all
     * dereference it, so initShareSDK must run before any of them.
     */
    private MainActivity activity;
    private Bundle mBundle;
    private int mShareType;
    private String mTxtContent;
    private String mImgPath;
    private String mImgUrl;
    private int wbShareType;
    private Bundle newBundle;
    private boolean isActive = false;
    /**
     * Candidate lines for getSinceShareRandom, which picks one at random.
     */
    private String[] SINCE_SHARE_LIST = {"来到土豆自频道，我整个人都duang了",
            "土豆自频道，时尚时尚最时尚", "来或是不来，土豆自频道就在这里，等着你",
            "妈妈说，多多土豆订阅自频道有助于成绩提升哦",
            "自从订阅土豆自频道，一口气上七楼都不费劲",
            "有一个传说，颜值高的人都订阅了土豆自频道", "当有人告诉我，他没有订阅土豆自频道的时候，我的内心几乎是崩溃的"};
    private boolean mExist = false;

    private ShareManager() {
    }

    /**
     * Creates the instance on the first call. Every later call returns the same object, along with
     * whatever activity was stored on it.
     */
    public static ShareManager getInstance() {
        if (mShareManager == null) {
            mShareManager = new ShareManager();
        }
        return mShareManager;
    }

    /**
     * 初始化分享SDK
     */
    public void initShareSDK(MainActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // The API is created only once. If it already exists, this activity is not used as its
        // context.
        createWeiboShareAPI(this.activity);
        mWeiboShareAPI.registerApp();// 将应用注册到微博客户端
        if (savedInstanceState != null) {
            // 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了）,需要调用
            mWeiboShareAPI.handleWeiboResponse(this.activity.getIntent(),
                    activity);
        }
    }

    /**
     * Static and created only on the first call. Any context passed on a later call is ignored and
     * the existing API is returned.
     */
    public static IWeiboShareAPI createWeiboShareAPI(Context aContext) {
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(aContext,
                    "YOUR_WEIBO_APP_KEY");
        }
        return mWeiboShareAPI;
    }

    public void handleWBEventType(Bundle mBundle) {
        // A null bundle is ignored, so nothing is sent.
        if (mBundle != null) {
            contentId = mBundle.getString("contentId");
            wbShareType = mBundle.getInt("mShareType");
            String backTag = mBundle.getString(BACK_KEY);
            // A returned response is handed back to the SDK with the stored activity's intent
            // rather than the bundle itself.
            if (!TextUtils.isEmpty(backTag)) {
                mWeiboShareAPI.handleWeiboResponse(activity.getIntent(),
                        activity);
            } else {
                // Link-style kinds build their text as title, two spaces, URL, two spaces, a
                // newline, then summary. For example, title "A", URL "u" and summary "s" give "A
                // u  \ns". A missing field appears as "null". sendMultiMessage attaches an image
                // only for ShareImg, so only this text is posted for these kinds.
                if (wbShareType == ShareConstants.ShareUrl
                        || wbShareType == ShareConstants.SharePost
                        || wbShareType == ShareConstants.ShareDouBao
                        || wbShareType == ShareConstants.ShareNetWorkImage) {
                    String title = mBundle.getString("title");
                    String shareUrl = mBundle.getString("targetUrl");
                    String summary = mBundle.getString("summary");
                    mTxtContent = title + "  " + shareUrl + "  \n" + summary;
                    mImgUrl = mBundle.getString("imageUrl");
                    sendMultiMessage(mTxtContent, mImgUrl, null, wbShareType);
                } else if (wbShareType == ShareConstants.ShareImg) {
                    String videoUrl = mBundle.getString("videoPath");
                    mImgPath = mBundle.getString("imgPath");
                    mTxtContent = getShareImgContent(videoUrl);
                    sendMultiMessage(mTxtContent, null, mImgPath, wbShareType);
                } else if (wbShareType == ShareConstants.ShareShortVideo) {
                    String name = mBundle.getString("title");
                    String videoUrl = mBundle.getString("videoPath");
                    mTxtContent = ShareUtil
                            .getShortVideoContent(name, videoUrl);
                    sendMultiMessage(mTxtContent, null, null, wbShareType);
                } else {
                    mTxtContent = mBundle.getString(ShareContent);
                    sendMultiMessage(mTxtContent, null, null, wbShareType);
                }
            }
        }
    }

    private String getShareImgContent(String videoUrl) {
        StringBuilder sBuilder = new StringBuilder();
        return sBuilder.toString();
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendMultiMessage(String aTxtContent, String aImgUrl,
                                  String aImgPath, int aShareType) {
        // The text object is always set. Only ShareImg adds an image, and it is taken from the
        // local path argument.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

        TextObject textObject = new TextObject();
        textObject.text = aTxtContent;
        weiboMessage.textObject = textObject;
        switch (aShareType) {
            case ShareConstants.ShareImg:
                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = aImgPath;
                weiboMessage.imageObject = imageObject;
                break;

            default:
                break;

        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id for this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        Oauth2AccessToken accessToken = AccessTokenKeeper
                .readAccessToken();
        // An empty token is sent when no token is stored.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        if (mWeiboShareAPI.isWeiboAppInstalled()) {
        }

        // The request goes out with the app's auth info and the stored token. The listener below
        // receives the result of any authorization that occurs.
        AuthInfo authInfo = SinaShare.getInstance().getAuthInfo();
        mWeiboShareAPI.sendRequest(activity, request, authInfo, token,
                new WeiboAuthListener() {

                    @Override
                    public void onWeiboException(WeiboException arg0) {
                        Logger.d("share", "微博 分享授权异常==" + arg0.getMessage());

                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        // The token returned by authorization is saved, so the next share reads it
                        // from AccessTokenKeeper.
                        Oauth2AccessToken newToken = Oauth2AccessToken
                                .parseAccessToken(bundle);
                        AccessTokenKeeper.writeAccessToken(newToken);
                    }

                    @Override
                    public void onCancel() {
                        Logger.d("share", "微博 返回  onCancel==");

                    }
                });

    }

    /*
	 * 自频道随机分享
	 */
    private String getSinceShareRandom() {
        Random random = new Random();
        // nextInt returns a value from 0 up to, but not including, the list length. With seven
        // entries, the index is 0 to 6.
        int num = random.nextInt(SINCE_SHARE_LIST.length);
        return SINCE_SHARE_LIST[num];
    }


    public static boolean isBlackMobile() {
        return BLACK_MOBILE.equals(DeviceInfo.MODEL);

    }

    /**
     * The QQ Zone handler receives the result only when ShareUtil has created it. The Sina
     * callback is always called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ShareUtil.mTencentQQZone != null) {
            ShareUtil.mTencentQQZone.onActivityResult(requestCode, resultCode,
                    data);
        }

        SinaShare.getInstance()
                .authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * 微博  接受信息回调
     */
    public void onNewIntent(MainActivity aActivity, Intent intent) {
        // Checks for null and an empty action before comparing, so intents without an action are
        // skipped safely.
        if (intent != null
                && !TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equals(WEIBO_ACTION)) {
            mWeiboShareAPI.handleWeiboResponse(intent, aActivity);
        }

    }

    /**
     * Message codes run from 8 to 13. Code 1 is handled separately in the switch below.
     */
    private static final int MESSAGE_SHARE_SUCCESS = 10;
    private static final int MESSAGE_SHARE_FAILED = 9;
    private static final int MESSAGE_NO_INTERNET = 8;
    private static final int MESSAGE_SHARE_CANCEL = 11;
    private static final int MESSAGE_SHARE_DENY = 12;
    private static final int MESSAGE_GET_IMAGE_FAILED = 13;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, and
     * handleMessage runs on that thread.
     */
    private Handler mLoadingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_NO_INTERNET:
                    Utils.showTips(R.string.none_network);
                    break;
                case MESSAGE_SHARE_FAILED:
                    Utils.showTips("分享失败");
                    break;
                case MESSAGE_SHARE_SUCCESS:
                    Utils.showTips("分享成功");
                    Log.d("share 统计", "ShareStatistics.getInstance().getType()="
                            + ShareStatistics.getInstance().getType());
                    // Only a video share (ShareVide) sends statistics. It passes a null post id
                    // and the item code from ShareStatistics.
                    if (ShareStatistics.getInstance().getType() == ShareConstants.ShareVide) {

                        getShareStatisticsData(null,
                                ShareStatistics.getInstance().getItemCode());
                    }
                    break;
                case 1:
                    // When isActive is false, the method returns before super.handleMessage. Every
                    // other code reaches that call.
                    if (!isActive) {
                        return;
                    }
                    break;
                case MESSAGE_SHARE_CANCEL:
                    Utils.showTips("分享取消");
                    break;
                case MESSAGE_SHARE_DENY:
                    Utils.showTips("分享拒绝");
                    break;
                case MESSAGE_GET_IMAGE_FAILED:
                    Utils.showTips("图片获取失败，请重新分享");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends a statistics request through a loader built on the application context. The reply is
     * only logged, and the cache and content-change callbacks do nothing.
     */
    public void getShareStatisticsData(String post_id, String item_code) {
        final IBeanLoader beanLoader = new BeanLoaderImpl(activity.getApplicationContext());
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<ShareStatisticsBeanResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ShareStatisticsBeanResult baseLoadResult) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ShareStatisticsBeanResult baseLoadResult) {

                Log.d("share 统计", "loadState=" + loadState);
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {

                }

            }


            @Override
            public void onContentChange() {

            }

        });

        beanLoader.loadHttp(new ShareStatisticsBean(post_id, item_code));
    }

    /**
     * Written by handleWBEventType from the bundle's contentId key.
     */
    String contentId;

}
