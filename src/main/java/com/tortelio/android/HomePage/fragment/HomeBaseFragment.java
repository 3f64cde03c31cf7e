/*
 * Shared base for home tab fragments that list channel content in a RecyclerView with
 * pull-to-refresh. Subclasses supply the channel id through initCid. initView's pull listener,
 * initData and retryLoad all request data for that id from HomePageManager with the same
 * loadCallback. That callback shows a hint page when the cached result is null and passes the HTTP
 * result to the adapter. Showing the loading view turns pull-to-refresh off, and dismissing it
 * turns it back on.
 */
package com.tortelio.android.HomePage.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baseproject.utils.Logger;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.adapterHolder.HomePageAdapter;
import com.tortelio.android.HomePage.bean.HomeBean;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;

public abstract class HomeBaseFragment extends TorteLioBaseFragment {

    @InjectView(R.id.root_relativelayout)
    public RelativeLayout mRootRelativeLayout;
    @InjectView(R.id.homeRecyclerView)
    public RecyclerView homeRecyclerView;
    @InjectView(R.id.homeRefresh)
    public RefreshLayout homeRefresh;
    public HomePageAdapter mAdapter;

    public ArrayList<BaseItemInfo> mDataSet = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void initView() {
        // initCid runs first so that getCid already has a value when initData or a pull requests
        // data.
        initCid();
        mAdapter = new HomePageAdapter(getActivity(),this);
        // The view fields stay null until this binding, so every use of homeRefresh and
        // homeRecyclerView comes after it.
        ButterKnife.inject(this,contentView);
        homeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                HomePageManager.getHomeDataByCid(getActivity(),getCid(), loadCallback);
            }
        });
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeRecyclerView.setHasFixedSize(true);
        homeRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        showLoading();
        HomePageManager.getHomeDataByCid(getActivity(),getCid(), loadCallback);
    }

    @Override
    public void retryLoad() {
        showLoading();
        HomePageManager.getHomeDataByCid(getActivity(),getCid(),loadCallback);
    }

    /**
     * Forwarded to the adapter; a call made before initView has created the adapter does nothing.
     */
    public void startTimer(){
        if(mAdapter != null){
            mAdapter.startTimer();
        }
    }

    public void stopTimer(){
        if(mAdapter != null){
            mAdapter.stopTimer();
        }
    }

    private boolean isStartTopSlideTimer;

    public abstract void httpComplete(int resultState, HomeBean resultBean);

    public abstract void initCid();

    public abstract String getTitle();

    public abstract void cacheComplete(HomeBean resultBean);


    /**
     * Only the HTTP result updates the list. The cache result is used just to show a hint page
     * when it is null, and content changes are ignored.
     */
    IBeanLoader.ILoadCallback<ArrayList<BaseItemInfo>> loadCallback = new IBeanLoader.ILoadCallback<ArrayList<BaseItemInfo>>(){
        @Override
        public void onContentChange() {

        }

        @Override
        public void onCacheComplete(IBeanLoader.LoadState loadState, ArrayList<BaseItemInfo> result) {
            if(result == null){
                dismissLoading();
                // A null cache result shows NO_INTERNET when the device is offline and LOAD_FAILED
                // otherwise.
                if(Utils.hasInternet()){
                    showContentHintViewPage(mRootRelativeLayout, HintView.Type.LOAD_FAILED);
                }else{
                    showContentHintViewPage(mRootRelativeLayout, HintView.Type.NO_INTERNET);
                }
            }
        }

        @Override
        public void onHttpComplete(IBeanLoader.LoadState loadState, ArrayList<BaseItemInfo> result) {
            Logger.d("HomeBaseFragment","resultCode : "+loadState);
            dismissLoading();

            // Stops the refresh animation when this load came from a pull.
            if(homeRefresh.isRefreshing()){
                homeRefresh.setRefreshing(false);
            }

            // The result is handed to the adapter as it arrives, null included, and the whole list
            // is redrawn.
            mAdapter.setData(result);
            mAdapter.notifyDataSetChanged();

        }
    };

    @Override
    public void showLoading() {
        super.showLoading();
        // Pulling is disabled while the loading view is up, so a pull cannot start during an
        // initial or retry load.
        homeRefresh.setRefreshSwitch(false);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Re-enables pulling; this runs on every HTTP result and on a null cache result.
        homeRefresh.setRefreshSwitch(true);
    }

    private String cid ;

    /**
     * Subclasses set this from initCid; until then getCid returns null.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid(){
        return this.cid;
    }
}
