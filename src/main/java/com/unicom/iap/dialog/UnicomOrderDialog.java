/*
 * Order confirmation dialog. On open it greets the user by phone number and loads the product's
 * order tips, either from a same-day local cache or from the server, and stores the related terms
 * text in WoVideoSDK statics. Tapping order sends an order request; on success it refreshes the
 * user's order lists, then reports through IWoVideoSDKCallBack and cancels itself. Server
 * callbacks arrive on background threads and are forwarded as Messages to mHandler, which does all
 * view updates and final reporting.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UnicomOrderDialog extends UnicomBaseDialog implements View.OnClickListener {
	private TextView unicom_tv_mobliePhone;
	private TextView unicom_btn_cancle;
	private TextView unicom_btn_order;
	private TextView unicom_tv_content;

	private Map<String, String> tempParaMap;
	private IWoVideoSDKCallBack sdkCallback;
	private final int QUERYPRODUCT_INFO_SUCCESS = 1;
	private final int QUERYPRODUCT_INFO_FAIL = 2;
	private final int ORDER_PRODUCT_SUCCESS = 3;
	private final int ORDER_PRODUCT_FAIL = 4;
	/**
	 * Failure code reported to the SDK callback; the order callback overwrites it with the
	 * server's code before posting a failure.
	 */
	private String resultOrderCode="1006";
	
	public UnicomOrderDialog(Context context, Map<String, String> paraMap, IWoVideoSDKCallBack sdkCallback) {
		super(context);
		
		// cpKey must exist before queryProductInfo below, because ServerEngine encrypts requests
		// and decrypts replies with it.
		if(DataManager.cpKey == null){
			DataManager.cpKey = DataManager.getCpKey("", context);
		}
		
		setContentView(UICommonUtils.unicom_order_dialog);
		this.tempParaMap = paraMap;
		unicom_tv_mobliePhone = (TextView) findViewById(UICommonUtils.unicom_tv_mobliePhone);
		unicom_btn_cancle = (TextView) findViewById(UICommonUtils.unicom_btn_cancle);
		unicom_btn_order = (TextView) findViewById(UICommonUtils.unicom_btn_order);
		unicom_tv_content = (TextView) findViewById(UICommonUtils.unicom_tv_content);
		unicom_btn_cancle.setOnClickListener(this);
		unicom_btn_order.setOnClickListener(this);
		unicom_tv_content.setText("请稍后，产品信息加载中......");
		Mob mob = DataManager.getMob(getContext());
		String userid = mob.getPhoneNumber();
		String message = "亲爱的" + userid +"您好！";
		unicom_tv_mobliePhone.setText(message);
		this.sdkCallback = sdkCallback;
		// mHandler is a field initializer, so it already exists when this call may post to it;
		// Handler() binds to the looper of the thread building the dialog.
		queryProductInfo(paraMap, null);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == UICommonUtils.unicom_btn_order) {
			orderProdcut();
		} else if (v.getId() == UICommonUtils.unicom_btn_cancle) {
			this.dismiss();
		}
	}
	
	/**
	 * 查询产品信息
	 */
	private  void queryProductInfo(Map<String, String> paraMap, IWoVideoSDKCallBack callback) {
		Mob mob = DataManager.getMob(getContext());
		String userid = mob.getUserid();
		final Map<String, String> requestMap = DataManager.getGenerateContent("queryProduct");
		// Example: type "1" asks for the monthly package and sends only type=1. Any other value,
		// including a missing type, asks for single-episode info and adds userid and section.
		if ("1".equals(paraMap.get("type"))) { // 获取包月信息
			requestMap.put("type", "1");
		} else { // 获取单集信息
			requestMap.put("type", "0");
			requestMap.put("userid", userid);
			requestMap.put("section", paraMap.get("section"));
		}
		// 判断本地缓存数据是否有效，当天数据有效，否则每天更新一次
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = dateformat.format(new Date());
		String synDate = DataManager.getProductsInfoTime(getContext(), "queryOrders", requestMap);
		// 判断是否请求是否有效
		if (curDate.equals(synDate)) {
			Map<String, String> productMap = DataManager.getProductsInfo(getContext(), "queryOrders", requestMap);
			if (String.valueOf(requestMap.get("type")).equals("1")) {
				WoVideoSDK.orderMonthInfo = productMap.get("ordertips");
				WoVideoSDK.orderCancletips = productMap.get("cancletips");
				WoVideoSDK.busirange = productMap.get("busirange");
				WoVideoSDK.termsOfService = productMap.get("busirules");
			} else {//单点内容数据
				WoVideoSDK.orderCancletips = productMap.get("cancletips");
				WoVideoSDK.busirange = productMap.get("busirange");
				WoVideoSDK.termsOfService = productMap.get("busirules");
			}
			// This path runs on the constructor's thread, so it sets the text directly instead of
			// going through mHandler.
			unicom_tv_content.setText(productMap.get("ordertips"));
		} else {
			ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
				@Override
				public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data) {
					Message msg = Message.obtain();
					// Success needs result true and a products field; that field is an encrypted
					// JSON object, decoded with cpKey.
					if (result && (data != null) && (null != data.get("products"))) {
						Map<String, String> productMap = ServerEngine.decodeCmd((String) data.get("products"));
						msg.what = QUERYPRODUCT_INFO_SUCCESS;
						if (String.valueOf(requestMap.get("type")).equals("1")) {
							WoVideoSDK.orderMonthInfo = productMap.get("ordertips");
							WoVideoSDK.orderCancletips = productMap.get("cancletips");
							WoVideoSDK.busirange = productMap.get("busirange");
							WoVideoSDK.termsOfService = productMap.get("busirules");
						} else {//单点内容数据
							WoVideoSDK.orderCancletips = productMap.get("cancletips");
							WoVideoSDK.busirange = productMap.get("busirange");
							WoVideoSDK.termsOfService = productMap.get("busirules");
						}
						msg.obj = productMap.get("ordertips");
						// Caches the decoded map under the same key the date check above reads, so
						// the next open on the same day skips the server.
						DataManager.saveProductsInfo(getContext(), "queryOrders", requestMap, productMap);
					} else {
						msg.what = QUERYPRODUCT_INFO_FAIL;
						msg.obj = errorInfo;
					}
					mHandler.sendMessage(msg);
				}
			});
		}
	}
	
	/**
	 * 订购任务
	 */
	public void orderProdcut() {
		Mob mob = DataManager.getMob(getContext());
		String userid = mob.getUserid();
		final Map<String, String> requestMap = DataManager.getGenerateContent("order");
		// All order fields come from the map given at construction; a key missing there puts a
		// null value into the request.
		requestMap.put("section", tempParaMap.get("section")); // 集数
		requestMap.put("videoid", tempParaMap.get("videoid")); // 剧集ID
		requestMap.put("videoname", tempParaMap.get("videoname")); // 剧集名称
		requestMap.put("videourl", tempParaMap.get("videourl")); // 剧集存储路径
		requestMap.put("videoimage", tempParaMap.get("videoimage")); // 剧集图片路径
		requestMap.put("type", tempParaMap.get("type")); // 1包月 0单集
		requestMap.put("userid", userid);
		
		// The spinner stays up until mHandler handles a failure or syncOrderShipSDK finishes.
		showProgress("订购中......");
		ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
			@Override
			public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data) {
				// resultcode 为 0 或 1 判定为成功
				if (("0".equals(resultCode)) || "1".equals(resultCode)) {
					// This overrides result: a reply with resultcode "1", which the response
					// handler reports as false, still counts as a placed order.
					result = true;
					resultCode = "2005";
				}
				
				Message msg = Message.obtain();
				if (result) {
					msg.what = ORDER_PRODUCT_SUCCESS;
					msg.obj = errorInfo;
				} else {
					msg.what = ORDER_PRODUCT_FAIL;
					// Written on the callback thread before sendMessage, then read by mHandler
					// when it reports the failure, for example 1000 when the request itself
					// failed.
					resultOrderCode = resultCode;
					msg.obj = errorInfo;
				}
				mHandler.sendMessage(msg);
			}
		});
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's looper thread, so view changes, SDK reports and cancel()
			// happen there rather than on network threads.
			switch (msg.what) {
			case QUERYPRODUCT_INFO_SUCCESS: // 显示产品信息
				unicom_tv_content.setText((String) msg.obj);
				break;
			case QUERYPRODUCT_INFO_FAIL:
				unicom_tv_content.setText((String) msg.obj);
				break;
			case ORDER_PRODUCT_SUCCESS:
				// Success is not reported yet; the spinner stays until the order lists are synced.
				syncOrderShipSDK(getContext());
				break;
			case ORDER_PRODUCT_FAIL:
				closeProgress();
				sdkCallback.sdkCallback(false, resultOrderCode, "订购失败", null, 3);
				cancel();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Fetches all of the user's orders and splits them into monthly (type "1") and other entries.
	 * Both lists are stored as JSON, and the sync date is saved, in DataManager.
	 */
	private void syncOrderShipSDK(final Context context) {
		Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
		requestMap.put("userid", DataManager.getUserid(context));
		ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
			@Override
			public void serverCallback(boolean result, String resultCode, String errorInfo, Map<String, Object> data) {
				// Both branches report the order as succeeded; a failed sync only leaves the
				// stored order lists and sync date unchanged.
				if (result) {
					List<Map<String, String>> list = (List<Map<String, String>>) ServerEngine.decodeCmdtoListMap((String) data.get("products"));
					List<Map<String, String>> monthList = new ArrayList<Map<String,String>>();
					List<Map<String, String>> contentList = new ArrayList<Map<String,String>>();
					for (int i=0;i<list.size();i++) {
						Map<String, String> map = list.get(i);
						// String.valueOf turns a missing type into "null", so such entries go to
						// the content list.
						String type = String.valueOf(map.get("type"));
						if ("1".equals(type)) {
							monthList.add(map);
						}else{
							contentList.add(map);
						}
					}
					String monthStr = JsonUtil.toJson(monthList);
					String contentStr = JsonUtil.toJson(contentList);
					// 同步订购信息
					DataManager.saveMonthOrderInfo(context, monthStr);
					DataManager.saveContentOrderInfo(context, contentStr);
					// 同步同步订购信息记录时间
					DataManager.saveSynOrderHistroyDate(context);
					
					closeProgress();
					sdkCallback.sdkCallback(true, "2005", "订购成功", null, 3);
					cancel();
				}else{
					closeProgress();
					sdkCallback.sdkCallback(true, "2005", "订购成功", null, 3);
					cancel();
				}
			}
		});
	}
}
