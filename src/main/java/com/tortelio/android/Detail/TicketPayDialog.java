/*
 * Dialog for paying with a ticket code: it shows the title, the ticket code and a validity line,
 * and loads a captcha image from the server. On confirm it sends the ticket code, album id,
 * captcha id and typed captcha as a TicketPayBean. onCreate inflates the layout, binds views and
 * starts the first captcha load. The latest successful captcha reply is kept in mResult, and
 * confirm needs its codeid. Each request uses a fresh BeanLoaderImpl, and the outcome is reported
 * by a tip and the PayCallBack.
 */
package com.tortelio.android.Detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Detail.NetBeans.CaptchaBean;
import com.tortelio.android.Detail.NetBeans.CaptchaResult;
import com.tortelio.android.Detail.NetBeans.TicketPayBean;
import com.tortelio.android.Detail.NetBeans.TicketPayResult;
import com.tortelio.android.Detail.fragment.VideoPlayFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

/**
 * 影票支付的Dialog
 */
public class TicketPayDialog extends Dialog implements View.OnClickListener {
    private TextView mTxtTitle;
    private TextView mTxtConfirm;
    private ImageView mImgClose;
    private String mTitle;
    private SimpleDraweeView mImgCaptcha;
    private EditText mEdtCaptcha;
    private TextView mTxtDruation;
    private TextView mTxtTicketCode;
    private String mTicketCode;
    /**
     * May be null; both payment outcomes check it before calling.
     */
    private VideoPlayFragment.PayCallBack mPayCallBack;
    /**
     * Set by casting the constructor's context, so the dialog must be created with a MainActivity
     * or construction throws ClassCastException.
     */
    private MainActivity mAcitivity;
    private int mDuration;
    private String mAlbumId;
    /**
     * Latest captcha reply with error 0; null until the first such reply, and a failed reload
     * leaves the previous one in place.
     */
    private CaptchaResult mResult;

    public TicketPayDialog(Context context, int theme, String title,int duration,String ticketCode,String albumId,VideoPlayFragment.PayCallBack
            payCallBack) {
        super(context, theme);
        mAcitivity = (MainActivity)context;
        mTitle = title;
        mDuration = duration;
        mTicketCode = ticketCode;
        mAlbumId = albumId;
        mPayCallBack = payCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so initView must follow it, and getCaptcha needs
        // mImgCaptcha already bound by initView.
        setContentView(R.layout.ticket_pay_dialog_layout);
        initView();
        getCaptcha();
    }

    private void initView(){
        mImgCaptcha = (SimpleDraweeView) findViewById(R.id.iv_buyfilm_tickets_input_captcha);
        mImgCaptcha.setOnClickListener(this);
        mEdtCaptcha = (EditText) findViewById(R.id.et_buyfilm_tickets_input_captcha);
        mTxtTitle = (TextView) findViewById(R.id.tv_buyfilm_tickets_name);
        mTxtConfirm = (TextView) findViewById(R.id.tv_buyfilm_tickets_confirm);
        mTxtConfirm.setOnClickListener(this);
        mTxtDruation = (TextView) findViewById(R.id.tv_buyfilm_tickets_validity);
        mTxtTicketCode =  (TextView) findViewById(R.id.et_buyfilm_tickets_input_code);
        mTxtTicketCode.setText(mTicketCode);
        setDuration(mTxtDruation,48.0f);
        mTxtTitle.setText(mTitle);
        mImgClose = (ImageView) findViewById(R.id.iv_buyfilm_title_close);
        mImgClose.setOnClickListener(this);
    }

    /**
     * Requests a new captcha over HTTP; only the HTTP callback acts, and cache results and content
     * changes are ignored. On success with error 0 it stores the reply and loads captcha_img_url
     * into the image view; any other outcome leaves both untouched.
     */
    private void getCaptcha(){
        IBeanLoader beanLoader = new BeanLoaderImpl(mAcitivity);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<CaptchaResult>(){

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, CaptchaResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, CaptchaResult result) {
                if(IBeanLoader.LoadState.LOAD_SUCCESS == state && result != null && result.error == 0){
                    mResult = result;
                    mImgCaptcha.setImageURI(Uri.parse(result.captcha_img_url));
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        CaptchaBean bean = new CaptchaBean();
        beanLoader.loadHttp(bean);
    }

    /**
     * Writes "有效期 N 小时" with N as the duration truncated to int, and colours N with rgb(255, 97,
     * 42). The span starts after the four-character prefix and ends before the three-character
     * suffix. For 48.0 the text is 9 chars, so the span covers indices 4 up to 6, which is "48".
     */
    private void setDuration(TextView tv,float duration){
        String value = "有效期 " + (int)duration + " 小时";
        SpannableString sp = new SpannableString(value);
        sp.setSpan(new ForegroundColorSpan(Color.rgb(0xff,0x61,0x2a)),4,value.length()-3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(sp);
    }

    /**
     * Sends the purchase: code is the ticket code, show_id the album id, vcode_id the captcha's
     * codeid and vcode the typed captcha.
     */
    private void confirm(String code,String show_id,String vcode_id,String vcode){
        IBeanLoader beanLoader = new BeanLoaderImpl(mAcitivity);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<TicketPayResult>(){

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, TicketPayResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, TicketPayResult result) {

                // Only a parsed reply with error 0 counts as paid; a refusal (no ticket, wrong
                // captcha) arrives as a nonzero error and goes to onFail.
                if(IBeanLoader.LoadState.LOAD_SUCCESS == state && result != null && result.error == 0){
                    Utils.showTips("购买成功");
                    if(mPayCallBack != null){
                        mPayCallBack.onSucess();
                    }
                }else{
                    Utils.showTips("购买失败");
                    if(mPayCallBack != null){
                        mPayCallBack.onFail();
                    }
                }

            }

            @Override
            public void onContentChange() {

            }
        });
        TicketPayBean bean = new TicketPayBean(code,show_id,vcode_id,vcode);
        beanLoader.loadHttp(bean);
    }

    /**
     * Returns false and shows a tip when the captcha field is empty or holds only whitespace.
     */
    private boolean isInputCaptcha(){
        if(mEdtCaptcha.getText().toString().trim() == null || mEdtCaptcha.getText().toString().trim().equals("")){
            Utils.showTips("请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_buyfilm_title_close:
                dismiss();
                break;
            case R.id.iv_buyfilm_tickets_input_captcha:
                // Tapping the captcha image requests a fresh one.
                getCaptcha();
                break;
            // Confirm needs a loaded captcha (mResult) to send its codeid; without one nothing is
            // sent. The dialog is dismissed whether or not input was given.
            case R.id.tv_buyfilm_tickets_confirm:
                if(isInputCaptcha() && mResult != null){
                    confirm(mTicketCode,mAlbumId,mResult.codeid,mEdtCaptcha.getText().toString().trim());
                    getCaptcha();//确认操作之后要刷新验证码
                }
                // The request keeps running after dismiss, so its tip and PayCallBack fire only
                // once the reply arrives.
                dismiss();
                break;
        }
    }
}
