/*
 * A full-screen watermark view that flips between the TUDOU mark image and a video mark panel
 * holding a picture, a title and a subscribe switch. onFinishInflate binds the child views and
 * shows the TUDOU mark. setData fills the video mark from the detail result. startRotateAnimation
 * then runs one cycle: a 3D flip to the video mark, a hold, and a flip back. switchMarkType builds
 * the paired rotations, and setShowMarkType records the visible mark when each out-rotation ends.
 * clear cancels tracked animations and resets every field and child view to the TUDOU state.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baseproject.image.ImageLoaderManager;
import com.baseproject.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.widget.SwitchButton;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.youku.player.module.VideoUrlInfo;

public class WaterMark extends FrameLayout {

	private final static String TAG = WaterMark.class.getSimpleName();

	/**
	 * One cycle flips in for 1000 ms (500 ms out plus 500 ms in), holds 5000 ms, then starts
	 * flipping back at 6000 ms.
	 */
	private final static long DEFAULT_SHOW_VIDEO_MARK_TIME = 5000L;
	private final static long DEFAULT_SWITCH_ANIM_DURATION = 1000L;

	private ImageView mTudouMark;
	private ImageView mVideoMarkPic;
	private TextView mVideoMarkTitle;
	private SwitchButton mBtnSubscription;
	private View mVideoMark;

	/**
	 * These are kept so clear() can cancel a flip in progress; the out-animation's end listener
	 * nulls both.
	 */
	private Rotate3dAnimation mCurInAnim;
	private Rotate3dAnimation mCurOutAnim;

	private TorteLioApi.VideoType mVideoType = null;
	private DetailBriefResult mVideoDetail = null;
	/**
	 * Set when a cycle starts and cleared only inside the delayed flip-back runnable, so
	 * overlapping cycles are refused.
	 */
	private boolean mIsRotateAnimRunning = false;

	public enum MarkType {
		TUDOU, VIDEO,
	}

	/**
	 * Updated only by setShowMarkType, so during a flip it still names the outgoing mark until the
	 * out-rotation ends.
	 */
	private MarkType mMarkType = MarkType.TUDOU;

	private BroadcastReceiver mAttentionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The uid extra is only logged; only the isatt flag, defaulting to false, reaches the
			// button.
			String key = intent.getStringExtra("uid");
			boolean att = intent.getBooleanExtra("isatt", false);
			Logger.d(TAG, "mAttentionReceiver onReceive key = " + key + " att = " + att);
			WaterMark.this.onAttentionChange(att);
		}
	};

	public WaterMark(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * info must be non-null because its play type is read first. Title, user name and picture stay
	 * empty strings unless the play is not "local" and detail is present.
	 */
	public void setData(DetailBriefResult detail, VideoUrlInfo info) {
		Logger.d(TAG, "setData type = " + info.getPlayType());
		mVideoDetail = detail;
		String tTitle = "";
		String tUserName = "";
		String tUserPic = "";
		if (!"local".equals(info.getPlayType()) && detail != null) {
			// Either source flagging exclusivity, from the play info or exclusive_logo == 1,
			// selects the exclusive mark image.
			if (info.isExclusiveLogo() || detail.detail.exclusive_logo == 1) {
				mTudouMark.setImageResource(R.drawable.ic_water_mark_with_exclusive_full_plug);
			} else {
				mTudouMark.setImageResource(R.drawable.ic_water_mark_full_plug);
			}
			mVideoType = TorteLioApi.VideoType.create(detail);
			tTitle = detail.detail.title;
			tUserName = detail.detail.username;
			tUserPic = detail.detail.channel_pic;
			// The progress state set here is turned off again only by clear().
			mBtnSubscription.showProgress(true);
			MainActivity context = (MainActivity) this.getContext();
		}
		Logger.d(TAG, "mVideoType = " + (mVideoType != null ? mVideoType.name() : " null") + " tTitle = " + tTitle
				+ " tUserName = " + tUserName + " tUserPic = " + tUserPic);
		// mVideoType is not reset in this method, so a local play keeps whatever type an earlier
		// call or clear() left.
		if (mVideoType != null) {
			// ALBUM shows the video title; PLAYLIST and UGC show the uploader name; any other type
			// leaves the title text unchanged, but the picture still loads.
			if (mVideoType == TorteLioApi.VideoType.ALBUM) {
				mVideoMarkTitle.setText(tTitle);
			} else if (mVideoType == TorteLioApi.VideoType.PLAYLIST || mVideoType == TorteLioApi.VideoType.UGC) {
				mVideoMarkTitle.setText(tUserName);
			}
			ImageLoader.getInstance().displayImage(tUserPic, mVideoMarkPic,
					ImageLoaderManager.getRoundPicOpt());
		}
	}

	/**
	 * Called at t=0, the flip to VIDEO starts on the next message-queue pass, and the flip back is
	 * posted for t=6000 ms.
	 */
	public void startRotateAnimation() {
		Logger.d(TAG, "startRotateAnimation mMarkType = " + mMarkType.name() + " mIsRotateAnimRunning = " + mIsRotateAnimRunning);
		if (!isRotateAnimRunning()) {
			mIsRotateAnimRunning = true;
			WaterMark.this.post(new Runnable() {

				@Override
				public void run() {
					switchMarkType(MarkType.VIDEO, true);
				}
			});
			WaterMark.this.postDelayed(new Runnable() {

				@Override
				public void run() {
					// switchMarkType ignores this call if mMarkType is already TUDOU.
					switchMarkType(MarkType.TUDOU, true);
					mIsRotateAnimRunning = false;
				}
			}, DEFAULT_SWITCH_ANIM_DURATION + DEFAULT_SHOW_VIDEO_MARK_TIME);
		}
	}

	/**
	 * Runnables posted by startRotateAnimation are not removed here, so mIsRotateAnimRunning stays
	 * true until the delayed one runs.
	 */
	public void clear() {
		Logger.d(TAG, "clear");
		if (mCurInAnim != null){
			mCurInAnim.cancel();
			mCurInAnim = null;
		}
		if (mCurOutAnim != null){
			mCurOutAnim.cancel();
			mCurOutAnim = null;
		}
		mVideoMark.clearAnimation();
		mTudouMark.setImageResource(R.drawable.ic_water_mark_full_plug);
		mTudouMark.clearAnimation();
		mVideoType = null;
		mVideoDetail = null;
		mVideoMarkTitle.setText("");
		mVideoMarkPic.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		mBtnSubscription.setChecked(false);
		mBtnSubscription.setEnabled(true);
		mBtnSubscription.showProgress(false);
		mBtnSubscription.setOnClickListener(null);
		// This switch happens without animation, so the TUDOU mark becomes visible immediately.
		setShowMarkType(MarkType.TUDOU);
	}

	/**
	 * True only after setData derived a video type, and false again after clear().
	 */
	public boolean isFilledWithData() {
		return mVideoType != null;
	}

	public boolean isRotateAnimRunning() {
		return mIsRotateAnimRunning;
	}

	/**
	 * With animate set and a different target, this method does nothing more than start
	 * animations. When the target matches the current mark, it does nothing at all.
	 */
	private void switchMarkType(final MarkType type, boolean animate) {
		Logger.d(TAG, "switchMarkType type = " + type.name() + " animate = " + animate);
		if (animate) {
			if (mMarkType != type) {
				Rotate3dAnimation rotateOutAnim;
				Rotate3dAnimation rotateInAnim;
				if (type == MarkType.VIDEO) {
					// The pivot is the view centre with integer division; for example, a 201 by 80
					// view pivots at (100, 40).
					rotateOutAnim = new Rotate3dAnimation(0, -90, getWidth() / 2,
							getHeight() / 2, 0f, false);
					rotateOutAnim.setDuration(500);
					mTudouMark.startAnimation(rotateOutAnim);
					rotateInAnim = new Rotate3dAnimation(90, 0, getWidth() / 2,
							getHeight() / 2, 0f, false);
					rotateInAnim.setDuration(500);
					// The start offset delays the incoming rotation until the 500 ms out-rotation
					// finishes.
					rotateInAnim.setStartOffset(500);
					mVideoMark.startAnimation(rotateInAnim);
					rotateOutAnim.setAnimationListener(new DetailAnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							// The incoming mark is still GONE until this runs at 500 ms, just as
							// its delayed rotation begins.
							setShowMarkType(type);
							mCurOutAnim = null;
							mCurInAnim = null;
						}
					});
					mCurOutAnim = rotateOutAnim;
					mCurInAnim = rotateInAnim;
				} else {
					// The return flip rotates the opposite way (0 to 90 out, -90 to 0 in), so it
					// mirrors the flip toward VIDEO.
					rotateOutAnim = new Rotate3dAnimation(
							0, 90, getWidth() / 2, getHeight() / 2, 0f,
							false);
					rotateOutAnim.setDuration(500);
					mVideoMark.startAnimation(rotateOutAnim);
					rotateInAnim = new Rotate3dAnimation(-90, 0, getWidth() / 2,
							getHeight() / 2, 0f, false);
					rotateInAnim.setDuration(500);
					rotateInAnim.setStartOffset(500);
					mTudouMark.startAnimation(rotateInAnim);
					rotateOutAnim.setAnimationListener(new DetailAnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							setShowMarkType(type);
							mCurOutAnim = null;
							mCurInAnim = null;
						}
					});
					mCurOutAnim = rotateOutAnim;
					mCurInAnim = rotateInAnim;
				}
			}
		} else {
			setShowMarkType(type);
		}
	}

	/**
	 * Exactly one of the two marks is VISIBLE afterwards; the other is GONE, so it takes no layout
	 * space.
	 */
	private void setShowMarkType(MarkType type) {
		this.mMarkType = type;
		if (type == MarkType.TUDOU) {
			mTudouMark.setVisibility(View.VISIBLE);
			mVideoMark.setVisibility(View.GONE);
		} else {
			mTudouMark.setVisibility(View.GONE);
			mVideoMark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every other method dereferences these children without checks, so the layout must
		// contain all five IDs.
		mTudouMark = (ImageView) findViewById(R.id.plugin_fullscreen_watermark_tudou_mark);
		mVideoMark = findViewById(R.id.plugin_fullscreen_watermark_video_mark);
		mVideoMarkPic = (ImageView) findViewById(R.id.plugin_fullscreen_watermark_video_pic);
		mVideoMarkTitle = (TextView) findViewById(R.id.plugin_fullscreen_watermark_video_title);
		mBtnSubscription = (SwitchButton) findViewById(R.id.plugin_fullscreen_watermark_subscription_btn);
		mBtnSubscription.setDrawableAtte(R.drawable.water_mark_subscribed);
		mBtnSubscription.setDrawableNormal(R.drawable.water_mark_subscribe);
		setShowMarkType(MarkType.TUDOU);
	}

	/**
	 * A subscribed state also disables the switch, so it cannot be tapped again until cleared or
	 * reset to false.
	 */
	public void onAttentionChange(boolean tAttented) {
		if (mBtnSubscription != null) {
			mBtnSubscription.setChecked(tAttented);
			mBtnSubscription.setEnabled(!tAttented);
		}
	}

	/**
	 * Expects a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setSubscriptionVisible(int visible) {
		if (mBtnSubscription != null) {
			mBtnSubscription.setVisibility(visible);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.d(TAG, "onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.d(TAG, "onDetachedFromWindow");
	}

	private void setAttention(boolean tAttented) {
	}

}
