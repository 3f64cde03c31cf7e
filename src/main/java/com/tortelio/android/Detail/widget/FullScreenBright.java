/*
 * Shows the full-screen brightness level as a ring on the round image view found in the container
 * view. initBrightness stores the maximum and draws the current level, and onBrightChange redraws
 * the ring for each new value.
 */
package com.tortelio.android.Detail.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.tortelio.android.R;

/**
 * 全屏播放的亮度调节
 */
public class FullScreenBright {
	private View containerView = null;
	private Activity context = null;
	private int max = 0;
	private ImageView brightIcon = null;
	private VerticalSeekBar brightBar = null;
	private RoundImageView play_controller_center_bright = null;
	
	public FullScreenBright(View v, Activity c){
		containerView = v;
		context = c;
		initSettingBright();
	}

	private void updateVolumnIcon() {
		brightIcon.setImageResource(R.drawable.play_gesture_brightness);
	}

	public void initSettingBright() {
		play_controller_center_bright = (RoundImageView) containerView
				.findViewById(R.id.play_controller_center_bright);
	}

	public void onBrightChange(int value) {
		setFormatString(value);
	}

	/**
	 * Must run before onBrightChange, because setFormatString draws nothing until max is positive.
	 */
	public void initBrightness(int maxBrightness, int curBrightness) {
		max = maxBrightness;
		setFormatString(curBrightness);
	}

	private void setFormatString(int curBrightness) {
		if (play_controller_center_bright != null && max > 0) {
			// Converts the value to a percent with integer math, e.g. 128 of 255 gives 50.
			play_controller_center_bright.setCurSize(curBrightness * 100 / max);
		}
	}

}
