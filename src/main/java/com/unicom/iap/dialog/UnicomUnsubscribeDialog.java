/*
 * Shows the user's number and the cancellation terms, then cancels the monthly order on
 * confirmation and re-syncs stored order info. Missing terms are fetched from the server into
 * static fields on WoVideoSDK. Before any request, the cached month order is checked so a user
 * already marked as unsubscribed is told so at once. Server callbacks post what-codes to mHandler.
 * On a successful cancel, mHandler starts the order sync, and that sync reports through the SDK
 * callback and dismisses.
 */
package com.unicom.iap.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.unicom.iap.bean.Mob;
import com.unicom.iap.dataengine.ServerCallback;
import com.unicom.iap.dataengine.ServerEngine;
import com.unicom.iap.sdk.IWoVideoSDKCallBack;
import com.unicom.iap.sdk.WoVideoSDK;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.JsonUtil;
import com.unicom.iap.utils.UICommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: UnicomUnsubscribeDialog.java</p>
 * <p>Description: 退订对话框</p>
 */

public class UnicomUnsubscribeDialog extends UnicomBaseDialog implements View.OnClickListener{
	private TextView unicom_tv_mobliePhone;
	private TextView unicom_tv_content;
	private IWoVideoSDKCallBack  sdkcallBack;
	//定义handler消息处理中心
	private static final int UNSUBSCRIBE_SUCCESS = 1;//退订中心成功
	private static final int UNSUBSCRIBE_FAIL = 2;//退订中心失败
	private static final int UNSUBSCRIBE_SYS_SUCCESS = 3;//查询产品信息成功
	private static final int UNSUBSCRIBE_SYS_FAIL = 4;//查询产品信息失败
	public UnicomUnsubscribeDialog(Context context,IWoVideoSDKCallBack callBack) {
		super(context);
		setContentView(UICommonUtils.unicom_unsubscribe_dialog);
		// Loads the stored cp key when nothing in this process has set it yet.
		if(com.unicom.iap.utils.DataManager.cpKey == null){
			com.unicom.iap.utils.DataManager.cpKey = com.unicom.iap.utils.DataManager.getCpKey("", context);
		}
		sdkcallBack = callBack;
		unicom_tv_mobliePhone = (TextView) findViewById(UICommonUtils.unicom_tv_mobliePhone);
        unicom_tv_content = (TextView) findViewById(UICommonUtils.unicom_tv_content);
        //获取用户手机号码并且填充备注
        Mob  mob = DataManager.getMob(context);
        String userid = mob.getPhoneNumber();
        String msg = "亲爱的"+userid+"用户您好!";
        unicom_tv_mobliePhone.setText(msg);
        unicom_tv_content.setText(WoVideoSDK.orderCancletips);
        // Null terms mean no product query has filled them yet; the placeholder text shows until
        // the reply arrives through mHandler.
        if(WoVideoSDK.orderCancletips == null){
        	unicom_tv_content.setText("请稍后，产品信息加载中......");
        	queryProductInfo();
        }
        TextView tv =  (TextView)findViewById(UICommonUtils.unicom_btn_unsubscribe);
        TextView cancle = (TextView)findViewById(UICommonUtils.unicom_btn_cancle);
        // Without a stored phone number neither button gets a listener, and the unsubscribe button
        // is disabled.
        if(userid != null){
        	 tv.setOnClickListener(this);
             cancle.setOnClickListener(this);
        }else{
        	unicom_tv_mobliePhone.setText("您还未取号，请通过短信取号方式取号后，再次操作");
        	tv.setEnabled(false);
        }
	}
	
	private void queryProductInfo() {
		final  Map<String, String> requestMap = DataManager.getGenerateContent("queryProduct");
		// The type is fixed to "1", so the reply fills the order tips, cancel tips, business range
		// and terms on WoVideoSDK, which the constructor reads on later openings.
		requestMap.put("type", "1");
		ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
			
			@Override
			public void serverCallback(boolean success, String responseCode, String responseMsg,Map<String, Object> dataFromServer) {
				Message msg = Message.obtain();
				// Success needs both a success flag and a non-null products field; otherwise the
				// server message is shown instead.
				if(success && dataFromServer != null && dataFromServer.get("products")!= null ){
					   msg.what = UNSUBSCRIBE_SYS_SUCCESS;
					   Map<String, String> cmtemp = ServerEngine.decodeCmd((String)dataFromServer.get("products"));
			           if(String.valueOf(requestMap.get("type")).equals("1")){
			        	   WoVideoSDK.orderMonthInfo = cmtemp.get("ordertips");
			        	   WoVideoSDK.orderCancletips = cmtemp.get("cancletips");
			        	   WoVideoSDK.busirange = cmtemp.get("busirange");
			        	   WoVideoSDK.termsOfService = cmtemp.get("busirules");
			    	    }else{
			    	    	WoVideoSDK.orderCancletips = cmtemp.get("cancletips");
			    	    	WoVideoSDK.busirange = cmtemp.get("busirange");
				        	WoVideoSDK.termsOfService = cmtemp.get("busirules");
			    	    }
			           msg.obj = cmtemp.get("cancletips");
				}else{
					msg.what = UNSUBSCRIBE_SYS_FAIL;
					msg.obj = responseMsg;
				}
				mHandler.sendMessage(msg);
			}
			
		});
	}
	
	@Override
	public void onClick(final View v) {
		if(v.getId() == UICommonUtils.unicom_btn_unsubscribe){
			//获取服务器最新信息
			String str = WoVideoSDK.getMonthOrderInfo(getContext());
			if(str != null){
				ArrayList<Map<String, Object>> alist = (ArrayList<Map<String, Object>>) JsonUtil.fromJson(str,ArrayList.class);
				// Only the first cached monthly entry is checked: status "1" ends the flow with
				// code 9006 and makes no server call.
				if(alist != null && alist.size() > 0){
					Map<String, Object> mapResult =  alist.get(0);
					String status = String.valueOf(mapResult.get("status")) ;
					if("1".equals(status)){
						sdkcallBack.sdkCallback(false, "9006", "已退订成功，请不要重复退订", null, 3);
						dismiss();
						return;
					}
				}
			}
			showProgress("正在退订中，请稍后.......");
			unsubscribe(sdkcallBack);
		} else if(v.getId() == UICommonUtils.unicom_btn_cancle){
			dismiss();
		}
	} 
	
	/**
	 * 退订逻辑
	 * @param callback
	 */
	private void unsubscribe(final IWoVideoSDKCallBack callback){
		//获取生成内容
		Mob  mob = DataManager.getMob(getContext());
		String userid  = mob.getUserid();
		final  Map<String, String> requestMap = DataManager.getGenerateContent("cancelOrder");
		requestMap.put("userid", userid);
		ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
			@Override
			public void serverCallback(boolean success, String responseCode, String responseMsg,Map<String, Object> dataFromServer) {
				Message msg  = Message.obtain();
				// Response codes "0" and "1" count as success and become 2004, whatever the
				// success flag says.
				if("0".equals(responseCode) || "1".equals(responseCode)){
					success = true;
					responseCode = "2004";
				}
				if(success){
					msg.what = UNSUBSCRIBE_SUCCESS;
					msg.obj = "退订成功，将在下月失效，本月您可以继续使用本产品";
				}else{
					// The code and message are joined with "&" so mHandler can split them back
					// into two values.
					msg.obj = responseCode+"&"+responseMsg;
					msg.what = UNSUBSCRIBE_FAIL;
				}
				mHandler.sendMessage(msg);
				
			}
		});
	}
	
	/**
	 * 同步订购关系
	 * @param context
	 */
    private void syncOrderShipSDK(final Context context) {
    	final  Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
		String userid = DataManager.getUserid(context);//获取用户ID
		requestMap.put("userid", userid); 
		ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
			@Override
			public void serverCallback(boolean success, String responseCode, String responseMsg, Map<String, Object> dataFromServer) {
				if(success){
					Object obj = dataFromServer.get("products");
					List<Map<String, String>> list = (List<Map<String, String>>) ServerEngine.decodeCmdtoListMap((String)obj);
					List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();//包月
					List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();//内容
					for (int i = 0; i < list.size(); i++) {
						Map<String, String> map_temp = list.get(i);
						String type = String.valueOf(map_temp.get("type"));
						if("1".equals(type)){
							list1.add(map_temp);
						} else {
							list2.add(map_temp);
						}
					}
					String jsonMonth = JsonUtil.toJson(list1);
					String jsonContent = JsonUtil.toJson(list2);
					DataManager.saveMonthOrderInfo(context, jsonMonth);
					DataManager.saveContentOrderInfo(context, jsonContent);
					//保存同步历时间
					DataManager.saveSynOrderHistroyDate(context);
					// Both branches report success with code 2004 because the cancellation itself
					// already succeeded; only the message shows whether the sync failed.
					sdkcallBack.sdkCallback(true, "2004", "退订成功", null, 4);
					dismiss();
				} else {
					sdkcallBack.sdkCallback(true, "2004", "退订成功，同步订购关系失败", null, 4);
					dismiss();
				}
			}
		});
	}
	
	//消息处理回调
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//关闭提示框
			closeProgress();
			switch (msg.what) {
			//退订中心成功
			case UNSUBSCRIBE_SUCCESS:
				// A reference comparison with the empty literal; the success message set in
				// unsubscribe is never that literal, so the sync always starts.
				if(msg.obj != ""){
					unicom_tv_content.setText(msg.obj.toString());
					//同步订购关系逻辑
					syncOrderShipSDK(getContext());
				}
				break;
				//退订中心失败
			case UNSUBSCRIBE_FAIL:
				String str = msg.obj.toString();
				// 按第一个"&"拆分为错误码与错误信息，错误信息为空时也保留两段
				String[] strarray = str.split("&", 2);
				unicom_tv_content.setText(strarray[1]);
				sdkcallBack.sdkCallback(false, strarray[0], strarray[1], null, 4);
				dismiss();
				break;
				//查询产品信息成功
			case UNSUBSCRIBE_SYS_SUCCESS:
				unicom_tv_content.setText(msg.obj.toString());
				break;
				//查询产品信息失败
			case UNSUBSCRIBE_SYS_FAIL:
				unicom_tv_content.setText(msg.obj.toString());
				break;
			}
		}
	};
}
