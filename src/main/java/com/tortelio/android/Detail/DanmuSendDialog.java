/*
 * Manages a full-screen dialog for typing a danmu over the player, with radio groups for colour,
 * size and position. The constructor builds the dialog once through initDialog and initView. show
 * disables orientation changes on the player activity, focuses the input and opens the keyboard;
 * dismiss and the dismiss listener undo that. Sending passes the size, position code, colour and
 * trimmed text to the full-screen plugin. Each dismissal posts the text the input holds at that
 * moment to the handler, when one was given. The colour choice, the position choice and the
 * settings panel's visibility are saved in application preferences.
 */
package com.tortelio.android.Detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortelio.android.Detail.PluginFullScreen.PluginFullScreen;
import com.tortelio.android.Detail.widget.CommentDialogRelativeLayout;
import com.tortelio.android.Detail.widget.RadioGroup;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.youku.player.base.YoukuBasePlayerActivity;

public class DanmuSendDialog {
	/**
	 * Input length limits: SCROLL_MAX applies when the scrolling position is checked, STATIC_MAX
	 * for any other position.
	 */
	public static final int SCROLL_MAX=40;
	public static final int STATIC_MAX=20;
	/**
	 * DATA is the what code of the message the dismiss listener posts, with the input text as obj.
	 */
	public static final int DATA=2000;
	public static final int SENDCOMMENT=2001;
	Context context;
	Dialog dialog;
	private CommentDialogRelativeLayout contentView;

	/**
	 * Font sizes that getSizeCheck returns for the small, middle and large buttons.
	 */
	public static final int SMALLSIZE=18;
	public static final int MIDSIZE=24;
	public static final int BIGSIZE=30;

	/**
	 * Position codes that getPosCheck returns and that sendDanmu receives; SCROLL also selects the
	 * longer length limit.
	 */
	public static final int SCROLL = 1;
	public static final int BOTTOM = 4;
	public static final int TOP = 5;

	/**
	 * Preference keys that hold the checked colour and position radio-button ids.
	 */
	private static final String DEFAULT_TEXT_COLOR =
			"bili.default.textcolor";
	private static final String DEFAULT_TEXT_POS =
			"bili.default.text.pos";

	private EditText edit;
	private View btn_send,other;
	RadioGroup colorRadioGroup;
	android.widget.RadioGroup sizeRadioGroup;
	android.widget.RadioGroup posRadioGroup;
	TextView text_lenght;
	private int width;
	private int height;
	int land_blank;
	int port_blank;
	private WindowManager wm;
	private String commentid,replayname;
	Handler handler;
	String videoid;
	LayoutInflater inflater;
	View danmu_setting;
	View cancel_icon;
	View danmu_set_latout;
	PopupWindow.OnDismissListener ondisslistener;
	PluginFullScreen fullplugin;
	/**
	 * Only the video_id entry of data is read, and a null bundle leaves videoid null. The views
	 * are built right away, and show and dismiss cast context to the player activity class.
	 */
	public DanmuSendDialog(Context context, Bundle data, Handler handler, PopupWindow.OnDismissListener ondissmisslistener, PluginFullScreen fullplugin){
		this.context=context;
		this.handler=handler;
		this.ondisslistener=ondissmisslistener;
		this.fullplugin=fullplugin;
		inflater=LayoutInflater.from(context);

		if(data != null){
			this.videoid = data.getString("video_id");
		}
		initDialog();
	}

	public void setCommentId(String commentid){
		this.commentid=commentid;
	}

	public void setReplay(String name){
		this.replayname=name;
	}

	public void initDialog(){
		// The null check stops the dialog and its listeners from being built a second time.
		if (dialog == null) {
			//播放器全屏的DIalog,来实现点击弹幕区域则关闭，而点击Dialog则不会关闭了
			dialog = new Dialog(context, R.style.DanmuDialog);
			// With the full-screen flag and adjust-resize, the dialog covers the player while its
			// layout shrinks to stay above the soft keyboard.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.popwindow_player_danmu);
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			contentView = (CommentDialogRelativeLayout) dialog
					.findViewById(R.id.commentDialogRelativeLayout);
			initView(contentView);

			contentView.setLayoutListener(new CommentDialogRelativeLayout.LayoutChangeListener() {
				@Override
				public void onLayoutChange(boolean visable) {
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					//Dialog消失的时候，关掉键盘，把Dialog中的弹幕内容传递给上一层
					hideSoftInput();
					// mOrientationLock is shared with dismiss: whichever path runs first
					// re-enables orientation and clears the flag, so the other path skips that
					// step.
					if(mOrientationLock){
						((YoukuBasePlayerActivity)context).setOrientionEnable();
						mOrientationLock = false;
					}
					if(ondisslistener!=null)
					{
						ondisslistener.onDismiss();
					}
					// The untrimmed text is posted under DATA; nothing is posted when handler is
					// null.
					String danmu=edit.getText().toString();
					Message msg=new Message();
					msg.what=DATA;
					msg.obj=danmu;
					if(handler!=null)
					{
						handler.sendMessage(msg);
					}
				}
			});
		}
	}

	private void initView(View v) {
		edit = (EditText)v.findViewById(R.id.edit_comment);
		btn_send = v.findViewById(R.id.btn_comment);
		other=v.findViewById(R.id.otherview);
		text_lenght= (TextView)v.findViewById(R.id.text_lenght);
		danmu_setting=v.findViewById(R.id.danmu_setting);

		cancel_icon =v.findViewById(R.id.cancel_icon);
		danmu_set_latout =v.findViewById(R.id.danmu_set_latout);

		//在对话框以外区域点击的时候，关闭对话框
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		cancel_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//弹幕设置按钮点击
		danmu_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the settings panel and saves its new visibility under danmu_setting,
				// which show reads to restore the panel the next time it opens.
				if(danmu_set_latout.getVisibility()==View.VISIBLE)
				{
					danmu_set_latout.setVisibility(View.GONE);
					TorteLioApplication.savePreference("danmu_setting",false);
				}else
				{
					danmu_set_latout.setVisibility(View.VISIBLE);
					TorteLioApplication.savePreference("danmu_setting",true);

				}
			}
		});

		//发送按钮点击
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input does nothing. The limit comes from the current position
				// and is compared with the untrimmed length, so a limit of 20 against 25
				// characters gives -5, and a tip is shown instead of sending.
				String danmustr=edit.getText().toString().trim();
				if(!TextUtils.isEmpty(danmustr)){
					int str_length=getPosCheck()== SCROLL?SCROLL_MAX:STATIC_MAX;
					if(str_length-edit.getText().length()>=0)
					{
						String tempstr="VideoDetail|Send|color="+getColorCheckStr()+"&location="+getPosCheckStr()+"&size="+getSizeCheck();

						// The input is cleared only after a successful send, and dismiss closes
						// the dialog first.
						fullplugin.sendDanmu(getSizeCheck(), getPosCheck(), getColorCheck(), danmustr);
						fullplugin.hideControllerAndSystemUI();

						dismiss();
						edit.setText("");
					}else
					{
						Utils.showTips("字数超长");
					}

				}

			}
		});

		colorRadioGroup =(RadioGroup) v.findViewById(R.id.color_radioGroup);
		sizeRadioGroup=(android.widget.RadioGroup)v.findViewById(R.id.radio_size);
		posRadioGroup=(android.widget.RadioGroup)v.findViewById(R.id.radio_pos);

		// A value of -1 is treated as no saved choice and falls back to white or to scrolling; any
		// other value is checked as a radio-button id.
		int id=TorteLioApplication.getPreferenceInt(DEFAULT_TEXT_COLOR);
		int posid=TorteLioApplication.getPreferenceInt(DEFAULT_TEXT_POS);

		if(id==-1)
		{
			colorRadioGroup.check(R.id.detail_bilisend_dialog_textcolor_radio_white);
		}else {
			colorRadioGroup.check(id);
		}

		// The input is tinted at once, so a restored colour shows before the colour listener is
		// ever called.
		edit.setTextColor(getColorCheck());
		if(posid==-1)
		{
			posRadioGroup.check(R.id.detail_bilisend_dialog_textpos_radio_scroll);
		}else {
			posRadioGroup.check(posid);
		}

		// Size is not stored, so it goes back to the middle size each time the view is built.
		sizeRadioGroup.check(R.id.radio_size_zhong);

		//根据不同的模式显示不同的长度
		int danmu_length=getPosCheck()== SCROLL?SCROLL_MAX:STATIC_MAX;

		// The counter shows the full limit of the current position, 40 for scrolling and 20
		// otherwise.
		text_lenght.setText(danmu_length+"");
		// The LengthFilter caps typing at the current limit; the position listener replaces it
		// whenever the position changes.
		InputFilter[] EmojiFilters = new InputFilter[]{
				new InputFilter.LengthFilter(danmu_length)
		};
		edit.setFilters(EmojiFilters);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the characters left. In scroll mode 35 typed characters show 5 in grey,
				// and 40 show 0 in red, because the check needs more than zero left.
				int max_length=getPosCheck()== SCROLL?SCROLL_MAX:STATIC_MAX;

				text_lenght.setText((max_length-s.length())+"");
				if((max_length-s.length())>0)
				{
					text_lenght.setTextColor(0xaf8f8f8f);
				}else {
					text_lenght.setTextColor(Color.RED);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//color颜色选择
		colorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Retints the input with the new colour and saves the checked button id under
				// DEFAULT_TEXT_COLOR.
				edit.setTextColor(getColorCheck());
				TorteLioApplication.savePreference(DEFAULT_TEXT_COLOR, checkedId);
			}
		});

		//动态，底部，顶部选择
		posRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
				// Saves the new id, then works out the limit again from the new position, swaps
				// the length filter and refreshes the counter: switching to bottom with 12
				// characters typed shows 8.
				TorteLioApplication.savePreference(DEFAULT_TEXT_POS, checkedId);


				int str_length=getPosCheck()== SCROLL?SCROLL_MAX:STATIC_MAX;
				InputFilter[] EmojiFilters = new InputFilter[]{
						new InputFilter.LengthFilter(str_length)
				};
				edit.setFilters(EmojiFilters);
				text_lenght.setText((str_length - edit.getText().length())+"");
				if((str_length - edit.getText().length())>0)
				{
					text_lenght.setTextColor(0xaf8f8f8f);
				}else {
					text_lenght.setTextColor(Color.RED);
				}
			}
		});

	}

	//设置弹幕的尺寸
	public int getSizeCheck()
	{
		// Returns 0 when no known size button is checked.
		int size=0;
		switch (sizeRadioGroup.getCheckedRadioButtonId())
		{
			case R.id.radio_size_xiao:
				size=SMALLSIZE;
				break;
			case R.id.radio_size_zhong:
				size=MIDSIZE;
				break;
			case R.id.radio_size_da:
				size=BIGSIZE;
				break;
		}
		return size;
	}



	public int getPosCheck()
	{
		// Returns 0 when no known position button is checked; the limit checks then treat it as a
		// non-scrolling position with a limit of 20.
		int pos=0;
		switch (posRadioGroup.getCheckedRadioButtonId())
		{
			case R.id.detail_bilisend_dialog_textpos_radio_bottom:
				pos=BOTTOM;
				break;
			case R.id.detail_bilisend_dialog_textpos_radio_scroll:
				pos=SCROLL;
				break;
			case R.id.detail_bilisend_dialog_textpos_radio_top:
				pos=TOP;
				break;
		}
		return pos;
	}

	public String getPosCheckStr()
	{
		// Gives the text label of the checked position, or an empty string for an unknown button.
		String str="";
		switch (posRadioGroup.getCheckedRadioButtonId())
		{
			case R.id.detail_bilisend_dialog_textpos_radio_bottom:
				str="底部";
				break;
			case R.id.detail_bilisend_dialog_textpos_radio_scroll:
				str="滚动";
				break;
			case R.id.detail_bilisend_dialog_textpos_radio_top:
				str="顶部";
				break;
		}
		return str;
	}

	public int getColorCheck(){
		// Maps each colour button to its colour value; 0 when no known button is checked.
		int color=0;
		switch (colorRadioGroup.getCheckedRadioButtonId()){
			case R.id.detail_bilisend_dialog_textcolor_radio_blue:
				color=0xff008cee;
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_green:
				color=0xff00ff12;
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_orange:
				color=0xffff9900;
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_purple:
				color=0xff8600ff;
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_qing:
				color=0xff00fcff;
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_red:
				color=0xffff0000;
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_white:
				color=0xffffffff;
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_yellow:
				color=0xfffff100;
				break;
		}

		return color;
	}

	public String getColorCheckStr()
	{
		// Gives the text label of the checked colour, or an empty string when no known button
		// matches.
		String color="";
		switch (colorRadioGroup.getCheckedRadioButtonId()){
			case R.id.detail_bilisend_dialog_textcolor_radio_blue:
				color="蓝";
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_green:
				color="绿";
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_orange:
				color="橘";
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_purple:
				color="紫";
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_qing:
				color="青";
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_red:
				color="红";
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_white:
				color="白";
				break;

			case R.id.detail_bilisend_dialog_textcolor_radio_yellow:
				color="黄";
				break;
		}

		return color;
	}

	private boolean isfist=true;
	private boolean isshow=false;
	/**
	 * Set only when show itself disables orientation, so dismiss releases only a lock that show
	 * took.
	 */
	public boolean mOrientationLock = false;

	public void show() {
		// Orientation is disabled only when it was enabled, and the lock is recorded so that
		// dismissal can release it.
		if (((YoukuBasePlayerActivity)context).isOrientationEnable())
		{
			((YoukuBasePlayerActivity)context).setOrientionDisable();
			mOrientationLock = true;
		}
		dialog.show();

		// The input gets focus before showSoftInput is called on it, so the keyboard opens for
		// that view; the keyboard is skipped when the input method manager reports it is not
		// active.
		edit.requestFocus();
		openSoftInput();

		//显示设置界面
		if(TorteLioApplication.getPreferenceBoolean("danmu_setting"))
		{
			danmu_set_latout.setVisibility(View.VISIBLE);
		}else {
			danmu_set_latout.setVisibility(View.GONE);
		}
	}

	private void openSoftInput(){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm.isActive()){
			// 如果开启
			imm.showSoftInput(edit, 0);
		}
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) contentView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the input's window token, using the context of the dialog's
		// content view.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	public void dismiss() {
		// The keyboard is hidden before the dialog closes, and then any orientation lock taken by
		// show is released.
		hideSoftInput();
		dialog.dismiss();
		if(mOrientationLock){
			((YoukuBasePlayerActivity)context).setOrientionEnable();
			mOrientationLock = false;
		}
	}

	public boolean isShowing() {
		// The null check covers a dialog that has not been built yet.
		return dialog != null && dialog.isShowing();
	}

	Rect frame = new Rect();
	boolean isSoftVisible = false;

}
