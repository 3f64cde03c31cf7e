/*
 * Shows one category's labels as a three-column grid. The fragment reads a category id and name
 * from its arguments, puts the name on the toolbar, then requests labels for that id over HTTP. On
 * success each entry is wrapped in a ClassifyItemInfo, collected into classifyItems and handed to
 * ClassifyAllAdapter together with the name. On failure or with no connection, a hint page
 * replaces the content. initView must run before initData, since initData uses the injected
 * mTitleView and the adapter.
 */
package com.tortelio.android.ClassifyPage;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends TorteLioBaseFragment {

    @InjectView(R.id.custom_toolbar)
    TitleView mTitleView;

    private RecyclerView mClassifyAllRecylcerView;

    private ClassifyAllAdapter mClassifyAllAdapter;

    /**
     * Backing list handed to the adapter; each successful response appends its entries here.
     */
    private List<BaseItemInfo> classifyItems = new ArrayList<BaseItemInfo>();

    /**
     * Argument keys the caller must put in the fragment's bundle; initData reads both and throws
     * if no arguments bundle was set.
     */
    public static final String CID = "cid";

    public static final String CNAME = "cname";

    @Override
    public int getLayoutId() {
        return R.layout.classify_fragment_layout;
    }

    @Override
    public void initView() {

        // Injection comes first because mTitleView is used further down in this method.
        ButterKnife.inject(this, mView);
        mClassifyAllRecylcerView = (RecyclerView) contentView.findViewById(R.id.classify_page_recyclerView);
        // Three cells per row.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mClassifyAllRecylcerView.setLayoutManager(layoutManager);
        mClassifyAllAdapter = new ClassifyAllAdapter(getActivity());
        mClassifyAllRecylcerView.setAdapter(mClassifyAllAdapter);

        mTitleView.setBackgroundColor(getResources().getColor(R.color.commen_title_bar_background));
        mTitleView.findViewById(R.id.title_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        final String cid = getArguments().getString(CID);
        final String cname = getArguments().getString(CNAME);
        mTitleView.setTitleText(cname);
        mTitleView.showBottomLine(true);
        requestNetData(cid, cname);
    }


    public void requestNetData(final String cid, final String cname) {

        // With no connection no request is sent, and a no-internet hint is shown over content_view
        // instead.
        if (!Utils.hasInternet()) {
            showContentHintViewPage((RelativeLayout) mView.findViewById(R.id.content_view), HintView.Type.NO_INTERNET);
        } else {

            showLoading();
            final ClassifyItemBean classifyItemBean = new ClassifyItemBean(cid);
            final IBeanLoader loader = new BeanLoaderImpl(getContext());
            loader.loadHttp(classifyItemBean);
            loader.setCallback(new IBeanLoader.ILoadCallback<ClassifyItemResult>() {
                @Override
                public void onContentChange() {
                }

                @Override
                public void onCacheComplete(final IBeanLoader.LoadState loadState, final ClassifyItemResult classifyItemResult) {

                }

                @Override
                public void onHttpComplete(final IBeanLoader.LoadState loadState, final ClassifyItemResult classifyItemResult) {
                    dismissLoading();
                    // Only a successful load with a non-null result and a non-null data list fills
                    // the grid. Any other outcome shows the load-failed hint over the recycler's
                    // parent.
                    if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && null != classifyItemResult && null != classifyItemResult.data) {
                        classifyItemResult.initLabelList();
                        for (int i = 0; i < classifyItemResult.data.size(); i++) {
                            // Each raw entry is wrapped so the adapter gets view type 0, which it
                            // maps to its single cell layout.
                            final ClassifyItemInfo itemInfo = new ClassifyItemInfo();
                            itemInfo.setData(classifyItemResult.data.get(i));
                            classifyItems.add(itemInfo);
                        }
                        mClassifyAllAdapter.setData(classifyItems);
                        // The category name is stored on the adapter so that taps in the grid
                        // navigate with it.
                        mClassifyAllAdapter.setTitle(cname);
                        mClassifyAllAdapter.notifyDataSetChanged();


                    } else {

                        showContentHintViewPage((RelativeLayout) mClassifyAllRecylcerView.getParent(), HintView.Type.LOAD_FAILED);


                    }
                }
            });
        }

    }

    @Override
    public void retryLoad() {

        // Retrying repeats the whole sequence of reading the arguments, setting the title and
        // requesting data.
        initData();

    }


    /**
     * Wraps a HomePageLabel for the adapter; its view type is always 0.
     */
    private class ClassifyItemInfo extends BaseItemInfo<HomePageLabel> {

        public ClassifyItemInfo() {
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

}
