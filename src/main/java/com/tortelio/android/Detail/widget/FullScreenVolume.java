/*
 * Sets the music stream volume from a full-screen gesture value and mirrors it on a round image
 * view as a percentage ring plus a muted or normal icon. Gesture values are divided by zoom before
 * they reach the stream. initVolume sets the maximum and the zoom before onVolumnChange is used.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;

/**
 * 全屏播放的音量控制
 */
public class FullScreenVolume{

	private AudioManager am;
	private View containerView = null;
	private RoundImageView play_controller_center_volume = null;
	private int zoom = 15;
	private int max = 0;
	
	public FullScreenVolume(View v, int z){
		containerView = v;
		zoom = z;
		initSettingVolume();
	}

	public void initSettingVolume() {
		am = (AudioManager) TorteLioApplication.context
				.getSystemService(Context.AUDIO_SERVICE);
		play_controller_center_volume = (RoundImageView) containerView
				.findViewById(R.id.play_controller_center_volume);
	}

	public void updateVolumnIcon(int cur) {
		if (play_controller_center_volume != null) {
			// The muted icon needs both the stream volume and the gesture value at zero.
			if (am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 && cur == 0) {
				play_controller_center_volume
						.setImageResource(R.drawable.play_gesture_volume_no);
			} else {
				play_controller_center_volume
						.setImageResource(R.drawable.play_gesture_volume);
			}
		}
	}

	public void onVolumnChange(int value) {
		if (value > max) {
			value = max;
		}
		
		
		if (value < 0) {
			value = 0;
		}
		// The value is clamped first, e.g. max 150, zoom 10 and value 200 give 150 and a stream
		// volume of 15.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, value / zoom, 0);
		setFormatString(value);
		updateVolumnIcon(value);
	}

	public void initVolume(int maxVolume, int curVolume, int z) {
		max = maxVolume;
		zoom = z;
		setFormatString(curVolume);
		updateVolumnIcon(curVolume);
	}

	private void setFormatString(int curVolume) {
		if (play_controller_center_volume != null && max > 0) {
			play_controller_center_volume.setCurSize(curVolume * 100 / max);
		}
	}

}
