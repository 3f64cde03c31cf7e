/*
 * Runs the client side of a video SDK: it registers the app, obtains the user's number, syncs the
 * user's product orders, and fetches user info, play URLs, upload URLs and product terms from the
 * server. Each network call goes through ServerEngine asynchronously and reports back through
 * IWoVideoSDKCallBack.sdkCallback with a success flag, a result code, a message, an optional
 * payload string and an integer tag that varies by operation. State is shared through static
 * fields and stored values in DataManager and WoVideoSDK, so registerSDK has to run first. Most
 * other entry points check DataManager.isInitCPinfo and DataManager.isGetNumber and fail with 1003
 * or 1004 before sending any request. Registration chains the register call, number retrieval and
 * the order sync, and ends in a single callback.
 */
package com.unicom.iap.sdk;

import android.content.Context;

import com.unicom.iap.bean.Mob;
import com.unicom.iap.dataengine.ServerCallback;
import com.unicom.iap.dataengine.ServerEngine;
import com.unicom.iap.dialog.UnicomOrderDialog;
import com.unicom.iap.dialog.UnicomSmsNumberDialog;
import com.unicom.iap.dialog.UnicomUnsubscribeDialog;
import com.unicom.iap.utils.AESUtil;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.JsonUtil;
import com.unicom.iap.utils.SharedDB;
import com.unicom.iap.utils.UICommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields. Keys, user id, stored orders and cached terms all live in DataManager and
 * WoVideoSDK statics, so every caller sees the same values.
 */
public final class WoVideoSDKLogic
{
    /**
     * Stores the four credentials in DataManager. If a number is already known, it syncs orders
     * directly. Otherwise it registers, decrypts the key the server returns, retrieves the number
     * and then syncs. The caller's callback arrives with tag 1 at the end of whichever chain runs,
     * usually after this method has returned.
     */
    public static void registerSDK(String appid, String cpid, String key, String appversion, final Context context, final IWoVideoSDKCallBack callBack)
    {
        // 1 参数有效性检查
        if (UICommonUtils.checkStringIsNull(appid) || UICommonUtils.checkStringIsNull(cpid) || UICommonUtils.checkStringIsNull(key) || UICommonUtils.checkStringIsNull(appversion))
        {
            // If checkStringIsNull rejects any credential, the method stops here with 1002 before
            // DataManager is written, so values stored by an earlier call stay in place.
            callBack.sdkCallback(false, "1002", "参数格式有问题!", null, 1);
            return;
        }

        // 2 初始化数据
        UICommonUtils.initResourcesID(context);
        // Other methods read these static fields later, and jiesuoKey is the key used below to
        // decrypt the key issued by the server.
        DataManager.appid = appid;
        DataManager.cpid = cpid;
        DataManager.jiesuoKey = key;
        DataManager.appversion = appversion;

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("appid", DataManager.appid);
        resultMap.put("cpid", DataManager.cpid);
        // The app version sent to the server carries DataManager.apptype as a prefix. With apptype
        // "A" and version "1.2" it becomes "A1.2", and netGetNumber builds the same value.
        resultMap.put("appversion", DataManager.apptype + DataManager.appversion);

        // 3 已取号则直接同步订购关系，否则先调用注册接口
        if (DataManager.isGetNumber(context))
        {
            // When a number is already present, the working key is rebuilt from the caller's key
            // and the register request in resultMap is never sent.
            DataManager.cpKey = DataManager.getCpKey(key, context);

            // 同步关系
            syncOrderShipSDKInit(context, callBack);
        }
        else
        {
            // The working key is seeded from DataManager.getCpKey only when none is set yet in
            // this process, so a key left by an earlier call is kept.
            if (DataManager.cpKey == null)
            {
                DataManager.cpKey = DataManager.getCpKey("", context);
            }

            // The register request carries appid, cpid and the prefixed version. A successful
            // response holds an encrypted key, messages and notice under "data".
            ServerEngine.serverRegisterCallAsync(resultMap, new ServerCallback()
            {
                @Override
                public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
                {
                    if (result)
                    {
                        // The payload is cast unchecked to a string map, so a payload of another
                        // shape throws ClassCastException inside this callback.
                        @SuppressWarnings("unchecked") Map<String, String> reqData = (Map<String, String>) data.get("data");

                        // 1. 重新设置密钥，给后续的加密作准备
                        String decKey = AESUtil.decrypt(reqData.get("key"), DataManager.jiesuoKey);
                        // The server key is decrypted with the caller's key and stored in cpKey
                        // before the next two decrypts, because both of them use cpKey. Doing them
                        // first would decrypt messages and notice with the old key.
                        DataManager.cpKey = decKey;

                        // 2. 解密信息
                        String message = AESUtil.decrypt(reqData.get("messages"), DataManager.cpKey);
                        String notice = AESUtil.decrypt(reqData.get("notice"), DataManager.cpKey);

                        // 3. 保存密钥信息
                        DataManager.saveCpKey(decKey, context);
                        // The key and both texts are saved before number retrieval starts, so they
                        // are kept even if that later step fails.
                        DataManager.saveNoticeAndMessage(notice, message, context);

                        // On success the chain continues, and from here only netGetNumber or the
                        // sync after it invokes the caller's callback.
                        netGetNumber(context, callBack);
                    }
                    else
                    {
                        // A register failure passes the server's code and message through
                        // unchanged, and neither number retrieval nor the sync is attempted.
                        callBack.sdkCallback(false, resultCode, errorInfo, null, 1);
                    }
                }
            });
        }
    }

    // 网络取号
    public static void netGetNumber(final Context context, final IWoVideoSDKCallBack callBack)
    {
        // Builds the request by hand rather than through DataManager.getGenerateContent. It uses a
        // fixed busiid, version "1.0", a fresh timestamp, and the SDK and prefixed app versions.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("busiid", "netNumber");
        requestMap.put("version", "1.0");
        requestMap.put("timestamp", DataManager.getTimestamp());
        requestMap.put("sdkversion", DataManager.SDkVersion);
        requestMap.put("appversion", DataManager.apptype + DataManager.appversion);

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {

            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo,
                    Map<String, Object> data)
            {
                if (result)
                {
                    // The "mob" field is decoded into a map and saved, and the IMSI is then saved.
                    // Both writes finish before the order sync begins.
                    Map<String, String> jsonMap = ServerEngine.decodeCmd((String) data.get("mob"));

                    DataManager.getMob(context);
                    DataManager.saveMob(jsonMap, context);
                    DataManager.saveImsi(context);

                    syncOrderShipSDKInit(context, callBack);
                }
                else
                {
                    // A failed number retrieval ends the chain with the server's code and message
                    // under tag 1, and no sync runs.
                    callBack.sdkCallback(false, resultCode, errorInfo, null, 1);
                }
            }

        });
    }

    /**
     * The shared tail of registration. It refreshes the stored month and content orders unless a
     * successful sync is already recorded for today, and reports 2006 or 2000, both with tag 1.
     */
    private static void syncOrderShipSDKInit(final Context context, final IWoVideoSDKCallBack callback)
    {
        // 判断,如果当天已经同步过,就不再同步
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        // The day is compared as a "yyyy-MM-dd" string in the device's default time zone. A sync
        // recorded earlier the same day matches and skips the request. The first call after
        // midnight produces a new string and queries again.
        String curDate = dateformat.format(new Date());
        String synDate = DataManager.getSynOrderHistoryDate(context);
        if (curDate.equals(synDate))
        {
            callback.sdkCallback(true, "2006", "登陆成功，取号成功，同步订购关系成功!", null, 1);
            return;
        }

        // The queryOrders request is keyed by the user id that DataManager.getUserid returns.
        Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
        requestMap.put("userid", DataManager.getUserid(context));

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    // The "products" field is decoded into a list of maps, and each entry is
                    // routed by its "type" value.
                    List<Map<String, String>> list = ServerEngine.decodeCmdtoListMap((String) data.get("products"));

                    List<Map<String, String>> monthList = new ArrayList<>();
                    List<Map<String, String>> contentList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++)
                    {
                        Map<String, String> map = list.get(i);
                        // String.valueOf turns a missing type into the text "null", so only
                        // entries whose type is exactly "1" become month orders and every other
                        // entry goes to the content list. For example, types "1", "0" and missing
                        // give one month entry and two content entries.
                        String type = String.valueOf(map.get("type"));
                        if ("1".equals(type))
                        {
                            monthList.add(map);
                        }
                        else
                        {
                            contentList.add(map);
                        }
                    }

                    // Both lists are serialized and saved even when empty, so the previously
                    // stored orders are always replaced on success.
                    String monthStr = JsonUtil.toJson(monthList);
                    String contentStr = JsonUtil.toJson(contentList);

                    DataManager.saveMonthOrderInfo(context, monthStr);
                    DataManager.saveContentOrderInfo(context, contentStr);

                    // The sync date is recorded only after both lists are saved and only on
                    // success, so a failed query is retried on the next call the same day.
                    DataManager.saveSynOrderHistroyDate(context);

                    callback.sdkCallback(true, "2006", "登陆成功，取号成功，同步订购关系成功!", null, 1);
                }
                else
                {
                    // The server's result code is replaced by 2000 here, and nothing stored is
                    // changed on failure.
                    callback.sdkCallback(false, "2000", "登陆成功，网络取号成功，同步订购关系失败!", null, 1);
                }
            }
        });
    }

    /**
     * Returns user info as a string payload with 2001 and tag 5. It needs both registration and a
     * retrieved number, and it neither caches nor stores the result.
     */
    public static void queryUserInfo(Context context, final IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致获取用信息错误，提示短信取号!", null, 5);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            callback.sdkCallback(false, "1004", "因为取号失败导致获取用信息错误，提示短信取号!", null, 5);
            return;
        }

        Map<String, String> requestMap = DataManager.getGenerateContent("queryUserInfo");
        requestMap.put("userid", DataManager.getUserid(context));

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    // The "userinfo" field is passed through decodeCmdToString and handed to the
                    // caller as it is.
                    String userInfo = ServerEngine.decodeCmdToString((String) data.get("userinfo"));


                    callback.sdkCallback(true, "2001", "查询用户信息成功!", userInfo, 5);
                }
                else
                {
                    callback.sdkCallback(false, resultCode, errorInfo, null, 5);
                }
            }
        });

    }

    /**
     * Requests a play URL for one video. The three required keys are checked before any request is
     * sent, and optional keys are forwarded only when they pass checkStringIsNull.
     */
    public static void identifyWoVideoSDK(final Context context, Map<String, String> paraMap, final IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致获取免流地址失败，提示短信激活!", null, 6);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            callback.sdkCallback(false, "1004", "因为取号失败导致获取免流地址失败，提示短信激活!", null, 6);
            return;
        }

        if (paraMap == null)
        {
            callback.sdkCallback(false, "1002", "传入的参数有错误！", null, 6);
            return;
        }

        // The user id here comes from the stored Mob object, not from DataManager.getUserid as in
        // the order queries.
        Mob mob = DataManager.getMob(context);
        String userid = mob.getUserid();

        Map<String, String> requestMap = DataManager.getGenerateContent("queryPlayUrl");
        requestMap.put("userid", userid);

        // The non-short-circuit | evaluates all three checks. If any one is rejected, the method
        // reports 1002 and sends nothing, even though requestMap was already built.
        if (UICommonUtils.checkStringIsNull(paraMap.get("videoid")) | UICommonUtils.checkStringIsNull(paraMap.get("videourl")) | UICommonUtils.checkStringIsNull(paraMap.get("tag")))
        {
            callback.sdkCallback(false, "1002", "传入的参数有错误！", null, 6);
            return;
        }

        requestMap.put("videoid", paraMap.get("videoid"));
        requestMap.put("videourl", paraMap.get("videourl"));
        requestMap.put("tag", paraMap.get("tag"));

        // Optional values rejected by checkStringIsNull are left out of the request entirely
        // rather than sent empty.
        if (!UICommonUtils.checkStringIsNull(paraMap.get("videoname")))
        {
            requestMap.put("videoname", paraMap.get("videoname"));
        }
        if (!UICommonUtils.checkStringIsNull(paraMap.get("phoneversion")))
        {
            requestMap.put("phoneversion", paraMap.get("phoneversion"));
        }

        if (!UICommonUtils.checkStringIsNull(paraMap.get("phonetype")))
        {
            requestMap.put("phonetype", paraMap.get("phonetype"));
        }

        if (!UICommonUtils.checkStringIsNull(paraMap.get("modelnumber")))
        {
            requestMap.put("modelnumber", paraMap.get("modelnumber"));
        }

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    // The decoded URL is both appended to the success message and passed as the
                    // payload.
                    String userInfo = ServerEngine.decodeCmdToString((String) data.get("playurl"));


                    callback.sdkCallback(true, "2002", "获取免流地址成功!" + userInfo, userInfo, 6);
                }
                else
                {
                    callback.sdkCallback(false, resultCode, errorInfo, null, 6);
                }
            }
        });
    }

    /**
     * Follows the play-URL pattern for an upload URL: url and filename are required, modelnumber
     * is optional, and success reports 2009. Precondition and validation failures use tag 6, while
     * server responses use tag 11.
     */
    public static void getUploadFileUrlWoVideoSDK(final Context context, Map<String, String> paraMap, final IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致获取上传地址失败，提示短信激活!", null, 6);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            callback.sdkCallback(false, "1004", "因为取号失败导致获取上传地址失败，提示短信激活!", null, 6);
            return;
        }

        if (paraMap == null)
        {
            callback.sdkCallback(false, "1002", "传入的参数有错误！", null, 6);
            return;
        }

        Mob mob = DataManager.getMob(context);
        String userid = mob.getUserid();

        Map<String, String> requestMap = DataManager.getGenerateContent("fileUploadUrl");
        requestMap.put("userid", userid);

        // Both required fields are checked with |, and a rejection of either gives 1002 before any
        // request.
        if (UICommonUtils.checkStringIsNull(paraMap.get("url")) | UICommonUtils.checkStringIsNull(paraMap.get("filename")))
        {
            callback.sdkCallback(false, "1002", "传入的参数有错误！", null, 6);
            return;
        }

        requestMap.put("url", paraMap.get("url"));
        requestMap.put("filename", paraMap.get("filename"));

        if (!UICommonUtils.checkStringIsNull(paraMap.get("modelnumber")))
        {
            requestMap.put("modelnumber", paraMap.get("modelnumber"));
        }

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    String userInfo = ServerEngine.decodeCmdToString((String) data.get("uploadurl"));

                    // As with the play URL, the decoded value is both part of the message and the
                    // payload.
                    callback.sdkCallback(true, "2009", "获取上传地址成功!" + userInfo, userInfo, 11);
                }
                else
                {
                    callback.sdkCallback(false, resultCode, errorInfo, null, 11);
                }
            }
        });
    }

    /**
     * Validates the input and then opens the order dialog, passing it the parameters and the
     * callback. This method itself reports only validation failures, with tag 3, and leaves the
     * outcome of the order to the dialog.
     */
    public static void showOrderDialog(Context context, Map<String, String> paraMap, IWoVideoSDKCallBack calllback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            calllback.sdkCallback(false, "1003", "因为注册失败导致订购失败，提示短信激活!", null, 3);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            calllback.sdkCallback(false, "1004", "因为取号失败导致订购失败，提示短信激活!", null, 3);
            return;
        }

        // 3. 检查参数
        if (paraMap == null)
        {
            calllback.sdkCallback(false, "1002", "传入的参数有错误！", null, 3);
            return;
        }

        String type = paraMap.get("type");
        String videoid = paraMap.get("videoid");

        // Type must be exactly "0" or "1". Null, "2" or " 1" are all rejected with 1002.
        if (type == null || !(type.equals("0") || type.equals("1")))
        {

            calllback.sdkCallback(false, "1002", "传入的类型必须为 0 或者 1！", null, 3);
            return;

        }

        // For type "0" a videoid is required. Only null is rejected here, so an empty string still
        // reaches the dialog.
        if (type.equals("0") && videoid == null)
        {

            calllback.sdkCallback(false, "1002", "类型为包内容，请传入视频的ID！", null, 3);
            return;

        }

        // 4. 显示订购对话框
        UnicomOrderDialog appDialog = new UnicomOrderDialog(context, paraMap, calllback);
        appDialog.show();
    }

    /**
     * Checks registration only, not isGetNumber, so this dialog can be shown while no number has
     * been retrieved yet. Failures use tag 2.
     */
    public static void showSmsNumberDialog(Context context, IWoVideoSDKCallBack calllback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            calllback.sdkCallback(false, "1003", "请初始化sdk信息!", null, 2);
            return;
        }

        UnicomSmsNumberDialog numberDialog = new UnicomSmsNumberDialog(context, calllback);
        numberDialog.show();
    }

    /**
     * Applies both preconditions with tag 3 and then leaves all further result reporting to the
     * unsubscribe dialog.
     */
    public static void showUnssbscribeDialog(Context context, IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致退订失败，提示短信激活!", null, 3);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            callback.sdkCallback(false, "1004", "因为取号失败导致退订失败，提示短信激活!", null, 3);
            return;
        }

        // 3. 显示退订对话框
        UnicomUnsubscribeDialog cancelDialog = new UnicomUnsubscribeDialog(context, callback);
        cancelDialog.show();
    }

    /**
     * A public order sync with both preconditions and tag 7. Like the registration sync, it skips
     * the query when a successful sync is already recorded for today. On failure it keeps the
     * server's result code but replaces its message.
     */
    public static void sysGetOrderShip(final Context context, final IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致同步订购关系失败，提示短信激活!", null, 7);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            callback.sdkCallback(false, "1004", "因为取号失败导致同步订购关系失败，提示短信激活!", null, 7);
            return;
        }

        // 判断,如果当天同步过了,就不再同步
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = dateformat.format(new Date());
        String synDate = DataManager.getSynOrderHistoryDate(context);
        if (curDate.equals(synDate))
        {
            callback.sdkCallback(true, "2006", "同步订购关系成功!", null, 7);
            return;
        }

        // 3. 查询所有的产品包和内容包，并保存在本地
        Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
        requestMap.put("userid", DataManager.getUserid(context));

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    List<Map<String, String>> list = ServerEngine.decodeCmdtoListMap((String) data.get("products"));

                    List<Map<String, String>> monthList = new ArrayList<>();
                    List<Map<String, String>> contentList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++)
                    {
                        Map<String, String> map = list.get(i);
                        String type = String.valueOf(map.get("type"));
                        // Uses the same split as the registration sync: only type "1" entries are
                        // month orders, and everything else, including a missing type, is content.
                        if ("1".equals(type))
                        {
                            monthList.add(map);
                        }
                        else
                        {
                            contentList.add(map);
                        }
                    }

                    String monthStr = JsonUtil.toJson(monthList);
                    String contentStr = JsonUtil.toJson(contentList);

                    DataManager.saveMonthOrderInfo(context, monthStr);
                    DataManager.saveContentOrderInfo(context, contentStr);

                    DataManager.saveSynOrderHistroyDate(context);

                    callback.sdkCallback(true, "2006", "同步订购关系成功!", null, 7);
                }
                else
                {
                    callback.sdkCallback(false, resultCode, "同步订购关系失败!", null, 7);
                }
            }
        });

    }

    /**
     * Same as sysGetOrderShip but without the daily check, so every call queries the server and
     * rewrites the stored orders and the sync date.
     */
    public static void sysGetOrderShipFromService(final Context context, final IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致同步订购关系失败，提示短信激活!", null, 7);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            callback.sdkCallback(false, "1004", "因为取号失败导致同步订购关系失败，提示短信激活!", null, 7);
            return;
        }

        // 3. 查询所有的产品包和内容包，并保存在本地
        Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
        requestMap.put("userid", DataManager.getUserid(context));

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    List<Map<String, String>> list = ServerEngine.decodeCmdtoListMap((String) data.get("products"));

                    List<Map<String, String>> monthList = new ArrayList<>();
                    List<Map<String, String>> contentList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++)
                    {
                        Map<String, String> map = list.get(i);
                        String type = String.valueOf(map.get("type"));
                        if ("1".equals(type))
                        {
                            monthList.add(map);
                        }
                        else
                        {
                            contentList.add(map);
                        }
                    }

                    String monthStr = JsonUtil.toJson(monthList);
                    String contentStr = JsonUtil.toJson(contentList);

                    DataManager.saveMonthOrderInfo(context, monthStr);
                    DataManager.saveContentOrderInfo(context, contentStr);

                    DataManager.saveSynOrderHistroyDate(context);

                    callback.sdkCallback(true, "2006", "同步订购关系成功!", null, 7);
                }
                else
                {
                    callback.sdkCallback(false, resultCode, "同步订购关系失败!", null, 7);
                }
            }
        });

    }

    /**
     * Syncs orders for a phone number the caller supplies instead of the stored one. It needs
     * registration but not a prior number retrieval, and on success it records that number as the
     * stored user.
     */
    public static void sysGetOrderShipFromServiceForYouKu(final Context context, final String userPhone, final IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致同步订购关系失败，提示短信激活!", null, 7);
            return;
        }

        // A null, empty or whitespace-only number fails with 1004 before any request. A number
        // that passes is sent exactly as given, without trimming.
        if(userPhone == null || userPhone.trim().length() == 0){
            callback.sdkCallback(false, "1004", "传入的用户号码为空！", null, 7);
            return;
        }

        // 2. 查询所有的产品包和内容包，并保存在本地
        Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
        // The caller's number, not the stored user id, keys the queryOrders request.
        requestMap.put("userid", userPhone);

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    List<Map<String, String>> list = ServerEngine.decodeCmdtoListMap((String) data.get("products"));

                    List<Map<String, String>> monthList = new ArrayList<>();
                    List<Map<String, String>> contentList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++)
                    {
                        Map<String, String> map = list.get(i);
                        String type = String.valueOf(map.get("type"));
                        if ("1".equals(type))
                        {
                            monthList.add(map);
                        }
                        else
                        {
                            contentList.add(map);
                        }
                    }

                    String monthStr = JsonUtil.toJson(monthList);
                    String contentStr = JsonUtil.toJson(contentList);

                    DataManager.saveMonthOrderInfo(context, monthStr);
                    DataManager.saveContentOrderInfo(context, contentStr);

                    DataManager.saveSynOrderHistroyDate(context);

                    // isSaveMob and userid are written in one editor session (open, put, commit,
                    // close) only after the orders are saved. A failed query therefore leaves the
                    // stored user unchanged.
                    SharedDB db = SharedDB.getInstance(context);
                    db.OpenEditor();
                    db.putValue("isSaveMob", true);
                    db.putValue("userid", userPhone);
                    db.commitEditor();
                    db.closeEditor();


                    callback.sdkCallback(true, "2006", "同步订购关系成功!", null, 7);
                }
                else
                {
                    callback.sdkCallback(false, resultCode, "同步订购关系失败!", null, 7);
                }
            }
        });

    }

    public static void clear(Context context)
    {
        // Delegates the whole reset to DataManager.clear, so what it removes is defined there.
        DataManager.clear(context);
    }

    /**
     * Returns the month-order JSON saved by the last successful sync. No request is made, so the
     * value is only as fresh as that sync.
     */
    public static String getMonthOrderInfo(Context context)
    {
        return DataManager.getMonthOrderInfo(context);
    }

    /**
     * Returns the content-order JSON saved by the last successful sync, again without a request.
     */
    public static String getContentOrderInfo(Context context)
    {
        return DataManager.getContentOrderInfo(context);
    }

    /**
     * Returns the stored user id, which the caller-number sync above can overwrite.
     */
    public static String getPhoneNumber(Context context)
    {
        return DataManager.getUserid(context);
    }

    /**
     * Returns the terms text cached in WoVideoSDK.termsOfService. A server fetch happens only
     * while that cache is null, and a successful fetch also fills the order tips, cancel tips and
     * business-range caches that sysBusirange reads.
     */
    public static void getTermsOfService(final IWoVideoSDKCallBack callback)
    {
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致取得服务条款信息失败!", null, 5);
            return;
        }

        // A cached value is returned at once with 2222 and tag 8, with no request.
        if (WoVideoSDK.termsOfService != null)
        {
            callback.sdkCallback(true, "2222", "获取业务条款成功", WoVideoSDK.termsOfService, 8);
        }
        else
        {
            // Requests product data with type "1", from which the four cached texts are taken.
            Map<String, String> requestMap = DataManager.getGenerateContent("queryProduct");
            requestMap.put("type", "1");

            ServerEngine.serverCallAsync(requestMap, new ServerCallback()
            {

                @Override
                public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
                {
                    try
                    {
                        // Decoding happens inside the try and before result is checked. Any
                        // exception here, including one thrown by the caller's own sdkCallback in
                        // the branches below, leads to a further 3333 callback.
                        Map<String, String> productMap = ServerEngine.decodeCmd((String) data.get("products"));
                        if (result)
                        {

                            WoVideoSDK.orderMonthInfo = productMap.get("ordertips");
                            WoVideoSDK.orderCancletips = productMap.get("cancletips");
                            WoVideoSDK.busirange = productMap.get("busirange");
                            WoVideoSDK.termsOfService = productMap.get("busirules");
                            callback.sdkCallback(result, resultCode, errorInfo, WoVideoSDK.termsOfService, 8);
                        }
                        else
                        {
                            // On failure the server's result is passed through together with the
                            // current cached value, which this branch leaves untouched.
                            callback.sdkCallback(result, resultCode, errorInfo, WoVideoSDK.termsOfService, 8);
                        }
                    }
                    catch (Exception e)
                    {
                        callback.sdkCallback(false, "3333", "获取数据异常！", null, 8);
                    }

                }

            });

        }

    }

    /**
     * Mirrors getTermsOfService for the business range and reports 2223 when cached. A successful
     * fetch also fills termsOfService, so either method primes the cache for the other.
     */
    public static void sysBusirange(final IWoVideoSDKCallBack callback)
    {
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致取得业务范围信息失败!", null, 5);
            return;
        }

        if (WoVideoSDK.busirange != null)
        {
            callback.sdkCallback(true, "2223", "获取业务范围成功", WoVideoSDK.busirange, 8);
        }
        else
        {
            Map<String, String> requestMap = DataManager.getGenerateContent("queryProduct");
            requestMap.put("type", "1");

            ServerEngine.serverCallAsync(requestMap, new ServerCallback()
            {

                @Override
                public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
                {
                    try
                    {
                        // The same decode-before-check order applies: any exception in this block
                        // leads to a 3333 callback.
                        Map<String, String> productMap = ServerEngine.decodeCmd((String) data.get("products"));
                        if (result)
                        {

                            WoVideoSDK.orderMonthInfo = productMap.get("ordertips");
                            WoVideoSDK.orderCancletips = productMap.get("cancletips");
                            WoVideoSDK.busirange = productMap.get("busirange");
                            WoVideoSDK.termsOfService = productMap.get("busirules");
                            callback.sdkCallback(result, resultCode, errorInfo, WoVideoSDK.busirange, 8);
                        }
                        else
                        {
                            callback.sdkCallback(result, resultCode, errorInfo, WoVideoSDK.busirange, 8);
                        }
                    }
                    catch (Exception e)
                    {
                        callback.sdkCallback(false, "3333", "获取数据异常！", null, 8);
                    }

                }

            });

        }

    }

    /**
     * Queries orders and refreshes the stored month and content lists with no daily check. It
     * returns no payload, so the refreshed lists are read afterwards through getContentOrderInfo
     * or getMonthOrderInfo. It reports 2006 or 2000 with tag 1, the same as the registration sync.
     */
    public static void selectSigleContentOrder(final Context context, final IWoVideoSDKCallBack callback)
    {
        // 1. 检查是否初始化成功
        if (!DataManager.isInitCPinfo())
        {
            callback.sdkCallback(false, "1003", "因为注册失败导致查询用户单内容订购关系失败，提示短信激活!", null, 3);
            return;
        }

        // 2. 检查是否同步取号信息
        if (!DataManager.isGetNumber(context))
        {
            callback.sdkCallback(false, "1004", "因为取号失败导致查询用户单内容订购关系失败，提示短信激活!", null, 3);
            return;
        }

        Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
        requestMap.put("userid", DataManager.getUserid(context));

        ServerEngine.serverCallAsync(requestMap, new ServerCallback()
        {
            @Override
            public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data)
            {
                if (result)
                {
                    List<Map<String, String>> list = ServerEngine.decodeCmdtoListMap((String) data.get("products"));

                    List<Map<String, String>> monthList = new ArrayList<>();
                    List<Map<String, String>> contentList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++)
                    {
                        Map<String, String> map = list.get(i);
                        String type = String.valueOf(map.get("type"));
                        if ("1".equals(type))
                        {
                            monthList.add(map);
                        }
                        else
                        {
                            contentList.add(map);
                        }
                    }

                    String monthStr = JsonUtil.toJson(monthList);
                    String contentStr = JsonUtil.toJson(contentList);

                    DataManager.saveMonthOrderInfo(context, monthStr);
                    DataManager.saveContentOrderInfo(context, contentStr);

                    DataManager.saveSynOrderHistroyDate(context);

                    callback.sdkCallback(true, "2006", "登陆成功，取号成功，同步订购关系成功!", null, 1);
                }
                else
                {
                    // The server's result code is replaced by 2000, and the stored lists and sync
                    // date stay as they were.
                    callback.sdkCallback(false, "2000", "登陆成功，网络取号成功，同步订购关系失败!", null, 1);
                }
            }
        });

    }
}
