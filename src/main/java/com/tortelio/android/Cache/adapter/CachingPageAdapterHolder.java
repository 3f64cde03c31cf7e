/*
 * Shows one in-progress download row of the cache page and keeps it current while the download
 * changes. onInitView injects the views, initItemView fills them from a DownloadInfo, and
 * setStateView picks the status text, icon and progress-bar visibility from the download state and
 * the adapter's edit mode. addChangeListener and removeChangeListener register and unregister one
 * listener instance with the shared DownloadManager. On each change for the same video, that
 * listener swaps in the newer DownloadInfo and redraws the state on the UI thread.
 */
package com.tortelio.android.Cache.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnChangeListener;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.OnCacheItemClickListener;
import com.tortelio.android.CustomUI.RoundProgressBar;
import com.tortelio.android.R;

public class CachingPageAdapterHolder extends CachePageBaseHolder{

	/**
	 * The owning adapter, queried for edit mode so the row can switch between selection and status
	 * display.
	 */
	private CachingPageAdapter mAdapter;
	@InjectView(R.id.cachingStatusImg)
	ImageView cachingStatusImg;

	@InjectView(R.id.roundProgressBar)
	RoundProgressBar roundProgressBar;

	@InjectView(R.id.cachingImage)
	SimpleDraweeView cachingImage;

	@InjectView(R.id.cachingSpeedState)
	TextView cachingSpeedState;

	@InjectView(R.id.cachingTitle)
	TextView cachingTitle;

	@InjectView(R.id.cachingSizeDefinition)
    TextView cachingSizeDefinition;

	@InjectView(R.id.cachingItemSelect)
	ImageView cachingItemSelect;

	@InjectView(R.id.cacheFolderIcon)
	TextView cacheFolderIcon;

	public CachingPageAdapterHolder(View itemView,CachingPageAdapter adapter,OnCacheItemClickListener onCacheItemClickListener,boolean isFolderInner) {
		super(itemView, onCacheItemClickListener,isFolderInner);
		this.mAdapter = adapter;
	}
	/**
	 * Created once per holder; the same object is passed to both add and remove, so the manager
	 * can match it on removal.
	 */
	OnChangeListener lister = new OnChangeListener() {
		@Override
		public void onFinish(com.eltevel.download.sdk.DownloadInfo info) {

		}

		@Override
		public void onChanged(com.eltevel.download.sdk.DownloadInfo downloadInfo) {
			// Changes are applied only when their videoid matches this row's current info; events
			// for other videos are ignored.
			if(info.videoid.equals(downloadInfo.videoid)){
				// seriesCount is copied from the old info before the swap, so the replacement
				// keeps the value the row already showed.
				downloadInfo.seriesCount = info.seriesCount;
				info = downloadInfo;
				// Posting through a view runs the redraw on that view's UI thread. The Runnable
				// reads the field info when it runs, so after several quick changes it draws the
				// latest one.
				roundProgressBar.post(new Runnable() {
					@Override
					public void run() {
						setStateView(info);
					}
				});
			}
		}
	};

	public void addChangeListener(){
		if(null != lister) DownloadManager.getInstance().addOnChangeListener(lister);
	}

	public void removeChangeListener(){
		if(null != lister) DownloadManager.getInstance().removeOnChangeListener(lister);
	}

	@Override
	public void onInitView() {
		// Must run before initItemView or setStateView, because every view field is null until
		// injection.
		ButterKnife.inject(this, rootView);
	}

	@Override
	protected void initItemView(com.eltevel.download.sdk.DownloadInfo info) {
		showDisFolderIcon(cacheFolderIcon,info);
		showHighEndIcon(cachingSizeDefinition,info);
		setCacheTitle(cachingTitle,info);
		setBackgroundImg(cachingImage, info.savePath, info.imgUrl);
		setStateView(info);
		// Called last, so the selection widget reflects the adapter's current edit mode after the
		// status views are set.
		viewCanUpdate(mAdapter.isEdit(),cachingItemSelect, info);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A click changes the selection indicator only in edit mode, so it is refreshed after the
		// base class has handled the click.
		if(mAdapter.isEdit()){
			viewCanUpdate(mAdapter.isEdit(),cachingItemSelect, info);
		}
	}

	/**
	 * Returns without touching any view when no Activity is available, because every status text
	 * is loaded from string resources through it.
	 */
	private  void  setStateView(com.eltevel.download.sdk.DownloadInfo info){
		Activity mContext = getActivity();
		if(null == mContext){
			return;
		}

		showDisFolderIcon(cacheFolderIcon,info);
		showHighEndIcon(cachingSizeDefinition,info);
		// Any state other than the five listed below leaves the status views as they were.
		switch (info.getState()){
			// Init, exception and waiting all show the same wait text and icon. The progress value
			// is still updated, although the bar is hidden.
			case DownloadInfo.STATE_INIT:
			case DownloadInfo.STATE_EXCEPTION:
			case DownloadInfo.STATE_WAITING:
				cachingSpeedState.setText(mContext.getString(R.string.download_wait));
				cachingStatusImg.setImageResource(R.drawable.btn_wait);
				roundProgressBar.setProgress(info.getProgress());
				cachingStatusImg.setVisibility(View.VISIBLE);
				roundProgressBar.setVisibility(View.GONE);
				break;
			case DownloadInfo.STATE_DOWNLOADING:
				// In edit mode, an active download is drawn like a waiting one, with the bar
				// hidden. Otherwise the round bar replaces the status icon and the text is
				// info.speed followed by "/S".
				if(mAdapter.isEdit()){
					cachingStatusImg.setVisibility(View.VISIBLE);
					cachingStatusImg.setImageResource(R.drawable.btn_wait);
					roundProgressBar.setVisibility(View.GONE);
					cachingSpeedState.setVisibility(View.VISIBLE);
					cachingSpeedState.setText(mContext.getString(R.string.download_wait));
				}else {
					cachingStatusImg.setVisibility(View.GONE);
					roundProgressBar.setVisibility(View.VISIBLE);
					cachingSpeedState.setText(info.speed + "/S");
					// Resource id 0 clears the status icon image.
					cachingStatusImg.setImageResource(0);
				}
				roundProgressBar.setProgress(info.getProgress());
				break;
			case DownloadInfo.STATE_PAUSE:

				// A pause whose exception id is 4, 5 or 12 is shown with the exception text and
				// icon; any other id is shown as an ordinary pause.
				if(info.getExceptionId() == 4
						|| info.getExceptionId() == 5
						|| info.getExceptionId() == 12){
					cachingSpeedState.setText(mContext.getString(R.string.download_exception));
					cachingStatusImg.setImageResource(R.drawable.btn_exception);
					roundProgressBar.setProgress(info.getProgress());
					cachingStatusImg.setVisibility(View.VISIBLE);
					roundProgressBar.setVisibility(View.GONE);

				}else {
					cachingSpeedState.setText(mContext.getString(R.string.download_pause));
					cachingStatusImg.setImageResource(R.drawable.btn_stop);
					roundProgressBar.setProgress(info.getProgress());
					cachingStatusImg.setVisibility(View.VISIBLE);
					roundProgressBar.setVisibility(View.GONE);
				}

				break;
			// Cancel uses the same stop icon as an ordinary pause, but with the cancel text.
			case DownloadInfo.STATE_CANCEL:
				cachingSpeedState.setText(mContext.getString(R.string.download_cancel));
				cachingStatusImg.setImageResource(R.drawable.btn_stop);
				roundProgressBar.setProgress(info.getProgress());
				cachingStatusImg.setVisibility(View.VISIBLE);
				roundProgressBar.setVisibility(View.GONE);
				break;
		}
	}
}
