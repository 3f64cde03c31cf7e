/*
 * Shows one module's items in a RecyclerView with pull-to-refresh. initView binds the views, uses
 * the FROM_ID_KEY argument to decide whether a title bar with back and search actions appears, and
 * wires mAdapter and the refresh listener. initData then shows the loading state and asks
 * ModuleManager for the list by MODULE_ID. The shared loadCallback takes each result, from the
 * first load or a refresh, ends the loading state and either fills mAdapter or puts a hint page
 * over moduleParent. initData and loadCallback use the bound views and mAdapter, so initView has
 * to have run first.
 */
package com.tortelio.android.Module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.HomePage.adapterHolder.HomePageAdapter;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;

public class ModuleFragment extends TorteLioBaseFragment
{

    public static final String MODULE_ID = "module.id";
    public static final String MODULE_TITLE = "module.title";
    public static final String FROM_ID_KEY = "classification.from.key";

    @InjectView(R.id.moduleRefresh) public RefreshLayout moduleRefresh;
    @InjectView(R.id.moduleRecyclerView) public RecyclerView moduleRecyclerView;
    @InjectView(R.id.moduleParent) public RelativeLayout moduleParent;
    @InjectView(R.id.moduleTitle) public TitleView moduleTitle;
    private String moduleId;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_module_layout;
    }

    @Override
    public void showLoading()
    {
        // Passes false to moduleRefresh.setRefreshSwitch while loading, and dismissLoading passes
        // true, so these two overrides must stay paired.
        super.showLoading();
        moduleRefresh.setRefreshSwitch(false);
    }

    @Override
    public void dismissLoading()
    {
        super.dismissLoading();
        moduleRefresh.setRefreshSwitch(true);
    }


    @Override
    public void initView()
    {
        ButterKnife.inject(this, contentView);
        // Any FROM_ID_KEY value other than "more", ignoring case, shows the title bar, including a
        // missing one. Calling equalsIgnoreCase on the literal keeps a null argument from
        // throwing.
        if (!"more".equalsIgnoreCase(getArguments().getString(FROM_ID_KEY)))
        {

            moduleTitle.setTitleBackgroundDrawable(R.drawable.drawable_fafafa);
            moduleTitle.setVisibility(View.VISIBLE);
            moduleTitle.showBottomLine(true);
            moduleTitle.setBackViewOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            moduleTitle.setRightViewShowType(TitleView.Type.TYPE_SEARCH, "");
            moduleTitle.setRightOtherViewOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TorteLioApi.goSearch("no_navigation", "");
                }
            });
        } else
        {
            moduleTitle.setVisibility(View.GONE);
        }
        // retryLoad uses moduleId, so it has to be set here before a pull-to-refresh can fire.
        moduleId = getArguments().getString(MODULE_ID);
        mAdapter = new HomePageAdapter(getActivity());
        moduleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        moduleRecyclerView.setAdapter(mAdapter);
        // A pull runs retryLoad, so refreshes and retries use the same module id and the same
        // loadCallback.
        moduleRefresh.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                retryLoad();
            }
        });
    }

    @Override
    public void initData()
    {
        showLoading();
        moduleId = getArguments().getString(MODULE_ID);
        // The title text is set even when the bar is hidden because FROM_ID_KEY was "more".
        moduleTitle.setTitleText(getArguments().getString(MODULE_TITLE));
        ModuleManager.getModuleList(getActivity(), moduleId, loadCallback);
    }

    @Override
    public void retryLoad()
    {
        ModuleManager.getModuleList(getActivity(), moduleId, loadCallback);
    }

    HomePageAdapter mAdapter;

    /**
     * Only HTTP results are handled. Cache results and content changes are ignored.
     */
    IBeanLoader.ILoadCallback<ArrayList<BaseItemInfo>> loadCallback = new IBeanLoader.ILoadCallback<ArrayList<BaseItemInfo>>()
    {
        @Override
        public void onCacheComplete(IBeanLoader.LoadState loadState, ArrayList<BaseItemInfo> result)
        {
        }

        @Override
        public void onHttpComplete(IBeanLoader.LoadState loadState, ArrayList<BaseItemInfo> result)
        {
            dismissLoading();
            // Stops the spinner left by a pull-to-refresh. After a plain initial load it is not
            // refreshing, so nothing changes.
            if (moduleRefresh.isRefreshing()) moduleRefresh.setRefreshing(false);
            // LOAD_SUCCESS removes the hint and replaces the adapter data. LOAD_SUCCESS_NULL,
            // which ModuleManager sends for an empty or untyped response, shows the failed hint.
            // Any other state shows the no-internet hint only when Utils.hasInternet() is false,
            // and the failed hint otherwise.
            if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS)
            {
                dismissContentHintViewPage(moduleParent);
                mAdapter.setData(result);
                mAdapter.notifyDataSetChanged();
            } else if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS_NULL)
            {
                showContentHintViewPage(moduleParent, HintView.Type.LOAD_FAILED);
            } else
            {
                if (Utils.hasInternet()) showContentHintViewPage(moduleParent, HintView.Type.LOAD_FAILED);
                else showContentHintViewPage(moduleParent, HintView.Type.NO_INTERNET);
            }
        }

        @Override
        public void onContentChange()
        {

        }
    };
}
