/*
 * Receives the outcome callbacks of a QQ share and turns each into a message on mHandler, whose
 * handling shows a tip and, for a video share, sends a share-count request. One instance is shared
 * through getInstance, so setActivity, setShareType and setContentId must be called before the
 * share completes, and their values carry into later shares until overwritten. The count request
 * needs a non-null activity for its application context, and it only logs the load state it gets
 * back.
 */
package com.tortelio.android.Share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tortelio.android.Share.NetBean.ShareStatisticsBean;
import com.tortelio.android.Share.NetBean.ShareStatisticsBeanResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

/**
 * QQ 分享回调
 */
public class TencentUiListener implements IUiListener {
	private static TencentUiListener mListener;

	private Activity mActivity;
	private static final int MESSAGE_SHARE_FAILED = 9;
	private static final int MESSAGE_SHARE_SUCCESS = 10;
	private static final int MESSAGE_SHARE_CANCEL = 11;
	private int mShareType = 0;
	private String mContentId;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * first calls getInstance; the SDK callbacks post here instead of showing tips themselves.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHARE_FAILED:
				Utils.showTips("分享失败");
				break;
			case MESSAGE_SHARE_SUCCESS:
				Utils.showTips("分享成功");
				// Only ShareVide reports a count, using the content id stored at the time of
				// success.
				if (mShareType == ShareConstants.ShareVide) {
					getShareStatisticsData(null, mContentId);
				}
				break;
			case MESSAGE_SHARE_CANCEL:
				Utils.showTips("分享取消");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Lazily creates the single instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static TencentUiListener getInstance() {
		if (mListener == null) {
			mListener = new TencentUiListener();
		}
		return mListener;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setShareType(int type) {
		mShareType = type;
	}

	public void setContentId(String cid) {
		mContentId = cid;
	}

	@Override
	public void onCancel() {
		mHandler.sendEmptyMessage(MESSAGE_SHARE_CANCEL);
		Log.d("share", " doShareToQQ 取消分享");

	}

	@Override
	public void onComplete(Object arg0) {
		mHandler.sendEmptyMessage(MESSAGE_SHARE_SUCCESS);
		Log.d("share", "doShareToQQ 分享成功");
	}

	@Override
	public void onError(UiError e) {
		Log.d("share", "doShareToQQ 分享失败==onError()===" + e.errorMessage);
		mHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
	}

	/**
	 * 统计接口请求
	 */
	public void getShareStatisticsData(String post_id, String item_code) {

		// Does nothing when no activity has been set; otherwise it builds a new loader for each
		// call and sends the bean over HTTP, and the parsed reply is not used.
		Log.d("share 统计", "item_code=" + item_code);
		if (mActivity != null) {
			IBeanLoader mBeanLoader = new BeanLoaderImpl(
					mActivity.getApplicationContext());
			mBeanLoader
					.setCallback(new IBeanLoader.ILoadCallback<ShareStatisticsBeanResult>() {

						@Override
						public void onCacheComplete(IBeanLoader.LoadState loadState,
								ShareStatisticsBeanResult netbean) {
						}

						@Override
						public void onContentChange() {

						}

						@Override
						public void onHttpComplete(IBeanLoader.LoadState loadState,
								ShareStatisticsBeanResult netbean) {

							Log.d("share 统计", "loadState=" + loadState);
							if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
							}
						}
					});

			mBeanLoader.loadHttp(new ShareStatisticsBean(post_id, item_code));
		}
	}

}
