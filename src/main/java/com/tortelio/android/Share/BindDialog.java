/*
 * Shows a share-target picker dialog and starts a share from the icon the user taps. onCreate
 * inflates the layout, and initView routes every icon, the cancel label and the top area to this
 * one listener. initView also swaps the WeChat and QQ icons according to whether those apps are
 * installed. A tap on an icon writes a shareType into the caller's bundle, passes that bundle to a
 * new ShareUtil that performs the share, and then closes the dialog. dismiss does nothing once the
 * host activity is null or finishing.
 */
package com.tortelio.android.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.wxapi.WXEntryActivity;

public class BindDialog extends Dialog implements View.OnClickListener {

    /**
     * The host activity inflates the layout, answers the QQ install check, is handed to ShareUtil,
     * and guards dismiss.
     */
    private Activity mActivity;
    private TextView cancelTV;

    private ImageView mWeiboButton;

    private ImageView mWxButton;

    private ImageView mWxSterButton;

    private ImageView mOtherButton;
    private ImageView mQQZoneButton;
    private ImageView mQQButton;
    /**
     * This is the caller's own bundle, not a copy. onClick writes shareType into it, so each tap
     * overwrites the value left by the previous one.
     */
    private Bundle mBundle;

    public BindDialog(Context context, Activity aActivity, Bundle aBundle) {
        super(context, R.style.ShareDialog);
        mBundle = aBundle;
        mActivity = aActivity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View convertView = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_bind_layout, null, false);
        setContentView(convertView);
        // Runs after setContentView, because every findViewById call in initView searches the
        // content set here.
        initView();
    }

    private void initView() {

        mWeiboButton = (ImageView) findViewById(R.id.weibo_button);
        mWxButton = (ImageView) findViewById(R.id.weixin_button);
        mWxSterButton = (ImageView) findViewById(R.id.weixin_friendster_button);
        mOtherButton = (ImageView) findViewById(R.id.btn_other);
        mQQZoneButton = (ImageView) findViewById(R.id.qqzone_button);
        mQQButton = (ImageView) findViewById(R.id.qq_button);

        cancelTV = (TextView) findViewById(R.id.share_cancel);
        cancelTV.setOnClickListener(this);

        mWeiboButton.setOnClickListener(this);
        mWxButton.setOnClickListener(this);
        mWxSterButton.setOnClickListener(this);
        mOtherButton.setOnClickListener(this);

        mQQZoneButton.setOnClickListener(this);
        mQQButton.setOnClickListener(this);
        // Tapping top_layout closes the dialog just as the cancel label does; see onClick.
        findViewById(R.id.top_layout).setOnClickListener(this);

        mWeiboButton.setImageResource(R.drawable.weibo);

        // Only the icon image changes here. The buttons stay clickable either way, so a tap still
        // reaches onClick when the app is missing.
        if (WXEntryActivity.isWXInstalled()) {
            mWxButton.setImageResource(R.drawable.weixin);
            mWxSterButton.setImageResource(R.drawable.pengyouquan);
        } else {
            mWxButton.setImageResource(R.drawable.weixin__uninstall);
            mWxSterButton.setImageResource(R.drawable.pengyouquan_uninstall);
        }
        // QQ and QQ Zone share one check against the mobile QQ package name.
        if (ShareUtil.isInstall(mActivity, "com.tencent.mobileqq")) {
            mQQZoneButton.setImageResource(R.drawable.qqzone_bound);
            mQQButton.setImageResource(R.drawable.qq_bound);
        } else {
            mQQZoneButton.setImageResource(R.drawable.qqzone_unbound);
            mQQButton.setImageResource(R.drawable.qq_unbound);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through to share_cancel, so both ids dismiss without sharing.
            case R.id.top_layout:
            case R.id.share_cancel:
                dismiss();
                break;

            default:
                // When offline, a tip is shown and the method returns early, so the dialog stays
                // open and no share type is written.
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return;
                }
                switch (v.getId()) {
                    case R.id.weixin_button:
                        mBundle.putString("shareType",
                                ShareConstants.TYPE_WX);
                        break;
                    case R.id.weixin_friendster_button:
                        mBundle.putString("shareType",
                                ShareConstants.TYPE_WXF);
                        break;
                    case R.id.weibo_button:
                        mBundle.putString("shareType",
                                ShareConstants.TYPE_SINA);
                        break;
                    case R.id.qq_button:
                        mBundle.putString("shareType",
                                ShareConstants.TYPE_QQ);
                        break;
                    case R.id.qqzone_button:
                        mBundle.putString("shareType",
                                ShareConstants.TYPE_QQ_ZONE);
                        break;
                    case R.id.btn_other:
                        mBundle.putString("shareType",
                                ShareConstants.TYPE_OTHER);
                        break;
                    // Every clickable view is listed above. Reaching this branch would leave
                    // whatever shareType the bundle already held.
                    default:
                        break;
                }
                // A new ShareUtil is built on each tap from the updated bundle. The dialog closes
                // right after the share is started, not after it finishes.
                ShareUtil mShareUtil = new ShareUtil(mActivity, mBundle);
                mShareUtil.clickThirdPartyIcon();
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The dismiss is skipped when the activity is missing or finishing. Any exception thrown
        // by the dismiss is caught and ignored.
        if (mActivity != null && !mActivity.isFinishing())
            try {
                super.dismiss();
            } catch (Exception e) {

            }
    }
}
