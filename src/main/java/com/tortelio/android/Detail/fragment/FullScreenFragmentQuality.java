/*
 * Shows a full-screen picker for three video quality tiers: 0 super, 1 high and 2 normal. initData
 * reads which tiers the current video info offers, disables and dims the missing ones, and
 * highlights the quality stored in Profile. Clicking a different tier switches the player
 * delegate, logs an analytics event, saves the choice under "video_quality" in the default shared
 * preferences, re-highlights the labels and shows the full-screen controls again. initView must
 * run first, because both the enabling and the highlighting write to the three text views.
 */
package com.tortelio.android.Detail.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.goplay.Profile;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.HashMap;

public class FullScreenFragmentQuality extends TorteLioBaseFragment implements View.OnClickListener {
	private YoukuBasePlayerActivity mActivity;
	private MediaPlayerDelegate mMediaPlayerDelegate;
	private TextView mTxtSuper;
	private TextView mTxtHigh;
	private TextView mTxtNormal;
	/**
	 * These flags are filled by setupQualitySupport and read by changeVideoQuality to pick a
	 * fallback tier. They stay false until initData runs.
	 */
	private boolean superEnable = false;
    private boolean highEnable = false;
    private boolean stdEnable = false;
    private SharedPreferences mSharedPreferences;
    
	/**
	 * The context is cast to the player activity, and onClick and changeVideoQuality later cast it
	 * to MainActivity.
	 */
	@SuppressLint("ValidFragment")
	public FullScreenFragmentQuality(Context activity, MediaPlayerDelegate mediaPlayerDelegate) {
		this.mActivity = (YoukuBasePlayerActivity) activity;
		this.mMediaPlayerDelegate = mediaPlayerDelegate;
	}

	@Override
	public int getLayoutId() {
		return R.layout.plugin_fullscreen_quality;
	}

	@Override
	public void initView() {
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mTxtSuper=(TextView) findViewById(R.id.tv_fullscreen_quality_super);
		mTxtSuper.setOnClickListener(this);
		mTxtHigh=(TextView) findViewById(R.id.tv_fullscreen_quality_high);
		mTxtHigh.setOnClickListener(this);
		mTxtNormal=(TextView) findViewById(R.id.tv_fullscreen_quality_normal);
		mTxtNormal.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setupQualitySupport();
		videoQualitySetting();
		changeVideoQuality(Profile.getVideoQuality(mActivity));
	}

	@Override
	public void retryLoad() {
		
	}

	@Override
	public void onClick(View v) {
		// Carries the tier label for the "tl1.detail_play.format" analytics event.
		HashMap<String, String> from = new HashMap<String, String>();
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		switch (v.getId()) {
		case R.id.tv_fullscreen_quality_super:
			// Clicking the tier that is already active returns early: no event is sent, nothing is
			// saved and the controls are not reshown.
			if (Profile.videoQuality != 0) {
				from.put("type", "超清");
				TorteLioApi.unionOnEvent(mActivity,"tl1.detail_play.format",from);
				mMediaPlayerDelegate.changeVideoQuality(0);
				editor.putInt("video_quality", 0);
				changeVideoQuality(0);
			} else {
				return;
			}
			break;
		case R.id.tv_fullscreen_quality_high:
			if (Profile.videoQuality != 1) {
				from.put("type", "高清");
				TorteLioApi.unionOnEvent(mActivity,"tl1.detail_play.format",from);
				mMediaPlayerDelegate.changeVideoQuality(1);
				editor.putInt("video_quality", 1);
				changeVideoQuality(1);
			} else {
				return;
			}
			break;
		case R.id.tv_fullscreen_quality_normal:
			if (Profile.videoQuality != 2) {
				from.put("type", "流畅");
				TorteLioApi.unionOnEvent(mActivity,"tl1.detail_play.format",from);
				mMediaPlayerDelegate.changeVideoQuality(2);
				editor.putInt("video_quality", 2);
				changeVideoQuality(2);
			} else {
				return;
			}
			break;
		// An unknown view id still falls through to apply an empty editor and to reshow the
		// controls.
		default:
			break;
		}
		// apply commits the preference asynchronously, after the delegate has already switched
		// quality.
		editor.apply();
		((MainActivity)mActivity).getVideoFragment().mPluginFullscreen.showControl();
	}
	
	private void setupQualitySupport() {
        // Each tier is enabled only if the video info reports segments for it.
        superEnable = mMediaPlayerDelegate.videoInfo.hasSegHD2();
        highEnable = mMediaPlayerDelegate.videoInfo.hasSegHD();
        stdEnable = mMediaPlayerDelegate.videoInfo.hasSegSD();
        // The super tier is turned off whenever the player proxy reports that HD2 is not
        // supported, even if the video has those segments.
        if (!MediaPlayerProxy.isHD2Supported()) {
            superEnable = false;
        }
    }
	
    /**
     * Sets the label's clickability and its enabled or disabled color. changeVideoQuality then
     * overrides the color of the selected label.
     */
    private void setSuperEnable(boolean enable) {
        mTxtSuper.setClickable(enable);
        if(enable == true){
        	mTxtSuper.setTextColor(Color.parseColor("#666666"));
        }else{
        	mTxtSuper.setTextColor(Color.parseColor("#595959"));
        }
    }

    private void setHighEnable(boolean enable) {
    	mTxtHigh.setClickable(enable);
        if (enable) {
        	mTxtHigh.setTextColor(Color.parseColor("#666666"));
        } else {
        	mTxtHigh.setTextColor(Color.parseColor("#595959"));
        }
    }

    private void setNormalEnable(boolean enable) {
    	mTxtNormal.setClickable(enable);
        if (enable) {
        	mTxtNormal.setTextColor(Color.parseColor("#666666"));
        } else {
        	mTxtNormal.setTextColor(Color.parseColor("#595959"));
        }
    }
    
    private void videoQualitySetting() {
        setSuperEnable(superEnable);
        setHighEnable(highEnable);
        setNormalEnable(stdEnable);
    }
    
    // 0 = super, 1 = high, 2 = normal, 3 falls back like super
    public void changeVideoQuality(int quality) {
        // -1 is kept for any value outside 0 to 3, which falls to the final else branch and
        // highlights normal. For example, a request for 0 with super disabled and high enabled
        // resolves to 1, so the high label is highlighted.
        int tmpquality = -1;
        if (quality == 0) {
            if (superEnable) {
                tmpquality = 0;
            } else {
                if (highEnable) {
                    tmpquality = 1;
                } else {
                    tmpquality = 2;
                }
            }
        } else if (quality == 1) {
            if (highEnable) {
                tmpquality = 1;
            } else {
                tmpquality = 2;
            }
        } else if (quality == 2) {
            tmpquality = 2;
        } else if (quality == 3) {
            if (superEnable) {
                tmpquality = 0;
            } else {
                if (highEnable) {
                    tmpquality = 1;
                } else {
                    tmpquality = 2;
                }
            }
        }
        
        // Resets all three colors first, so only the resolved tier keeps the highlight. The
        // matching label is also pushed to the video fragment as its quality text.
        videoQualitySetting();
        if (tmpquality == 0) {
        	mTxtSuper.setTextColor(0xFFFF6600);
        	((MainActivity)mActivity).getVideoFragment().setQualityText("超清");
        } else if (tmpquality == 1) {
            mTxtHigh.setTextColor(0xFFFF6600);
            ((MainActivity)mActivity).getVideoFragment().setQualityText("高清");
        } else {
            mTxtNormal.setTextColor(0xFFFF6600);
            ((MainActivity)mActivity).getVideoFragment().setQualityText("流畅");
        }
    }
}
