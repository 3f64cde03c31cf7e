/*
 * Lets a user type a phone number, request an SMS code with a 60-second resend countdown, then
 * submit the code to obtain the phone number and sync its orders. Both buttons go through
 * registerSDK with a flag: 0 requests the code and 1 submits it. If the app is not yet registered,
 * a registration call runs first and then resumes the same flag. Server callbacks hand UI work to
 * mHandler, while the SDK callback receives the final result. The dialog dismisses itself only
 * once the number lookup fails or the order sync finishes.
 */
package com.unicom.iap.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.iap.dataengine.ServerCallback;
import com.unicom.iap.dataengine.ServerEngine;
import com.unicom.iap.sdk.IWoVideoSDKCallBack;
import com.unicom.iap.utils.AESUtil;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.JsonUtil;
import com.unicom.iap.utils.UICommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Title: UnicomSmsNumberDialog.java</p>
 * <p>Description: 通过短信方式取号界面</p>
 */

public class UnicomSmsNumberDialog extends UnicomBaseDialog implements View.OnClickListener{
	/**
	 * Both patterns are anchored and used with matches(), so the whole input must be exactly 11 or
	 * exactly 6 digits, with no spaces or a leading plus sign.
	 */
	private String ZZBDS_ISMOBLIEPHONE = "^\\d{11}$";//手机号码验证
	private String ZZBDS_ISYZM = "^\\d{6}$";//验证码验证
	public EditText unicom_et_moblieNmuber;
	public EditText unicom_et_yzm;
	private Context mContext;
	public TextView unicom_btn_yzm, unicom_btn_activation;
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * Seconds left on the resend countdown; StopTimerCount puts it back to 60 so every new
	 * countdown starts from the full value.
	 */
	private int mCount = 60;//60秒倒数计数
	private IWoVideoSDKCallBack woSDKCallback;
	protected ProgressDialog myProgressDialog;
	/**
	 * what-codes understood by mHandler; SMS_REJESTRE_FAIL also carries the originating flag in
	 * arg1.
	 */
	private final int SMS_YZM_FAIL = 2;
	private final int SMS_PHONENUM_OK = 3;
	private final int SMS_PHONENUM_FAIL = 4;
	private final int SMS_REJESTRE_FAIL = 5;

	public UnicomSmsNumberDialog(Context context,
			IWoVideoSDKCallBack sdkCallback) {
		super(context);	
		this.mContext = context;
		setContentView(UICommonUtils.unicom_smsnumber_dialog);
		unicom_et_moblieNmuber = (EditText) findViewById(UICommonUtils.unicom_et_moblieNmuber);
		unicom_et_moblieNmuber.setTextColor(0xff000000);
		unicom_et_yzm = (EditText) findViewById(UICommonUtils.unicom_et_yzm);
		unicom_et_yzm.setTextColor(0xff000000);
		unicom_btn_yzm = (TextView) findViewById(UICommonUtils.unicom_btn_yzm);
		unicom_btn_activation = (TextView) findViewById(com.unicom.iap.utils.UICommonUtils.unicom_btn_activation);
		unicom_btn_yzm.setOnClickListener(this);
		unicom_btn_activation.setOnClickListener(this);
		woSDKCallback = sdkCallback;
	}

	/**
	 * 用户对中间层进行注册
	 * @param flag
	 */
	  private void registerSDK(final int flag) {
		  // Registration runs at most once per process state: once it is recorded, both flows go
		  // straight to their request without a registration round trip.
		  if(DataManager.isRegistration()){
			  switchButtonEnter(flag);
		  }else{
			  initSdk(flag);
		  }
	  }
	  
	/**
	 * 初始化SDK
	 * @param flag
	 */
	  private void initSdk(final int flag) {
		    final Map<String, String> resultMap = new HashMap<String, String>();
			resultMap.put("appid", DataManager.appid);// 表示接入的appid信息
			resultMap.put("cpid", DataManager.cpid);// cpid表示应用cp信息
			String appversion = DataManager.apptype + DataManager.appversion;// 表示接入的app的版本号
			resultMap.put("appversion", appversion);
			ServerEngine.serverRegisterCallAsync(resultMap, new ServerCallback() {
						@Override
						public void serverCallback(boolean success,
								String responseCode, String responseMsg,
								Map<String, Object> dataFromServer) {
							// 处理服务器返回的数据
							if (success) {
								Map<String, String> nodema = (Map<String, String>) dataFromServer.get("data");
								// The cp key has to be decrypted and stored in DataManager.cpKey
								// before the next two lines, because messages and notice are
								// decrypted with that key.
								String cpKey = AESUtil.decrypt(nodema.get("key"), DataManager.jiesuoKey);
								DataManager.cpKey = cpKey;
								String messages = AESUtil.decrypt(nodema.get("messages"), DataManager.cpKey);
								String notice = AESUtil.decrypt(nodema.get("notice"), DataManager.cpKey);
								DataManager.saveCpKey(cpKey, getContext());
								DataManager.saveNoticeAndMessage(notice,
										messages, getContext());
								// Continues the flow that triggered registration, so a first click
								// on either button both registers and sends its request.
								switchButtonEnter(flag);
							} else {
								// Registration failure is reported through the SDK callback and
								// the handler; the dialog stays open.
								Message msg = Message.obtain();
								msg.what = SMS_REJESTRE_FAIL;
								// The flag tells mHandler which UI state to undo: the countdown
								// for flag 0 or the progress dialog for flag 1.
								msg.arg1 = flag;
								msg.obj = responseMsg;
								mHandler.sendMessage(msg);
								woSDKCallback.sdkCallback(false, responseCode, responseMsg, null, 2);
							}
						}
					});
		}
	  
   /**
    * 执行逻辑
    * @param flag
    */
    public void switchButtonEnter(int flag){
    	// Only 0 selects the code request; any other value submits the typed number and code.
    	if(0 == flag){
			 getYzm();
		 } else {
			smsGetPhoneNumber(unicom_et_moblieNmuber.getText().toString(), unicom_et_yzm.getText().toString());
		 }
    }

	private final void smsGetPhoneNumber(final String userid, String vcode) {
		final  Map<String, String> requestMap = DataManager.getGenerateContent("smsNumber");
		requestMap.put("userid", userid);
		requestMap.put("vcode", vcode);
		ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
			@Override
			public void serverCallback(boolean success, String responseCode, String responseMsg, Map<String, Object> dataFromServer) {
				Message msg = Message.obtain();
				if(success) {
					// Only the progress dialog is closed here; the dialog stays open until
					// syncOrderShipSDK reports and dismisses it.
					msg.what = SMS_PHONENUM_OK;
					mHandler.sendMessage(msg);
					Map<String, String> mapCmd = ServerEngine.decodeCmd((String)dataFromServer.get("mob"));
					//执行存储逻辑
					DataManager.saveMob(mapCmd, mContext);
					DataManager.saveImsi(getContext());
					// Runs after saveMob so that DataManager.getUserid inside the sync can read
					// the newly stored user.
					syncOrderShipSDK(mContext, woSDKCallback);
				} else {
					msg.what = SMS_PHONENUM_FAIL;
					msg.obj = responseMsg;
					mHandler.sendMessage(msg);
					woSDKCallback.sdkCallback(false, responseCode, responseMsg, null, 2);
					// A failed lookup ends the dialog, so the user has to reopen it to try again.
					dismiss();
				} 
			}
		});
	}
	
	
	/**
	 * 同步订购关系
	 * @param context
	 */
    private void syncOrderShipSDK(final Context context, final IWoVideoSDKCallBack callback) {
    	final  Map<String, String> requestMap = DataManager.getGenerateContent("queryOrders");
		String userid = DataManager.getUserid(context);//获取用户ID
		requestMap.put("userid", userid); 
		ServerEngine.serverCallAsync(requestMap, new ServerCallback() {
			@Override
			public void serverCallback(boolean success, String responseCode, String responseMsg, Map<String, Object> dataFromServer) {
				if(success){
					Object obj = dataFromServer.get("products");
					// Splits products into monthly entries (type "1") and all others.
					// String.valueOf turns a missing type into "null", so such entries land in the
					// content list.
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
					// The lookup has already succeeded, so a failed sync is still reported as
					// activated but with success false and code 2007. The dialog closes either
					// way.
					callback.sdkCallback(true, "2006", "激活成功，取号成功，同步订购关系成功!", null, 2);
					dismiss();
				} else {
					callback.sdkCallback(false, "2007", "激活成功，网络取号成功，同步订购关系失败!", null, 2);
					dismiss();
				}
			}
		});
	}
    
    @Override
    public void onClick(View v) {
        //获取短信验证码
        if (v.getId() == UICommonUtils.unicom_btn_yzm) {
        	if(matchStr(unicom_et_moblieNmuber.getText().toString(),ZZBDS_ISMOBLIEPHONE)){
        		// The countdown starts and the button is disabled before the request is sent,
        		// which stops repeated clicks while the request and registration are in flight.
        		startTimerCount();
       		 	unicom_btn_yzm.setEnabled(false);
       		 	registerSDK(0);
       	 } else {
       		 Toast.makeText(mContext, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
       		 // An invalid number leaves the button enabled and sends no request; for example,
       		 // "1381234567" has only 10 digits and fails the pattern.
       		 return;
       	 }

        } else if (v.getId() == UICommonUtils.unicom_btn_activation) {//激活　取号
        	// Only the six-digit field is checked here; the number sent with it is read from the
        	// phone field at submit time.
        	if (matchStr(unicom_et_yzm.getText().toString(), ZZBDS_ISYZM)) {
        		//启动提示框
        		showProgress("正在激活，请稍后……");
         	   //调用激活函数
        		 registerSDK(1);
        	 } else {
        		 Toast.makeText(mContext, "请输入正确的验证码!",Toast.LENGTH_SHORT).show();
    		}
        	
		}
    }
  //正则匹配校验
	private boolean matchStr(String str, String compile) {
		Pattern pattern = Pattern.compile(compile);
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取验证码
	 */
	 private void getYzm() {
		  String phoneNumber = unicom_et_moblieNmuber.getText().toString();
		  final Map<String, String> requestMap = DataManager.getGenerateContent("smsCode");
		  requestMap.put("userid", phoneNumber);
		  ServerEngine.serverCallAsync(requestMap,new ServerCallback() {
					@Override
					public void serverCallback(boolean success,
							String responseCode, String responseMsg,
							Map<String, Object> dataFromServer) {
						Message msg = Message.obtain();
						// A successful send needs no UI change because the countdown is already
						// running; only a failure re-enables the button and resets the timer.
						if (!success) {
							msg.what = SMS_YZM_FAIL;
							mHandler.sendMessage(msg);
						}
					}
				});
	  }

	/**
	 * 定时器
	 */
	private void startTimerCount() {
		// The spaces pad the label, and the first decrement happens one second later, so the user
		// sees 60, 59, …, 1.
		unicom_btn_yzm.setText("       " + String.valueOf(mCount) + "秒       ");
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// Timer tasks run on the Timer's own thread, so each tick posts to mHandler to change the
		// button on the handler's thread. When mCount reaches 0 after 60 ticks, the button is
		// re-enabled and the timer is stopped.
		mTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCount = mCount - 1;
						if (mCount != 0) {
							unicom_btn_yzm.setText("       "
									+ String.valueOf(mCount) + "秒       ");
						} else {
							unicom_btn_yzm.setEnabled(true);
							StopTimerCount();
						}

					}
				});
			}
		};
		mTimer.schedule(mTask, 1000, 1000);
	}
	
	/**
	 * 设置初始状态
	 */
	private void StopTimerCount() {
		unicom_btn_yzm.setText("获取短信验证码");
		mCount = 60;
		if (mTimer != null) {
			mTimer.cancel();
			// A cancelled java.util.Timer cannot schedule again, so it is set to null to make
			// startTimerCount build a fresh one.
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}


	/**
	 * 消息处理模块
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SMS_YZM_FAIL:
				unicom_btn_yzm.setEnabled(true);//激活获取验证码按钮
        	  	StopTimerCount();//将计时器至为原始状态
        	  	Toast.makeText(mContext, "获取验证码失败!", Toast.LENGTH_SHORT).show();
				break;

			case SMS_PHONENUM_OK:
				closeProgress();
				break;

			case SMS_PHONENUM_FAIL:
                //显示错误信息
				closeProgress();
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			case SMS_REJESTRE_FAIL:
				if (0 == msg.arg1) {
					unicom_btn_yzm.setEnabled(true);
					StopTimerCount();
				} else {
					closeProgress();
				}
				// Falls back to a fixed text when the server supplied no message.
				Toast.makeText(mContext, msg.obj != null ? msg.obj.toString() : "注册失败!", Toast.LENGTH_SHORT).show();
				break;
        default :
        	break;
			}
		}
	};

	
}
