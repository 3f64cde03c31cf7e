/*
 * Builds the full-screen episode list as a vertical RecyclerView from data held by the host
 * activity's video fragment: the playlist result, the video-list result, the video type, the cache
 * flag and the current vid. initView must run before initData, because initData scrolls
 * mRvPlayList and hands the rebuilt mDataSet to the adapter. Album content in "number" series mode
 * packs five episodes into each row. Other album content gets one row per episode, and non-album
 * content gets one row per playlist item. While the rows are built, the list scrolls to the row
 * holding the current vid. reloadData and reloadDataAlbum later record a new current vid and
 * refresh each row through notifyItemChanged with a payload.
 */
package com.tortelio.android.Detail.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.Detail.Adapter.FullScreenPlayListAdapter;
import com.tortelio.android.Detail.NetBeans.DetailPlayListBean;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoListBean;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.util.ArrayList;
import java.util.List;

public class FullScreenFragmentPlayList extends TorteLioBaseFragment {
	private RecyclerView mRvPlayList;
	private RelativeLayout mLayoutFullscreenPlayList;
	private FullScreenPlayListAdapter mFullScreenPlaylistAdapter;
	private MediaPlayerDelegate mMediaPlayerDelegate;
	private DetailPlayListResult mDetailPlayListResult;
	private DetailVideoListResult mDetailVideoListResult;
	private YoukuBasePlayerActivity mActivity;
	/**
	 * Rows shown by the adapter. initData clears and rebuilds this list, and the reload methods
	 * reuse the same instance.
	 */
	private List<BaseItemInfo> mDataSet = new ArrayList<BaseItemInfo>();
	private LinearLayoutManager mLayoutManager;
	private TorteLioApi.VideoType mType;
	private String mCurrentVid;

	/**
	 * The context is cast to the player activity here, and initData casts it again to
	 * MainActivity, so any other kind of context fails with a ClassCastException.
	 */
	@SuppressLint("ValidFragment")
	public FullScreenFragmentPlayList(Context activity, MediaPlayerDelegate mediaPlayerDelegate) {
		this.mActivity = (YoukuBasePlayerActivity) activity;
		this.mMediaPlayerDelegate = mediaPlayerDelegate;
	}	
	
	public FullScreenFragmentPlayList() {
	}	
	
	@Override
	public int getLayoutId() {
		return R.layout.plugin_fullscreen_playlist;
	}

	@Override
	public void initView() {
		mRvPlayList=(RecyclerView) findViewById(R.id.rv_fullscreen_playlist);
		mFullScreenPlaylistAdapter=new FullScreenPlayListAdapter(mActivity);
		mFullScreenPlaylistAdapter.setFragment(this);
		mLayoutManager=new LinearLayoutManager(mActivity);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRvPlayList.setAdapter(mFullScreenPlaylistAdapter);
		mRvPlayList.setLayoutManager(mLayoutManager);
	    mRvPlayList.setHasFixedSize(true);
	    mLayoutFullscreenPlayList=(RelativeLayout) findViewById(R.id.layout_fullscreen_playlist);
	}

	@Override
	public void initData() {
		// Clearing first lets initData run again, for example from retryLoad, without appending a
		// second copy of every row.
		mDataSet.clear();
		mDetailPlayListResult=((MainActivity)mActivity).getVideoFragment().getDetailPlayListResult();
		mDetailVideoListResult=((MainActivity)mActivity).getVideoFragment().getDetailVideoListResult();
		mType=((MainActivity)mActivity).getVideoFragment().getVideoType();	
		// For cached playback the stored type is ignored and worked out from the data instead:
		// ALBUM when a video-list result exists, UGC otherwise.
		if(((MainActivity)mActivity).getVideoFragment().getIsCache()){
			if(mDetailVideoListResult != null){
				mType = TorteLioApi.VideoType.ALBUM;
			}else{
				mType = TorteLioApi.VideoType.UGC;
			}
		}
		if (TorteLioApi.VideoType.ALBUM == mType) {
			// A missing or empty list shows the load-failed hint over the layout and returns
			// before the adapter is touched, so the adapter keeps whatever it last held.
			if(mDetailVideoListResult == null || mDetailVideoListResult.items == null || mDetailVideoListResult.items.size() == 0){
				showContentHintViewPage(mLayoutFullscreenPlayList,HintView.Type.LOAD_FAILED);
				return;
			}
			// Five episodes per row. For example, 12 items give i = 0, 5 and 10, so there are
			// three rows holding 5, 5 and 2 items. If the current vid sits at index 7, the row is
			// 7/5 = 1, and the list scrolls to that row.
			if (mDetailVideoListResult.seriesmode.equals("number")) {
		        for(int i=0;i<mDetailVideoListResult.items.size();i+=5){
		            Items.ItemInfo_Bottom_VideoList itemInfo_video_list=new Items.ItemInfo_Bottom_VideoList();
		            ArrayList<DetailVideoListResult.Item> items=new ArrayList<DetailVideoListResult.Item>();
		            // Each of the five slots is bounds-checked on its own, so the last row may
		            // hold fewer than five items. A match in any slot scrolls to the row index
		            // i/5, not to the item index.
		            if(i<mDetailVideoListResult.items.size()){
		            	if(((MainActivity)mActivity).getVideoFragment().getCurrentVid() != null
		            		&& mDetailVideoListResult.items.get(i).iid != null
		            		&& ((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mDetailVideoListResult.items.get(i).iid)){
		            		mRvPlayList.scrollToPosition(i/5);
		            	}
		            	items.add(mDetailVideoListResult.items.get(i));
		            }
		            if(i+1<mDetailVideoListResult.items.size()){
		            	if(((MainActivity)mActivity).getVideoFragment().getCurrentVid() != null
		            		&& mDetailVideoListResult.items.get(i+1).iid != null
		            		&& ((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mDetailVideoListResult.items.get(i+1).iid)){
		            		mRvPlayList.scrollToPosition(i/5);
		            	}
		            	items.add(mDetailVideoListResult.items.get(i+1));
		            }
		            if(i+2<mDetailVideoListResult.items.size()){
		            	if(((MainActivity)mActivity).getVideoFragment().getCurrentVid() != null
		            		&& mDetailVideoListResult.items.get(i+2).iid != null
		            		&& ((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mDetailVideoListResult.items.get(i+2).iid)){
		            		mRvPlayList.scrollToPosition(i/5);
		            	}
		            	items.add(mDetailVideoListResult.items.get(i+2));
		            }
		            if(i+3<mDetailVideoListResult.items.size()){
		            	if(((MainActivity)mActivity).getVideoFragment().getCurrentVid() != null
		            		&& mDetailVideoListResult.items.get(i+3).iid != null
		            		&& ((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mDetailVideoListResult.items.get(i+3).iid)){
		            		mRvPlayList.scrollToPosition(i/5);
		            	}
		            	items.add(mDetailVideoListResult.items.get(i+3));
		            }
		            if(i+4<mDetailVideoListResult.items.size()){
		            	if(((MainActivity)mActivity).getVideoFragment().getCurrentVid() != null
		            		&& mDetailVideoListResult.items.get(i+4).iid != null
		            		&& ((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mDetailVideoListResult.items.get(i+4).iid)){
		            		mRvPlayList.scrollToPosition(i/5);
		            	}
		            	items.add(mDetailVideoListResult.items.get(i+4));
		            }
		            itemInfo_video_list.setData(items);
		            mDataSet.add(itemInfo_video_list);
		        }
		    } else {
		        // One episode per row, so the scroll position equals the item index.
		        for(int i=0;i<mDetailVideoListResult.items.size();i++){
		        	 if(((MainActivity)mActivity).getVideoFragment().getCurrentVid() != null
		        		&& mDetailVideoListResult.items.get(i).iid != null
	            		&& ((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mDetailVideoListResult.items.get(i).iid)){
	            		mRvPlayList.scrollToPosition(i);
	            	}
		            Items.ItemInfo_Bottom_VideoList_Chinese itemInfo_play_list=new Items.ItemInfo_Bottom_VideoList_Chinese();
		            itemInfo_play_list.setData(mDetailVideoListResult.items.get(i));
		            mDataSet.add(itemInfo_play_list);
		        }
		    }
		} else {
			// Non-album content reads the playlist result and uses the same empty check and hint
			// as the album branch.
			if(mDetailPlayListResult == null || mDetailPlayListResult.items == null || mDetailPlayListResult.items.size() == 0){
				showContentHintViewPage(mLayoutFullscreenPlayList,HintView.Type.LOAD_FAILED);
				return;
			}	
			for(int i=0;i<mDetailPlayListResult.items.size();i++){
				 if(((MainActivity)mActivity).getVideoFragment().getCurrentVid() != null
		        	&& mDetailPlayListResult.items.get(i).iid != null
            		&& ((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mDetailPlayListResult.items.get(i).iid)){
            		mRvPlayList.scrollToPosition(i);
            	}
		        Items.ItemInfo_Bottom_PlayList itemInfo_play_list=new Items.ItemInfo_Bottom_PlayList();
		        itemInfo_play_list.setData(mDetailPlayListResult.items.get(i));
		        mDataSet.add(itemInfo_play_list);
		    }
		}
		// setData followed by notifyDataSetChanged redraws the whole list, because every row may
		// have changed.
		mFullScreenPlaylistAdapter.setData(mDataSet);
		mFullScreenPlaylistAdapter.notifyDataSetChanged();
	}

	@Override
	public void retryLoad() {
		// Hides the failure hint and shows loading, then rebuilds through initData, which can show
		// the hint again if the data is still empty. Loading is dismissed after initData returns.
		dismissContentHintViewPage(mLayoutFullscreenPlayList);
		showLoading();
		mDetailPlayListResult=((MainActivity)mActivity).getVideoFragment().getDetailPlayListResult();
		mDetailVideoListResult=((MainActivity)mActivity).getVideoFragment().getDetailVideoListResult();
		initData();
		dismissLoading();
	}
	
	/**
	 * Returns the vid most recently passed to reloadData or reloadDataAlbum. It is null until one
	 * of them runs.
	 */
	public String getCurrentVid() {
		return mCurrentVid;
	}

	/**
	 * Stores the new vid, then rewrites row i with item i and passes that item as the
	 * notifyItemChanged payload. The playlist result is used when it exists, otherwise the
	 * video-list result. Row i is paired with item i, which matches the one-row-per-item layouts
	 * that initData builds.
	 */
	public void reloadData(String iid) {
		mCurrentVid = iid;
		mFullScreenPlaylistAdapter.setData(mDataSet);
		if(mDetailPlayListResult != null){
			for(int i=0;i <= mDetailPlayListResult.items.size()-1;i++){
				mDataSet.get(i).setData(mDetailPlayListResult.items.get(i));
				mFullScreenPlaylistAdapter.notifyItemChanged(i,mDetailPlayListResult.items.get(i));
	        }
		}else{
			for(int i=0;i <= mDetailVideoListResult.items.size()-1;i++){
	        	mDataSet.get(i).setData(mDetailVideoListResult.items.get(i));
	        	mFullScreenPlaylistAdapter.notifyItemChanged(i,mDetailVideoListResult.items.get(i));
	        }
		}
	}
	
	/**
	 * Unlike reloadData, this leaves the rows' data in place and only notifies each row, passing
	 * video-list item i as the payload. The loop runs over the number of rows, not the number of
	 * items.
	 */
	public void reloadDataAlbum(String iid) {
		mCurrentVid = iid;
		mFullScreenPlaylistAdapter.setData(mDataSet);
		for(int i=0;i<mDataSet.size();i++){
        	mFullScreenPlaylistAdapter.notifyItemChanged(i,mDetailVideoListResult.items.get(i));
        }
	}
	
	private void getDetailPlayListData(String plist) {
		IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
		beanLoader.setCallback(new IBeanLoader.ILoadCallback<DetailPlayListResult>() {
			@Override
			public void onCacheComplete(IBeanLoader.LoadState state,DetailPlayListResult bean) {
				
			}

			@Override
			public void onHttpComplete(IBeanLoader.LoadState state, DetailPlayListResult bean) {
				dismissLoading();
			}

			@Override
			public void onContentChange() {

			}
		});
		beanLoader.loadHttp(new DetailPlayListBean(plist));
	}
	
	private void getDetailVideoListData(String aid, String vid) {
		IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
		beanLoader.setCallback(new IBeanLoader.ILoadCallback<DetailVideoListResult>() {
			@Override
			public void onCacheComplete(IBeanLoader.LoadState state,DetailVideoListResult bean) {
				
			}

			@Override
			public void onHttpComplete(IBeanLoader.LoadState state, DetailVideoListResult bean) {
				dismissLoading();
			}

			@Override
			public void onContentChange() {

			}
		});
		beanLoader.loadHttp(new DetailVideoListBean(aid,vid));
	}
}
