/*
 * Holds the paging and refresh logic shared by a channel's list tabs. initView binds the views and
 * wires pull-to-refresh to retryLoad and reaching the list's end to onLoadMore. A subclass's
 * initData starts the first request through requestNetData, which loads getNetBean() for the
 * current mPage_no and passes a successful result to the subclass's bindAndSetData. Those calls
 * share datas (the real rows plus at most one trailing LoadMoreLoadingInfo footer), mPage_no,
 * isLoadCompleted and isLoadingMore. A subclass must call super.initView before it uses
 * mRecyclerView.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelBaseFragment extends TorteLioBaseFragment implements OnLoadMoreListener {
    /**
     * 请求BeanUrl时所需要用的的参数（user_id)
     */
    public String user_id;
    /**
     * 请求Bean时候用的参数--设置第几页
     */
    public int mPage_no = 1;
    /**
     * 下拉刷新
     */
    @InjectView(R.id.default_channel_refresh)
    RefreshLayout mRefreshLayout;
    /**
     * 加载出现错误时显示缺省页
     */
    @InjectView(R.id.hint_view)
    FrameLayout mHintView;
    /**
     * 视频列表 和 播放列表的RecyclerView
     */
    EndlessRecyleView mRecyclerView;
    /**
     * List<BaseItemInfo>用于对播放列表和视频列表的适配器设置数据
     */
    List<BaseItemInfo> datas = new ArrayList<>();
    /**
     * True：可以进行下拉刷新，false：则不可以
     */
    public boolean isExtended = true;
    /**
     * 加载是否已经完成
     */
    public boolean isLoadCompleted = false;
    /**
     * 是否在加载更多内容中
     */
    public boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.channel_video_fragment;
    }

    @Override
    public void initView() {

        // mRefreshLayout and mHintView stay null until this call fills them, so it must come
        // before the code below uses them.
        ButterKnife.inject(this, mView);
        mRecyclerView = (EndlessRecyleView) findViewById(R.id.channel_video_recyclerView);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                retryLoad();
            }
        });
        mRecyclerView.setLoadMoreEnable(true);
        mRecyclerView.setOnLoadMoreListener(this);

        //获取异常缺省页面的高度，并设置
        Rect rect = new Rect();
        // The visible display frame leaves out system bars. If dip2px(66 + 163) gives 687 and the
        // frame is 1920 tall, the hint page gets 1920 - 687 = 1233 pixels.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHintView.getLayoutParams();
        layoutParams.height = rect.height() - Utils.dip2px(66 + 163);
        mHintView.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
    }

    @Override
    public void retryLoad() {

        // State is reset before initData so that the page-1 response rebuilds the rows from an
        // empty list and can show the first-load hint pages again.
        isLoadCompleted = false;
        //保存Item的数据源清空
        datas.clear();
        mPage_no = 1;
        initData();
    }

    /**
     * 是否能下拉刷新
     *
     * @param isExtend true：可以进行下拉刷新，false：则不可以
     */
    public void setIsExtend(boolean isExtend) {
        isExtended = isExtend;
        // mRefreshLayout is null until initView injects it, so an earlier call only records the
        // flag.
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshSwitch(isExtended);
    }

    /**
     * 根据传入的偏移量增加缺省页的高度
     */
    public void setHintViewLayout(int h) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHintView.getLayoutParams();
        // The offset is added to the current height, so repeated calls add up and a negative h
        // shrinks the page.
        layoutParams.height = layoutParams.height + h;
        mHintView.setLayoutParams(layoutParams);
    }

    /**
     * 设置请求时用的用户id
     */
    public void setUserId(String user_id) {

        this.user_id = user_id;
    }

    /**
     * 请求数据时所需的Bean
     */
    public abstract INetBean getNetBean();

    /**
     * 通过传进来的参数设置Holder数据
     */
    public abstract void bindAndSetData(Object obj);

    @Override
    public void onLoadMore() {
        // Nothing is loaded after the last page or while a pull-to-refresh runs. With no network,
        // setLoaded lets the list ask again later. Otherwise mPage_no goes up before the request
        // because getNetBean reads it, and a failed later page lowers it again in the callback.
        if (!isLoadCompleted) {
            if (!mRefreshLayout.isRefreshing()) {
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    mRecyclerView.setLoaded();
                } else {
                    mPage_no++;
                    isLoadingMore = true;
                    //增加请求Bean的对象
                    requestNetData();

                }
            }
        }


    }

    /**
     * 请求Bean
     */
    public void requestNetData() {
        // Pull-to-refresh stays off until the response is handled; the callback turns it back on
        // only inside its isFinishing guard.
        mRefreshLayout.setEnabled(false);
        // Each request uses a new loader whose callback acts only on the network result; the cache
        // and content-change callbacks do nothing.
        IBeanLoader defaultLoader = new BeanLoaderImpl(getApplicationContext());
        defaultLoader.setCallback(new IBeanLoader.ILoadCallback() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState result, Object localData) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState result, Object netData) {

                // When the host is finishing, the whole response is ignored, including the state
                // resets below.
                if (!isFinishing()) {

                    isLoadingMore = false;
                    mRefreshLayout.setRefreshing(false);
                    //加载结束loading隐藏
                    if (mPage_no == 1) {
                        // Only the first page shows the full loading view, through initData's
                        // showLoading, so only that page dismisses it; this also turns
                        // pull-to-refresh back on.
                        dismissLoading();
                    }
                    //把加载更多的状态Item从数据源删除
                    removeLoadingInfoView();
                    if (result == IBeanLoader.LoadState.LOAD_SUCCESS) {
                        bindAndSetData(netData);
                    } else {
                        // A failed later page keeps the rows already shown and shows no hint;
                        // its footer comes back, so scrolling asks for the same page again.
                        if (mPage_no == 1) {//第一次加载失败后显示默认页面
                            mHintView.setVisibility(View.VISIBLE);
                            showContentHintViewPage(mHintView, HintView.Type.LOAD_FAILED);

                        } else {
                            mPage_no--;
                            addLoadingInfoView();
                            mRecyclerView.setLoaded();
                        }
                    }
                    mRefreshLayout.setEnabled(true);


                }
            }

            @Override
            public void onContentChange() {

            }
        });

        // The bean is built now, so it carries the mPage_no value at the moment of this call.
        defaultLoader.loadHttp(getNetBean());
    }

    /**
     * 添加加载更多的Item数据LoadMoreLoadingInfo（加载动画）到数据源
     */
    public void addLoadingInfoView() {
        // Adds a footer only while more pages may come and only if the last row is not one
        // already, so repeated calls leave a single footer.
        BaseItemInfo info = (BaseItemInfo) ListUtils.getItem(datas, datas.size() - 1);
        if (!isLoadCompleted && !(info instanceof LoadMoreLoadingInfo)) {
            LoadMoreLoadingInfo mLoadingInfoView = new LoadMoreLoadingInfo();
            datas.add(mLoadingInfoView);
        }
    }

    /**
     * 移除加载更多的Item数据LoadMoreLoadingInfo （移除加载动画）从数据源
     */
    public void removeLoadingInfoView() {
        // Removes the last row only when it is the footer; real rows stay.
        BaseItemInfo info = (BaseItemInfo) ListUtils.getItem(datas, datas.size() - 1);
        if (info instanceof LoadMoreLoadingInfo) {
            ListUtils.removeItem(datas, datas.size() - 1);
        }
    }

    /**
     * 触发加载动画时设置RefreshLayout为false不能下拉刷新
     */
    @Override
    public void showLoading() {
        super.showLoading();
        // Pull-to-refresh cannot start over the first-load spinner; dismissLoading turns it back
        // on.
        mRefreshLayout.setRefreshSwitch(false);
    }

    /**
     * 结束加载后设置为true可以下拉刷新
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mRefreshLayout.setRefreshSwitch(true);
    }
}
