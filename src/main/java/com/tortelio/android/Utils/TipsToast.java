/*
 * Keeps one process-wide Toast, created lazily with the application context and reused afterwards.
 * A null message, or one matching the last shown text (ignoring case) within 3.5 seconds, is not
 * shown. The resource-id overload resolves the string and logs any exception; dismissTips cancels
 * the shared toast.
 */
package com.tortelio.android.Utils;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.baseproject.utils.Logger;
import com.tortelio.android.TorteLioApplication;

/**
 * 
 * @ClassName: TipsToast
 * @Description: 提示窗口---可以避免短时间多次弹出相同内容
 * 
 */
public class TipsToast {
    private Toast mToast;
    /**
     * When a call is suppressed, showTips restores the last shown text and time, so a stream of
     * repeats cannot push the 3.5-second window forward.
     */
    private String previousToastString = "";
    private long previousToastShow;

    private TipsToast() {}

    public static TipsToast getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and class
         * initialization guarantees only one.
         */
        public static final TipsToast INSTANCE = new TipsToast();
    }

    public void showTips(String msg, int dur) throws Exception {
        long thisTime = System.currentTimeMillis();
        String thisTimeMsg = msg;
        String temp = previousToastString;
        previousToastString = thisTimeMsg;
        long tempTime = previousToastShow;
        previousToastShow = thisTime;
        if (thisTimeMsg == null || ((thisTime - tempTime) <= 3500 && (thisTimeMsg
                .equalsIgnoreCase(temp)))) {
            previousToastString = temp;
            previousToastShow = tempTime;
        } else {
            synchronized (TipsToast.class) {
                if (mToast != null) {
                    // Before API 14, the current toast is cancelled before its text and duration
                    // are replaced.
                    if (Build.VERSION.SDK_INT < 14) {
                        mToast.cancel();
                    }
                    mToast.setText(msg);
                    mToast.setDuration(dur);
                } else {
                    mToast = Toast.makeText(TorteLioApplication.context, msg, dur);
                }
            }
            mToast.show();
            previousToastShow = thisTime;
        }
    }

    public void showTips(int strId, int dur) {
        try {
            showTips(TorteLioApplication.context.getString(strId), dur);
        } catch (Exception e) {
            Logger.e("TipsToast", "showTips Error : "
                    + Log.getStackTraceString(e));
        }
    }

    public void dismissTips() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
