/*
 * Shows and dismisses one app-wide loading dialog through static methods that share one static
 * dialog field. Each show variant first dismisses and releases a dialog still on screen. It then
 * builds a new LoadingDialog with its own cancel and touch settings and shows it, which starts the
 * frame animation of the Loading view inside. Only show(Context) also posts a delayed message so
 * the dialog closes itself after 45 seconds. dismiss resets the dialog, the pending message and
 * the instance field whether or not anything is visible.
 */
package com.tortelio.android.CustomUI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.baseproject.utils.Logger;
import com.tortelio.android.R;

public class LiteLoading {
	private static final String TAG = LiteLoading.class.getSimpleName();
	private static final int MSG_DISMISS = 1000;

	/**
	 * The single dialog that every show variant replaces and dismiss clears; null after dismiss.
	 */
	private static LoadingDialog mLoadingDialog;
	/**
	 * Recreated by every show variant and nulled by dismiss.
	 */
	private static LiteLoading mChildLoading;

	/**
	 * This handler is built with the Looper of the thread that first loads the class, and it only
	 * acts on MSG_DISMISS.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DISMISS:
				dismiss();
				break;
			}
		}
	};

	private Runnable dismiss = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public static void show(Context context, boolean isonback) {
		Logger.d(TAG, "show");

		// A null context returns before touching the current dialog, so a dialog already shown
		// stays up.
		if (context == null)
			return;

		// 只生成单例对象
		if (mChildLoading != null) {
			mChildLoading = null;
		}

		// 只有一个LoadingDialog可被允许存在
		if (mLoadingDialog != null && mLoadingDialog.isShowing()
				&& mLoadingDialog.getWindow() != null) {
			// Only a dialog that is still showing and has a window is dismissed and released; one
			// that is no longer showing is simply replaced below without release.
			mLoadingDialog.dismiss();
			mLoadingDialog.release();
			mLoadingDialog = null;
		}

		if (mChildLoading == null) {
			mChildLoading = new LiteLoading();
		}

		// isonback becomes the cancelable flag, so true lets the back key close the dialog.
		// Pending MSG_DISMISS is not removed, so a timer left by show(Context) can still close
		// this new dialog.
		mLoadingDialog = new LoadingDialog(context, isonback);
		mLoadingDialog.show();
	}

	public static void shownotauto(Context context) {
		Logger.d(TAG, "shownotauto");

		if (context == null)
			return;

		if (mChildLoading != null) {
			mChildLoading = null;
		}
		if (mLoadingDialog != null && mLoadingDialog.isShowing()
				&& mLoadingDialog.getWindow() != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog.release();
			mLoadingDialog = null;
		}
		if (mChildLoading == null) {
			mChildLoading = new LiteLoading();
		}

		// Cancels any 45 second timer left by show(Context), so this dialog stays until dismiss is
		// called.
		mHandler.removeMessages(MSG_DISMISS);
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	public static void setOnDissmissListener(
			DialogInterface.OnDismissListener listener) {
		Logger.d(TAG, "setOnDissmissListener");
		// Applies only to the dialog held now; the next show creates a new dialog without this
		// listener, so call it after show.
		if (mLoadingDialog != null)
			mLoadingDialog.setOnDismissListener(listener);
	}

	/**
	 * 在Context的生命周期中,单例结构只允许存在一个Loading实例
	 */
	public static void show(Context context) {
		Logger.d(TAG, "show");

		if (context == null)
			return;

		// 只生成单例对象
		if (mChildLoading != null) {
			mChildLoading = null;
		}

		// 只有一个LoadingDialog可被允许存在
		if (mLoadingDialog != null && mLoadingDialog.isShowing()
				&& mLoadingDialog.getWindow() != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog.release();
			mLoadingDialog = null;
		}
		if (mChildLoading == null) {
			mChildLoading = new LiteLoading();
		}
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();

		// The timer restarts from 45000 ms on every call, so repeated shows push the automatic
		// dismiss back; when it fires, the handler calls dismiss.
		if (mHandler.hasMessages(MSG_DISMISS)) {
			mHandler.removeMessages(MSG_DISMISS);
		}
		mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 45000);
	}

	/**
	 * 在Context的生命周期中,单例结构只允许存在一个Loading实例
	 */
	public static void showNoLimit(Context context) {
		Logger.d(TAG, "showNoLimit");
		if (context == null)
			return;

		// 只生成单例对象
		if (mChildLoading != null) {
			mChildLoading = null;
		}

		// 只有一个LoadingDialog可被允许存在
		if (mLoadingDialog != null && mLoadingDialog.isShowing()
				&& mLoadingDialog.getWindow() != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog.release();
			mLoadingDialog = null;
		}
		if (mChildLoading == null) {
			mChildLoading = new LiteLoading();
		}
		// Same as show(Context) without the timer; a timer already pending from an earlier
		// show(Context) is not removed and can still close this dialog.
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	/**
	 * 在Context的生命周期中,单例结构只允许存在一个Loading实例
	 */
	public static void showNoLimitTouchModel(Context context) {
		Logger.d(TAG, "showNoLimitTouchModel");
		if (context == null)
			return;

		// 只生成单例对象
		if (mChildLoading != null) {
			mChildLoading = null;
		}

		// 只有一个LoadingDialog可被允许存在
		if (mLoadingDialog != null && mLoadingDialog.isShowing()
				&& mLoadingDialog.getWindow() != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog.release();
			mLoadingDialog = null;
		}
		if (mChildLoading == null) {
			mChildLoading = new LiteLoading();
		}
		// With this constructor the window gets FLAG_NOT_TOUCH_MODAL, so touches outside the
		// dialog reach the windows behind it, and cancelable is true, so the back key closes it.
		mLoadingDialog = new LoadingDialog(context, true, true);
		mLoadingDialog.show();
	}

	/**
	 * 无论Loading是否显示,只要被调用过show,都应该调用dismiss方法释放当前的单例结构属性
	 */
	public static void dismiss() {
		Logger.d(TAG, "dismiss");
		if (mLoadingDialog != null && mLoadingDialog.isShowing()
				&& mLoadingDialog.getWindow() != null) {
			// Any exception from dismiss or release is swallowed, so the fields below are still
			// reset.
			try {
				mLoadingDialog.dismiss();
				mLoadingDialog.release();
			} catch (Exception e) {
			}
		}

		// Cleared even when nothing was visible, so a stale 45 second message cannot close a later
		// dialog.
		mHandler.removeMessages(MSG_DISMISS);
		mLoadingDialog = null;
		mChildLoading = null;
	}

	public static boolean isShowing() {
		// True only when the held dialog exists, reports showing and still has a window, the same
		// test the show variants use before replacing it.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()
				&& mLoadingDialog.getWindow() != null)
			return true;

		return false;
	}

	public static void remove() {
		dismiss();
	}

	/**
	 * A dialog in the LoadingDialog style with the loading layout as content; its show, dismiss
	 * and release drive the Loading view's frame animation.
	 */
	private static class LoadingDialog extends Dialog {

		private Loading loading;
		private boolean isTouchModal = false;

		public LoadingDialog(Context context) {
			super(context, R.style.LoadingDialog);
		}

		public LoadingDialog(Context context, boolean isonback) {
			super(context, R.style.LoadingDialog);
			setCancelable(isonback);
		}

		/**
		 * isTouchModal true adds FLAG_NOT_TOUCH_MODAL in onCreate. With the other constructors it
		 * stays false.
		 */
		public LoadingDialog(Context context, boolean isTouchModal,
				boolean isonback) {
			super(context, R.style.LoadingDialog);
			this.isTouchModal = isTouchModal;
			setCancelable(isonback);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading);
			// loading is set only here, so release, dismiss and show need onCreate to have run.
			// Dialog.show runs onCreate before the window appears, which is why show calls
			// super.show before startAnimation.
			loading = (Loading) findViewById(R.id.newLoading);
			if (isTouchModal) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			}
		}

		public void release() {
			// Clears any view Animation on the Loading view; the frame animation itself is stopped
			// in dismiss.
			loading.clearAnimation();
		}

		@Override
		public void dismiss() {
			// super.dismiss runs first; if it throws, the animation is not stopped and the
			// exception is swallowed.
			try {
				super.dismiss();
				loading.stopAnimation();
			} catch (Exception e) {
			}
		}

		@Override
		public void show() {
			super.show();
			loading.startAnimation();
		}

	}
}
