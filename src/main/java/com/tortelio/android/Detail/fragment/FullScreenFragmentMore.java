/*
 * Builds the options overlay shown over the full-screen player: volume and brightness sliders, a
 * skip-intro switch, three play-mode choices, audio-language buttons, and share, favorite and
 * cache actions. It reaches player state through the host activity, which must be a MainActivity,
 * using its media player delegate and its video fragment. initView wires the views and sets their
 * first icons. initData redraws the favorite icon and stores the brief detail result, and
 * makeLanuageView fills the language row once the view exists. User choices go to the audio
 * manager, system settings, Profile and the default shared preferences, and most actions also send
 * an event through TorteLioApi.
 */
package com.tortelio.android.Detail.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnPreparedCallback;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Detail.DetailModel;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.widget.SwitchButton;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareApi;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.youku.player.goplay.Language;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：全屏更多功能浮层
 */
public class FullScreenFragmentMore extends TorteLioBaseFragment implements View.OnClickListener{
	
	/**
	 * Seek bar units per system volume step, which gives the bar a finer drag resolution. Progress
	 * is divided by this to get a volume index: with a stream maximum of 15 the bar runs from 0 to
	 * 225, and progress 100 sets volume 6.
	 */
	private final static int VOLUME_SEEKBAR_SCALE = 15;
	
	private AudioManager mAudioManager;
	private SeekBar mVolume;
	private SeekBar mBright;
	private SwitchButton mSkipBegin;
	private SharedPreferences mSharedPreferences;
	private View mCache;
	private View mFavorite;
	private View mShare;
	private TextView mAutoLoop;
	private TextView mNoLoop;
	private TextView mSingleLoop;
	
	private Activity mActivity;

	private TextView mTxtFavorite;
		private TextView mTxtCache;

	private ImageView mImgVolumeMin;
	/**
	 * Volume progress last set by a drag or read back in updateVolumeView. The mute icon restores
	 * this value when it unmutes.
	 */
	private int mCurrentVolumeProgress;
	/**
	 * True while the speaker icon has set the volume to zero, so the next tap on the icon restores
	 * mCurrentVolumeProgress.
	 */
	private boolean mIsClickVolume = false;
	/**
	 * Brief detail result copied from the video fragment in initData.
	 */
	private DetailBriefResult mVideoBriefResult;
	private LinearLayout mLanLayout;
	private View mLanLayoutDivider;
	
	/**
	 * Keeps the host activity so views and player state can be reached. onAttach replaces it with
	 * the activity the fragment attaches to.
	 */
	public FullScreenFragmentMore(Activity activity){
        this.mActivity = activity;
    }

	/**
	 * No-argument form, which the framework uses to recreate fragments. In that case mActivity is
	 * set only in onAttach.
	 */
	public FullScreenFragmentMore(){
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.plugin_fullscreen_more;
	}

	@Override
	public void initView() {
		// Any exception thrown while wiring is caught below, and setup stops at the step that
		// threw.
		try{
			// Preferences are loaded before the init helpers because the skip-intro and loop
			// handlers write to them.
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			initVolume();
			initBright();
			initSkipBegin();
			initLoop();
			
			mLanLayout = (LinearLayout)findViewById(R.id.detail_fullscreen_fragment_video_more_lan_layout);
			mLanLayoutDivider = findViewById(R.id.detail_fullscreen_fragment_video_more_lan_layout_divider);
			
			mShare = findViewById(R.id.fullscreen_more_share);
			mShare.setOnClickListener(this);
			
			mFavorite = findViewById(R.id.fullscreen_more_favorite);
			mFavorite.setOnClickListener(this);
			mTxtFavorite = (TextView)findViewById(R.id.tv_fullscreen_more_favorite);
			
			// The first favorite icon follows the player's current video info. initData later
			// redraws it from the video fragment's own favorite flag.
			if (((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.isFaved) {
				Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.fullscreen_favorited);
				// setCompoundDrawables draws nothing without bounds, so each icon is sized to its
				// minimum width and height before it is placed above the text.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				mTxtFavorite.setCompoundDrawables(null, drawable, null, null);
			} else {
				Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.fullscreen_favorite);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				mTxtFavorite.setCompoundDrawables(null, drawable, null, null);
			}
	    	
	    	//cache
			mCache = findViewById(R.id.fullscreen_more_cache);
			mCache.setOnClickListener(this);
			mTxtCache = (TextView)findViewById(R.id.tv_fullscreen_more_cache);
			
				// The cache label starts as cached only when the video may be cached and a
				// download record for its vid already exists. A restricted video gets the
				// not-cacheable icon and keeps the text from the layout.
				if(isNotLimitCache(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getLimit())){
					DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVid());
					if(downloadInfo!=null){
						Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.fullscreen_cached);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						mTxtCache.setCompoundDrawables(null, drawable, null, null);
						mTxtCache.setText("已缓存");
					}else{
						Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.fullscreen_more_cache);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						mTxtCache.setCompoundDrawables(null, drawable, null, null);
						mTxtCache.setText("缓存");
					}
					
				}else{
					Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.fullscreen_not_cache);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					mTxtCache.setCompoundDrawables(null, drawable, null, null);
				}
			
			//如果是缓存界面和全屏没有分享,收藏,缓存
			if(((MainActivity) mActivity).getVideoFragment().getIsCache() || ((MainActivity) mActivity).getVideoFragment().mIsNeedFullScreen){
				mFavorite.setVisibility(View.GONE);
				mCache.setVisibility(View.GONE);
				mShare.setVisibility(View.GONE);
			}else{
				mFavorite.setVisibility(View.VISIBLE);
				mCache.setVisibility(View.VISIBLE);
				if(TorteLioApplication.getH5ShareSwitch()){
					mShare.setVisibility(View.VISIBLE);
				}else{
					mShare.setVisibility(View.GONE);
				}
				
			}
			
		}catch (Exception e) {
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Language buttons are added after the view exists. This step uses mLanLayout and its
		// divider, which are found in initView.
		makeLanuageView();
	}

	/**
	 * Sets the slider range from the music stream's maximum, wires dragging and the mute icon,
	 * then matches the slider and icon to the current volume.
	 */
	private void initVolume() {
        mAudioManager = (AudioManager) TorteLioApplication.context.getSystemService(Context.AUDIO_SERVICE);
        mVolume = (SeekBar) findViewById(R.id.detail_fullscreen_fragment_video_more_volume_seekbar);
        mVolume.setKeyProgressIncrement(VOLUME_SEEKBAR_SCALE);
        // A stream maximum of 15 gives a bar maximum of 225, and one key press moves the bar one
        // volume step.
        mVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * VOLUME_SEEKBAR_SCALE);
        mVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume. Calls to setProgress from the mute icon or
                // from updateVolumeView report fromUser as false, so they neither write the stream
                // nor overwrite mCurrentVolumeProgress.
                if (fromUser) {
                    // Integer division drops partial steps: with scale 15, progress 29 sets volume
                    // 1, and any progress below 15 mutes.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress / VOLUME_SEEKBAR_SCALE, 0);
                    mCurrentVolumeProgress = progress;
                    if (progress == 0) {
                        mImgVolumeMin.setImageResource(R.drawable.detail_fullscreen_fragment_video_more_volume_zero);
                    } else {
                        mImgVolumeMin.setImageResource(R.drawable.detail_fullscreen_fragment_video_more_volume_small);
                    }
                }
            }
        });

        mImgVolumeMin = (ImageView) findViewById(R.id.volume_min);
        mImgVolumeMin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles mute. Unmuting restores the saved progress and its volume step. Muting
                // sets both the stream and the slider to zero, while mCurrentVolumeProgress keeps
                // the old value.
                if (mIsClickVolume) {
                    mImgVolumeMin.setImageResource(R.drawable.detail_fullscreen_fragment_video_more_volume_small);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolumeProgress
                            / VOLUME_SEEKBAR_SCALE, 0);
                    mVolume.setProgress(mCurrentVolumeProgress);
                    mIsClickVolume = false;
                } else {
                    mImgVolumeMin.setImageResource(R.drawable.detail_fullscreen_fragment_video_more_volume_zero);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    mVolume.setProgress(0);
                    mIsClickVolume = true;
                }

            }
        });
        // mImgVolumeMin has to be found before this call, because updateVolumeView sets its image.
        updateVolumeView();
    }
	
	/**
	 * The brightness slider maps one to one onto the system brightness setting, whose range is 0
	 * to 255.
	 */
	private void initBright(){
		mBright = (SeekBar) findViewById(R.id.detail_fullscreen_fragment_video_more_bright_seekbar);
		mBright.setMax(255);
		mBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					ContentResolver cr = getActivity().getContentResolver();
					// Automatic brightness mode would override a manual level, so the mode is
					// switched to manual before the new level is written. Both writes change the
					// system-wide setting.
					if (Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
						Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	                }
					Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, progress);
				}
			}
		});
		
		// Reads the system value back so the slider starts at the device's current brightness.
		updateBrightView();
	}
  
	/**
	 * Skip-intro switch with separate off and on drawables. Its checked state mirrors Profile.
	 */
	private void initSkipBegin(){
		mSkipBegin = (SwitchButton)findViewById(R.id.detail_fullscreen_fragment_video_more_btn_skip_begin);
		mSkipBegin.setDrawableNormal(R.drawable.detail_fullscreen_fragment_video_more_btn_skip_begin_off);
		mSkipBegin.setDrawableAtte(R.drawable.detail_fullscreen_fragment_video_more_btn_skip_begin_on);
		mSkipBegin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the current flag, then sets the switch, Profile and the saved preference
				// to the opposite value. The event's type field reports that new state.
				boolean tSkipHead = Profile.isSkipHeadAndTail();
				mSkipBegin.setChecked(!tSkipHead);
				Profile.setSkipHeadAndTail(!tSkipHead);
				
				HashMap<String, String> from = new HashMap<String, String>();
				if(tSkipHead){
					from.put("type", "关");
				}else{
					from.put("type", "开");
				}
				TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.skiptitle", from);
				// Saved under skip_head in the default preferences, alongside the Profile value.
				mSharedPreferences.edit().putBoolean("skip_head", !tSkipHead).commit();
			}
		});
		mSkipBegin.setChecked(Profile.isSkipHeadAndTail());
	}
	
	/**
	 * The three play-mode buttons share this fragment's onClick, and updateLoopView highlights the
	 * active one.
	 */
	private void initLoop(){
		mAutoLoop = (TextView)findViewById(R.id.detail_fullscreen_fragment_video_more_btn_auto_loop);
		mAutoLoop.setOnClickListener(this);
		mNoLoop = (TextView)findViewById(R.id.detail_fullscreen_fragment_video_more_btn_no_loop);
		mNoLoop.setOnClickListener(this);
		mSingleLoop = (TextView)findViewById(R.id.detail_fullscreen_fragment_video_more_btn_single_loop);
		mSingleLoop.setOnClickListener(this);
		
		updateLoopView();
	}

	@Override
	public void initData() {
		
		// Here the favorite source is the video fragment's getFaved, rather than the
		// videoInfo.isFaved flag used in initView.
		if(((MainActivity) mActivity).getVideoFragment().getFaved()){
			Drawable drawable= mActivity.getResources().getDrawable(R.drawable.fullscreen_favorited);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			mTxtFavorite.setCompoundDrawables(null, drawable, null, null);
		}else{
			Drawable drawable= mActivity.getResources().getDrawable(R.drawable.fullscreen_favorite);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			mTxtFavorite.setCompoundDrawables(null, drawable, null, null);
		}
		
		mVideoBriefResult = ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult();
	}

	@Override
	public void retryLoad() {
	}

	/**
	 * Re-reads the music stream volume and scales it to slider units. Volume 0 shows the zero
	 * icon, and volume 4 gives progress 60.
	 */
	public void updateVolumeView(){
		mVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * VOLUME_SEEKBAR_SCALE);
		mCurrentVolumeProgress = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * VOLUME_SEEKBAR_SCALE;
		if (mCurrentVolumeProgress == 0) {
			mImgVolumeMin.setImageResource(R.drawable.detail_fullscreen_fragment_video_more_volume_zero);
		} else {
			mImgVolumeMin.setImageResource(R.drawable.detail_fullscreen_fragment_video_more_volume_small);
		}
	}
	
	public void updateBrightView(){
		// If the setting is missing this returns -1, and SeekBar clamps that to 0.
		int tCurBright = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
		mBright.setProgress(tCurBright);
	}
	
	/**
	 * All three labels are dimmed first, then one is highlighted: mode 1 means auto play, mode 2
	 * means no auto play, and any other value means single-video loop.
	 */
	public void updateLoopView(){
		mAutoLoop.setTextColor(Color.parseColor("#C8CCCCCC"));
		mNoLoop.setTextColor(Color.parseColor("#C8CCCCCC"));
		mSingleLoop.setTextColor(Color.parseColor("#C8CCCCCC"));
		
		int mode = Profile.getPlayMode(getActivity());
		if(mode == 1){
			mAutoLoop.setTextColor(Color.parseColor("#FFFF6600"));
		}else if(mode == 2){
			mNoLoop.setTextColor(Color.parseColor("#FFFF6600"));
		}else{
			mSingleLoop.setTextColor(Color.parseColor("#FFFF6600"));
		}
	}

	@Override
	public void onClick(View v) {
		
		// This map carries the event payload for the play-mode cases. The share, favorite and
		// cache events send null instead.
		HashMap<String, String> from = new HashMap<String, String>();
		switch (v.getId()) {
        // Each play-mode case logs the choice, stores play_mode in preferences, updates Profile
        // and then repaints the labels. The numbers written here must match the ones
        // updateLoopView checks.
        case R.id.detail_fullscreen_fragment_video_more_btn_auto_loop:
        	from.put("type", "自动连播");
    		TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playrules", from);
    		
            mSharedPreferences.edit().putInt("play_mode", 1).commit();
            Profile.setPlayMode(1);
            updateLoopView();
            break;
        case R.id.detail_fullscreen_fragment_video_more_btn_no_loop:
        	from.put("type", "不连播");
    		TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playrules", from);
    		
            mSharedPreferences.edit().putInt("play_mode", 2).commit();
            Profile.setPlayMode(2);
            updateLoopView();
            break;
        case R.id.detail_fullscreen_fragment_video_more_btn_single_loop:
        	from.put("type", "单视频循环");
    		TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.playrules", from);
    		
            mSharedPreferences.edit().putInt("play_mode", 3).commit();
            Profile.setPlayMode(3);
            updateLoopView();
            break;
        case R.id.fullscreen_more_share: //分享
        	try{
        		TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.share", null);
        		DetailBriefResult result= ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult();
        		String url = "";
    	    	url = url + "http://lite.eltevel.com/playpage/index.html?";
    	    	// Sharing goes ahead only when detail data is loaded; otherwise the tap does
    	    	// nothing. The query adds aid only when it is non-zero, then item_code, then vcode
    	    	// and title URL-encoded in UTF-8 when present. Title comes last with no trailing
    	    	// separator, so an aid of 0 and no vcode leave only item_code and title.
    	    	if (result != null && result.detail != null) {
    	    		if(result.detail.aid != 0){
    	    			url = url + "aid=" + result.detail.aid + "&";
    	    		}
    	    		url = url + "item_code=" + ((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVid() + "&";
    	    		try {
						if(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVcode() != null){
							url = url + "vcode=" + URLEncoder.encode(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVcode(), "utf-8") + "&";
						}
						if(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getTitle() != null){
							url = url + "title=" + URLEncoder.encode(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getTitle() , "utf-8");
						}
    	    			
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	    	    	// Opens the share dialog with the built URL, the detail title and description,
	    	    	// the player's image URL and the vid.
	    	    	ShareApi.shareBindDialogUrl(mActivity, url, result.detail.title, ((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getimgUrl(), result.detail.desc, 6,((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVid());
    	    	}
        	}catch (Exception e) {
			}
            break;
        case R.id.fullscreen_more_favorite:
        	TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.collection", null);
        	
        	// Favoriting requires a logged-in user. Otherwise the login flow opens instead.
        	if (UserUtil.getInstance().isLoginTag()) {
        		((MainActivity) mActivity).getVideoFragment().onFavClicked(new DetailModel.OnVideoFavCompleteListener() {
    				
    				@Override
    				public void onVideoFavComplete(boolean fav, boolean success, String vid, String error, int errorCode) {
    					// Only a successful toggle repaints the icon, chosen by the returned fav
    					// state. It then refreshes item 1 of the detail layout with the fragment's
    					// current brief result, so the page below shows the same state.
    					if (success) {
    						if(fav){
    							Drawable drawable= mActivity.getResources().getDrawable(R.drawable.fullscreen_favorited);
    							drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
    							mTxtFavorite.setCompoundDrawables(null, drawable, null, null);
    							
    							DetailBriefResult mVideoBriefResult = ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult();
    							((MainActivity) mActivity).getVideoFragment().getDetailLayout().refreshItem(1, mVideoBriefResult);
    						}else{
    							Drawable drawable= mActivity.getResources().getDrawable(R.drawable.fullscreen_favorite);
    							drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
    							mTxtFavorite.setCompoundDrawables(null, drawable, null, null);
    							
    							DetailBriefResult mVideoBriefResult = ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult();
    							((MainActivity) mActivity).getVideoFragment().getDetailLayout().refreshItem(1, mVideoBriefResult);
    						}
    					}
    				}
    			});
        	} else {
        		TorteLioApi.goLogin(true);
        	}
            break;
        case R.id.fullscreen_more_cache:
        	
        	TorteLioApi.unionOnEvent(mActivity, "tl1.detail_play.download", null);	
	    	
        	// On a mobile network without permission for mobile downloads, the user is asked
        	// first. Choosing allow stores the permission and starts caching. The break after show
        	// stops startCache from running before the user answers. With no connection, or on
        	// Wi-Fi, the check falls through to startCache.
        	if (Utils.hasInternet() && !Utils.isWifi() && !DownloadManager.getInstance().canUse3GDownload()) {
				AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mActivity);
				builder.setMessage("是否允许移动网络下缓存视频？");
				builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadManager.getInstance().setCanUse3GDownload(true);
						startCache();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				break;
			}
        	startCache();
        	break;
		default:
			break;
        }
	}

    /**
     * Entry point for caching the current video. Restricted videos get a tip. An existing or
     * in-progress download gets a finished or queued tip. Otherwise the download starts and the
     * cache label is refreshed.
     */
    public void startCache(){
    	try{
	    	MediaPlayerDelegate mediaPlayerDelegate = ((MainActivity) mActivity).getMediaPlayerDelegate();
	    	DownloadManager tDownloadMgr = DownloadManager.getInstance();
	    	
	    	if(isNotLimitCache(mediaPlayerDelegate.videoInfo.getLimit())){
	    		DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mediaPlayerDelegate.videoInfo.getVid());
	    		// A download counts as present if it has a DownloadInfo or is still being created.
	    		// Only a record in STATE_FINISH gets the finished tip.
	    		if(downloadInfo!=null||tDownloadMgr.isDownloadCreating(mediaPlayerDelegate.videoInfo.getVid())){
	    			if(downloadInfo!=null&&DownloadInfo.STATE_FINISH==downloadInfo.getState()){
	    				Utils.showTips("该视频已缓存");
	    			}else{
	    				Utils.showTips("已经在缓存大军中啦");
	    			}
	    		}else{
	    			startCacheVideo(mediaPlayerDelegate);
	    			// The label is updated right after the request, because a download that is
	    			// still being created already counts as cached in setDownloadState.
	    			setDownloadState(mediaPlayerDelegate.videoInfo.getVid());
	    		}
	    	}else{
		    	Utils.showTips(R.string.detail_cannot_cache);
	    	} 
	    	
    	}catch(Exception e){
    	}
    }
    
	/**
	 * Repeats the vid, record and limit checks and requires a network connection before asking the
	 * video fragment to start the download. The completion callback does nothing.
	 */
	private void startCacheVideo(MediaPlayerDelegate mediaPlayerDelegate){
		try{
			
			if(TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVid())){
				Utils.showTips("视频信息不完整,无法缓存。");
			}else{
				
				DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mediaPlayerDelegate.videoInfo.getVid());
				if(downloadInfo==null){
					if(isNotLimitCache(mediaPlayerDelegate.videoInfo.getLimit())){
						if(!TorteLioApplication.isHighEnd && TextUtils.isEmpty(mediaPlayerDelegate.videoInfo.getVid())){
							Utils.showTips("该视频暂时不支持在您的设备上缓存哦");
						}else if (!Utils.hasInternet()) {
				    		Utils.showTips(R.string.none_network);
				    	} else{
				    		((MainActivity) mActivity).getVideoFragment().startCacheInternal(new OnPreparedCallback(){

								@Override
								public void onfinish(boolean isNeedRefresh) {
								}});
				    	}
					}else{
						Utils.showTips(getActivity().getString(R.string.detail_cannot_cache));
					}
					
				    	
				}else{
					if(DownloadInfo.STATE_FINISH==downloadInfo.getState()){
	    				Utils.showTips("该视频已缓存");
	    			}else{
	    				Utils.showTips("已经在缓存大军中啦");
	    			}
				}
				
				
			}
		}catch(Exception e){}
	}
	
	/**
	 * Caching is blocked when limit equals 4 or has its lowest bit set. A limit of 0, 2 or 6
	 * allows it, while 1, 3 or 4 does not.
	 */
	private static boolean isNotLimitCache(int limit){
		return !(limit==4 || (limit&1) != 0);
	}
	
	/**
	 * Shows the cached label when the vid has a download record or one is being created, and the
	 * plain cache label otherwise.
	 */
	public void setDownloadState(String iid){
		boolean flag = true;
		
    	if(DownloadManager.getInstance().existsDownloadInfo(iid) || DownloadManager.getInstance().isDownloadCreating(iid)){
    		
    	}else{
    		flag = false;
		}
	
		if(flag){
			Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.fullscreen_cached);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			mTxtCache.setCompoundDrawables(null, drawable, null, null);
			mTxtCache.setText("已缓存");
		}else{
			Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.fullscreen_more_cache);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			mTxtCache.setCompoundDrawables(null, drawable, null, null);
			mTxtCache.setText("缓存");
		}
		
	}
	
	/**
	 * Adds one tappable label per audio language, but only for videos that are neither external
	 * nor local and that have more than one language. The row and its divider are shown only in
	 * that case.
	 */
	public void makeLanuageView(){
		
		boolean tHasMultiLan = false;
		
		MediaPlayerDelegate mMediaPlayer = ((MainActivity) mActivity).getMediaPlayerDelegate();
		if(mMediaPlayer!=null && mMediaPlayer.videoInfo!=null && !mMediaPlayer.videoInfo.isExternalVideo){
			if(!"local".equals(mMediaPlayer.videoInfo.getPlayType())){
				ArrayList<Language> tLanguage = mMediaPlayer.videoInfo.getLanguage();
				if(tLanguage!=null && tLanguage.size() > 1){
					tHasMultiLan = true;
					for(int i=0; i<tLanguage.size(); i++){
						final Language l = tLanguage.get(i);
						TextView text = new TextView(getActivity());
						text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
						text.setText(l.lang);
						// The Language is stored as the view tag so the click handler can tell
						// which one was tapped.
						text.setTag(l);
						text.setGravity(Gravity.CENTER_VERTICAL);
						text.setOnClickListener(new View.OnClickListener(){
	
							@Override
							public void onClick(View v) {
								Language lan = (Language)v.getTag();
								// Switching needs a connection. It saves the language code, sets
								// it in Profile, marks the player as changing language, then
								// restarts the same vid at its current progress. The restart uses
								// a fixed quality value, the same playlist code and no ads.
								if (!Utils.hasInternet()) {
									Utils.showTips(R.string.none_network);
								} else {
	                                mSharedPreferences.edit().putString("language", lan.langCode).commit();
	                                Profile.langCode = lan.langCode;
	                                mMediaPlayer.isChangeLan = true;
	                                PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(mMediaPlayer.videoInfo.getVid());
	                                builder.setTudouQuality(4);
	                                builder.setPlaylistCode(mMediaPlayer.videoInfo.playlistCode);
	                                builder.setNoAdv(true).setFromYouku(false);
	                                builder.setPoint(mMediaPlayer.videoInfo.getProgress());
	                                mMediaPlayer.playVideo(builder.build());
								}
							}});
						// The language currently displayed uses the same highlight color as the
						// active loop label, and the others are dimmed.
						if(l.isDisplay){
							text.setTextColor(Color.parseColor("#FFFF6600"));
						}else{
							text.setTextColor(Color.parseColor("#C8CCCCCC"));
						}
						
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						// The first label gets a 7 dp left margin and later labels get 26 dp,
						// converted to pixels.
						lp.leftMargin = Utils.dip2px(i==0?7:26);
						mLanLayout.addView(text, lp);
					}
				}
			}
		}
		
		if(tHasMultiLan){
			mLanLayout.setVisibility(View.VISIBLE);
			mLanLayoutDivider.setVisibility(View.VISIBLE);
		}else{
			mLanLayout.setVisibility(View.GONE);
			mLanLayoutDivider.setVisibility(View.GONE);
		}
	}
}
