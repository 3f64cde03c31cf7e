/*
 * Shows a small non-focusable popup for one hot point on the progress bar, with the point's title
 * and its start time formatted as mm:ss. show first places it at the x/y given to the constructor,
 * then posts a message that re-shows it with a vertical offset computed from the layout's height.
 * Tapping the popup sends message 204 with the point's start to the main handler and dismisses it.
 * dismiss also cancels a pending repositioning message.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortelio.android.R;
import com.youku.player.goplay.Point;

public class PopupWindow_Hotpoint_Top {

	private Context con;
	private PopupWindow pw;
	private View parrentView;

	private final int SHOW_Bottom = 101;
	private Handler handler;

	private LinearLayout layout;
	private TextView textview_pointContent, textview_pointTime;
	private ImageView imageview_pointImg;
	private SeekBar seekBar_progress;
	private Handler mainHandler;
	private Point point;
	int pointX, pointY;

	public PopupWindow_Hotpoint_Top(Context mCon, Handler mHandler, int x, int y, Point point, SeekBar seekbar_progress) {
		con = mCon;
		mainHandler = mHandler;
		this.seekBar_progress = seekbar_progress;
		this.point = point;
		// pw is always null in a new instance, so this block always runs and is the only place the
		// handler is created.
		if (pw == null) {
			LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.player_pad_popup_hotpoint_top, null);
			pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			pw.setOutsideTouchable(true);
			Drawable temp = con.getResources().getDrawable(R.drawable.plugin_fullscreen_stub_goods_notice_bg);
			pw.setBackgroundDrawable(temp);
			findView(view);
			init();
			pointX = x;
			pointY = y;
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case SHOW_Bottom:
						if (pw.isShowing()) {
							pw.dismiss();
							// The y offset is pointY minus the layout height. For example, pointY
							// 400 and height 80 give 320. The height is known only after the first
							// show has laid the popup out.
							pw.showAtLocation(parrentView, 49, 0, pointY - layout.getHeight());
						}
						break;
					default:
						break;
					}
				}
			};
		}
	}

	private void findView(View view) {
		layout = (LinearLayout) view.findViewById(R.id.layout);
		textview_pointContent = (TextView) view.findViewById(R.id.pointContent);
		textview_pointTime = (TextView) view.findViewById(R.id.pointTime);
		imageview_pointImg = (ImageView) view.findViewById(R.id.pointImg);
	}

	private void init() {

		// point.start is treated as milliseconds, the unit formatTime expects.
		String _start = formatTime((long) point.start);

		textview_pointContent.setText(point.title);
		textview_pointTime.setText(_start);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// asks the main handler to seek to this hot point
				msg.what = 204;
				// The start is narrowed to int so it fits in the message's arg1.
				msg.arg1 = (int) point.start;
				mainHandler.sendMessage(msg);
				dismiss();

			}
		});

	}

	public void show(View RelateView) {
		parrentView = RelateView;
		if (pw != null) {
			pw.showAtLocation(parrentView, Gravity.LEFT, pointX, pointY);
		}

		// Queued rather than run inline, so the repositioning happens after the first
		// showAtLocation has laid the popup out.
		handler.sendEmptyMessage(SHOW_Bottom);
	}

	public boolean dismiss() {
		// Returns true only when the popup was actually showing; any exception thrown while
		// dismissing is swallowed and yields false.
		try {
			handler.removeMessages(SHOW_Bottom);
			if (pw != null) {
				if (pw.isShowing()) {
					pw.dismiss();
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean isShowing() {
		return pw != null ? pw.isShowing() : false;
	}

	public static String formatTime(long time) {
		// Converts milliseconds to whole seconds and pads each part to two digits. For example,
		// 125000 becomes 125 s, which gives "02:05". Minutes are not capped, so 3725000 gives
		// "62:05".
		time = time / 1000;
		String minute = "" + time / 60;
		String second = "" + time % 60;
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		if (second.length() == 1) {
			second = "0" + second;
		}
		String hms = minute + ":" + second;
		return hms;
	}
}
