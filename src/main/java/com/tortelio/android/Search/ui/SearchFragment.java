/*
 * Runs a search screen with three panels inside one fragment: a navigation grid, a
 * history-and-hot-words panel, and a result panel that hosts a child fragment. Text typed into
 * mKeywordEt is copied into mSearchKeyStr by onTextChanged, and afterTextChanged then either asks
 * for auto tips or tears down the result panel. Focusing the field swaps the navigation grid for
 * the history panel, loading history and hot words once. Every search path, whether the search
 * button, the keyboard action, a history label, or a hot-word or auto-tip click, ends in
 * goSearchResultPage, which replaces the "search_result" child fragment, records the keyword and
 * re-reads history. STATE_PAGE, isInput and first are shared by these callbacks, and initView must
 * run before initData because initData sets adapters on the recycler views that initView finds.
 */
package com.tortelio.android.Search.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.ICallBack;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.Loading;
import com.tortelio.android.CustomUI.MultipleTextView;
import com.tortelio.android.R;
import com.tortelio.android.Search.OnSqlDoneListener;
import com.tortelio.android.Search.OnWordItemClickListener;
import com.tortelio.android.Search.SearchEvent;
import com.tortelio.android.Search.SearchManager;
import com.tortelio.android.Search.adapter.AutoTipsAdapter;
import com.tortelio.android.Search.adapter.HotWordAdapter;
import com.tortelio.android.Search.adapter.NavigationAdapter;
import com.tortelio.android.Search.bean.AutoTipsBean;
import com.tortelio.android.Search.bean.AutoTipsResult;
import com.tortelio.android.Search.bean.HotWordBean;
import com.tortelio.android.Search.bean.HotWordResult;
import com.tortelio.android.Search.bean.NavigationResult;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the text, focus, click and word-click listeners itself, so each of those callbacks
 * below is wired to views by passing this.
 */
public class SearchFragment extends TorteLioBaseFragment implements View.OnClickListener,
        TextWatcher, View.OnFocusChangeListener, OnWordItemClickListener {
    /**
     * STATE_PAGE takes these values once set; it starts at -1, and the back button only treats
     * values above 0 (history or result) as a panel it can return from.
     */
    private static final int NAVIGATION_STATE = 0;
    private static final int HISANDHOT_STATE = 1;
    private static final int RESULT_STATE = 2;

    private View mBackBtn;
    private View mSearchBtn;
    private View mClearBtn;

    private EditText mKeywordEt;
    private RelativeLayout mHeadLayout;
    private RelativeLayout mRootview;
    private TextView mNavigationTitle;
    private RelativeLayout mNavigationPage;
    private RelativeLayout mHisAndHotPage;
    private RelativeLayout mHotLayout;
    private RelativeLayout mHisLayout;
    private View mResultPage;

    private MultipleTextView mHisLabLayout;
    private RecyclerView mNavRecview;
    private RecyclerView mHotRecview;
    private RecyclerView mAutoRecview;

    /**
     * mSearchKeyStr mirrors the field's full text, while mResultKeyStr holds that text as it was
     * when the last result page opened, so the search button can skip repeating the same query.
     */
    private String mSearchKeyStr = "";
    private String mResultKeyStr = "";
    private NavigationAdapter mNavAdapter;
    private HotWordAdapter mHotAdapter;
    private AutoTipsAdapter mAutoAdapter;
    private List<BaseItemInfo> mNavData;
    private List<BaseItemInfo> mHotData;
    private List<BaseItemInfo> mAutoData;
    /**
     * Set to false just before a programmatic setText so that the next afterTextChanged skips the
     * auto-tips request once; afterTextChanged sets it back to true.
     */
    private boolean isInput = true;
    /**
     * Counts how many history callbacks onDone has received; 0 means none yet, which gates the
     * first load in onFocusChange and suppresses the empty hint on the first empty result.
     */
    private int first = 0;
    private int STATE_PAGE = -1;//1:热词和历史  0：导航   2:结果界面
    private boolean isFromClassify = false;
    private TextView mHisClearTv;

    /**
     * Runs on the main thread for each posted SearchEvent and only hides the keyboard; it receives
     * events between the register call in initView and the unregister call in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(SearchEvent event) {
        hideSoftInput(getActivity());
    }

    /**
     * Each item class reports its own view type so the adapters can tell entries apart: hot words
     * are 0x00, auto tips 0x01 and navigation entries 0x02. The navigation item uses the raw
     * BaseItemInfo because it carries channel entries rather than strings.
     */
    class NavigationItemInfo extends BaseItemInfo {
        public static final int NAVIGATION_ITEM_INFO = 0x02;

        @Override
        public int getViewType() {
            return NAVIGATION_ITEM_INFO;
        }
    }

    class HotWordItemInfo extends BaseItemInfo<String> {
        public static final int HOT_WORD_ITEM_INFO = 0x00;

        @Override
        public int getViewType() {
            return HOT_WORD_ITEM_INFO;
        }
    }

    class AutoTipsItemInfo extends BaseItemInfo<String> {
        public static final int AUTO_TIPS_ITEM_INFO = 0x01;

        @Override
        public int getViewType() {
            return AUTO_TIPS_ITEM_INFO;
        }
    }

    private ArrayList<String> mHisWordData;

    /**
     * A history label click clears isInput before setText so the text change opens no auto-tip
     * list, then searches the label text directly.
     */
    MultipleTextView.OnMultipleTVItemClickListener nMultipleTVItemClickListener = new MultipleTextView.OnMultipleTVItemClickListener() {
        @Override
        public void onMultipleTVItemClick(View item, int position, String area) {
            isInput = false;
            mKeywordEt.setText(area);
            goSearchResultPage(area);
        }
    };

    /**
     * Receives every history read and clear result. A non-empty list fills the labels and removes
     * any hint. An empty list hides the history block and shows the empty hint only when this is
     * not the first callback and no hot words are held. Example: the first callback is empty with
     * first at 0, so no hint appears and the hot-word failure path decides instead; a later clear
     * with two hot words loaded also shows no hint.
     */
    OnSqlDoneListener onSqlDoneListener = new OnSqlDoneListener() {
        @Override
        public void onDone(ArrayList<String> data) {
            mHisWordData = data;
            if (ListUtils.getSize(data) > 0) {
                mHisLabLayout.setTextViews(data);
                mHisLayout.setVisibility(View.VISIBLE);
                dismissContentHintViewPage(mHisAndHotPage);
            }else {
                mHisLayout.setVisibility(View.GONE);
                if(first > 0 && ListUtils.getSize(mHotData) <= 0) {
                    showContentHintViewPage(mHisAndHotPage,
                            HintView.Type.SEARCH_HOT_EMPTY_PAGE);
                }
            }
            first++;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;

    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        mBackBtn = findViewById(R.id.search_back);
        mSearchBtn = findViewById(R.id.search_search);
        mClearBtn = findViewById(R.id.search_clear);
        mKeywordEt = (EditText) findViewById(R.id.search_keyword);
        mHeadLayout = (RelativeLayout) findViewById(R.id.search_head_layout);
        mRootview = (RelativeLayout) findViewById(R.id.search_root_view);
        mNavigationTitle = (TextView) findViewById(R.id.search_nav_title);
        mNavigationPage = (RelativeLayout) findViewById(R.id.search_nav_page);
        mHisAndHotPage = (RelativeLayout) findViewById(R.id.search_hot_page);
        mHotLayout = (RelativeLayout) findViewById(R.id.search_hot_layout);
        mHisLayout = (RelativeLayout) findViewById(R.id.search_history_layout);
        mResultPage = findViewById(R.id.search_result_page);
        mHisClearTv = (TextView) findViewById(R.id.search_history_clear);

        mHisLabLayout = (MultipleTextView) findViewById(R.id.search_history_label);
        mHotRecview = (RecyclerView) findViewById(R.id.search_hot_rec);
        // Hot words are laid out two per row and navigation entries three per row.
        mHotRecview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAutoRecview = (RecyclerView) findViewById(R.id.search_auto_tips_rec);
        mAutoRecview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNavRecview = (RecyclerView) findViewById(R.id.search_nav_rec);
        mNavRecview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mKeywordEt.addTextChangedListener(this);
        mKeywordEt.setOnFocusChangeListener(this);

        mSearchBtn.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees non-empty text.
        mSearchBtn.setEnabled(false);
        mBackBtn.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mHisClearTv.setOnClickListener(this);
        mHisLabLayout.setOnMultipleTVItemClickListener(nMultipleTVItemClickListener);

        // Blocks the action only when both the visible text and mSearchKeyStr are blank. Returning
        // true consumes the action; otherwise the keyboard is hidden, mSearchKeyStr is searched,
        // and false lets the default editor handling continue.
        mKeywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.getText().toString().trim().equals("") && TextUtils.isEmpty(mSearchKeyStr.trim())) {
                    Utils.showTips("搜索内容不能为空哦～");
                    return true;
                } else {
                    hideSoftInput(getContext());
                    goSearchResultPage(mSearchKeyStr);
                    return false;
                }
            }
        });

        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = mView.getRootView().getHeight() - mView.getHeight();
                if (heightDiff > 100) {
                    mKeywordEt.setCursorVisible(true);
                } else {
                    mKeywordEt.setCursorVisible(true);
                }
            }
        });

        // The fragment must be created with arguments, since getArguments() is dereferenced here.
        // The value "no_navigation" skips the navigation grid and loads history and hot words at
        // once; isFromClassify then makes back close the host and stops onFocusChange from loading
        // them a second time.
        String word = getArguments().getString("search_word");
        if (!TextUtils.isEmpty(word) && TextUtils.equals("no_navigation", word)) {
            isFromClassify = true;
            mNavigationPage.setVisibility(View.GONE);
            mHisAndHotPage.setVisibility(View.VISIBLE);
            readLoacalHisData();
            requestHotWordData();
        }
    }

    /**
     * Called from the hot-word and auto-tip adapters, which receive this in initData; val is not
     * used, and the flow matches a history label click.
     */
    @Override
    public void onWordItemClick(int val, String word) {
        isInput = false;
        mKeywordEt.setText(word);
        goSearchResultPage(word);
    }

    /**
     * The three lists are created empty here and filled by the network and history callbacks
     * before being handed to the adapters.
     */
    @Override
    public void initData() {
        mNavData = new ArrayList<>();
        mHotData = new ArrayList<>();
        mAutoData = new ArrayList<>();

        mNavAdapter = new NavigationAdapter(getActivity());
        mHotAdapter = new HotWordAdapter(getActivity(), this);
        mAutoAdapter = new AutoTipsAdapter(getActivity(), this);

        mNavRecview.setAdapter(mNavAdapter);
        mHotRecview.setAdapter(mHotAdapter);
        mAutoRecview.setAdapter(mAutoAdapter);

        requestNavigationData();
    }

    /**
     * Uses the navigation result cached in a static field of the application object when present.
     * Otherwise it asks the application to load it and stores a success in that field, so later
     * instances bind at once. A failure removes the loader, warns when there is no network, and
     * shows a hint whose click retries.
     */
    private void requestNavigationData() {
        mNavigationTitle.setVisibility(View.GONE);
        showNavLoading(mNavigationPage);
        NavigationResult mNavigationResult =TorteLioApplication.sNavigationResult;
        if(mNavigationResult == null) {
            TorteLioApplication app = ((TorteLioApplication) getApplicationContext());
            app.initNavigationData(new ICallBack<NavigationResult>() {
                @Override
                public void onSuccess(NavigationResult response) {
                    TorteLioApplication.sNavigationResult = response;
                    bindNavigationData(response);
                }

                @Override
                public void onFailed() {
                    dismissNavLoading(mNavigationPage);
                    if(!Utils.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                    }
                    mNavigationTitle.setVisibility(View.GONE);
                    showNavNullView(HintView.Type.SEARCH_NAV_LOAD_FAILED);
                }
            });
        } else {
            bindNavigationData(mNavigationResult);
        }
    }

    /**
     * Appends one NavigationItemInfo per channel entry to mNavData; the title appears only when
     * the channel list is non-empty, and a null result, null results or an empty list all show the
     * load-failed hint instead.
     */
    private void bindNavigationData(NavigationResult result) {
        dismissNavLoading(mNavigationPage);
        if (null != result && null != result.results && ListUtils.getSize(result.results.channel_lists_inf) > 0) {
            mNavigationTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < result.results.channel_lists_inf.size(); i++) {
                NavigationItemInfo itemInfo = new NavigationItemInfo();
                itemInfo.setData(result.results.channel_lists_inf.get(i));
                mNavData.add(itemInfo);
            }
            mNavAdapter.setData(mNavData);
            mNavAdapter.notifyDataSetChanged();
        } else {
            mNavigationTitle.setVisibility(View.GONE);
            showNavNullView(HintView.Type.SEARCH_NAV_LOAD_FAILED);
        }
    }

    private HintView mNavNullView;
    private Loading mNavLoading;

    /**
     * Reuses the existing hint view if one is held, attaches the retry listener and adds it to the
     * navigation page.
     */
    private void showNavNullView(HintView.Type type) {
        if (mNavNullView == null) {
            mNavNullView = new HintView(getActivity());
        }
        mNavNullView.setOnClickListener(retryOnclick);
        mNavNullView.showView(type);
        mNavigationPage.addView(mNavNullView);
    }

    /**
     * Clearing the reference after removal means the next showNavNullView builds a fresh hint
     * view.
     */
    public void dismissNavNullView() {
        if (mNavigationPage != null && mNavNullView != null) {
            mNavigationPage.removeView(mNavNullView);
            mNavNullView = null;
        }
    }

    /**
     * Runs only when Utils.isGoOn returns true for the key "search" and 300L, the same check
     * onClick uses, then drops the hint and requests the navigation data again.
     */
    View.OnClickListener retryOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isGoOn("search", 300L)) {
                dismissNavNullView();
                requestNavigationData();
            }
        }
    };

    /**
     * The null check on mNavLoading keeps a single loader on screen; the loader is centred in the
     * given layout.
     */
    public void showNavLoading(ViewGroup loadView) {
        if (loadView == null || isFinishing() || mNavLoading != null) {
            return;
        }
        mNavLoading = new Loading(getActivity(), null);
        mNavLoading.startAnimation();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadView.addView(mNavLoading, lp);
    }

    /**
     * Reverses showNavLoading and clears the reference so a later request can show a loader again.
     */
    public void dismissNavLoading(ViewGroup loadView) {
        if (loadView != null && !isFinishing() && mNavLoading != null) {
            loadView.removeView(mNavLoading);
            mNavLoading.stopAnimation();
            mNavLoading = null;
        }
    }

    /**
     * The rows come back through onSqlDoneListener rather than as a return value.
     */
    private void readLoacalHisData() {
        SearchManager.querySearchHistory(getApplicationContext(), onSqlDoneListener);
    }

    /**
     * Builds a new loader on each call and reacts only to the network result; cache and
     * content-change callbacks do nothing.
     */
    private void requestHotWordData() {
        IBeanLoader beanLoader = new BeanLoaderImpl(getActivity().getApplicationContext());
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<HotWordResult>() {
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, HotWordResult bean) {
                // Stops here once the host is finishing, so no views are touched after that.
                if (isFinishing()) {
                    return;
                }

                // On success each video entry becomes a hot-word item appended to mHotData and the
                // hot block is shown; on any other outcome the empty hint appears only when
                // history is also empty.
                if (IBeanLoader.LoadState.LOAD_SUCCESS == state && null != bean && null != bean.results && bean.results.video.size() > 0) {
                    for (int i = 0; i < bean.results.video.size(); i++) {
                        HotWordItemInfo itemInfo = new HotWordItemInfo();
                        itemInfo.setData(bean.results.video.get(i));
                        mHotData.add(itemInfo);
                    }
                    mHotAdapter.setData(mHotData);
                    mHotAdapter.notifyDataSetChanged();
                    mHotLayout.setVisibility(View.VISIBLE);
                } else {
                    if(ListUtils.getSize(mHisWordData) <= 0) {
                        showContentHintViewPage(mHisAndHotPage, HintView.Type.SEARCH_HOT_EMPTY_PAGE);
                    }
                }

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, HotWordResult bean) {
            }

            @Override
            public void onContentChange() {
            }
        });
        beanLoader.loadHttp(new HotWordBean());
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void onClick(View v) {
        // The whole switch runs only when Utils.isGoOn passes for the key "search" and 300L.
        if (Utils.isGoOn("search", 300L)) {
            switch (v.getId()) {
                case R.id.search_back:
                    hideSoftInput(getContext());
                    // From the history or result panel (STATE_PAGE 1 or 2), unless opened with
                    // "no_navigation", this resets to the navigation grid. Clearing the text with
                    // isInput still true runs afterTextChanged, which disables search and removes
                    // the results. From navigation or the initial -1, back closes the host
                    // instead.
                    if (STATE_PAGE > 0 && !isFromClassify) {
                        mKeywordEt.setText("");
                        mKeywordEt.clearFocus();
                        mResultPage.setVisibility(View.GONE);
                        removeResultFragment();
                        mAutoRecview.setVisibility(View.GONE);
                        mHisAndHotPage.setVisibility(View.GONE);
                        mNavigationPage.setVisibility(View.VISIBLE);
                        STATE_PAGE = NAVIGATION_STATE;
                    } else {
                        finish();
                    }
                    break;
                case R.id.search_search:
                    if (TextUtils.isEmpty(mSearchKeyStr)) {
                        Utils.showTips("搜索内容不能为空哦～");
                    } else {
                        // When the key equals the one already shown, nothing is done.
                        if (!TextUtils.equals(mSearchKeyStr, mResultKeyStr)) {
                            removeResultFragment();
                            goSearchResultPage(mSearchKeyStr);
                        }
                    }
                    break;
                // Empties the field and moves to the history panel state, so a later back press
                // returns to navigation.
                case R.id.search_clear:
                    showSoftInput(getContext());
                    mKeywordEt.setText("");
                    mResultPage.setVisibility(View.GONE);
                    removeResultFragment();
                    STATE_PAGE = HISANDHOT_STATE;
                    break;
                case R.id.search_history_clear:
                    showDeleteDialog();
                    break;
            }
        }
    }

    public void showDeleteDialog() {
        // The confirm button runs deleteSelectedItems; the cancel button only dismisses the
        // dialog.
        showEditSureDialog("确定", "取消", "确定要全部删掉人家嘛", getActivity(), new Runnable() {
            @Override
            public void run() {
                deleteSelectedItems();
            }
        }, null);
    }

    /**
     * Each button dismisses the dialog first and then runs its runnable when one was supplied;
     * either runnable may be null.
     */
    public void showEditSureDialog(String sure, String dismiss, String msg, Context context, final Runnable retry, final Runnable dismiss_Runnable) {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (retry != null) {
                    retry.run();
                }
            }
        });
        builder.setNegativeButton(dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (dismiss_Runnable != null) {
                    dismiss_Runnable.run();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a non-cancelable indeterminate progress dialog while clearing. The clear call is given
     * onSqlDoneListener, the same listener used by the history query.
     */
    protected void deleteSelectedItems() {
        MaterialDialog mDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .cancelable(false)
                .content(R.string.my_msg_del_text)
                .progressIndeterminateStyle(false)
                .build();
        mDialog.show();

        SearchManager.clearSearchHistory(getApplicationContext(), onSqlDoneListener);

        mDialog.hide();
    }

    /**
     * keyword must be non-null because it is trimmed before the blank check, and a blank keyword
     * only shows a tip.
     */
    private void goSearchResultPage(String keyword) {
        if (TextUtils.isEmpty(keyword.trim())) {
            Utils.showTips("搜索内容不能为空哦～");
            return;
        }

        hideSoftInput(getContext());
        // Losing focus runs onFocusChange(false), which restores the plain header background.
        mKeywordEt.clearFocus();
        // Stores the field text rather than the argument. Both paths that search another string
        // set the field to it first, so the two match.
        mResultKeyStr = mSearchKeyStr;
        // The search button stays disabled until the next text edit re-enables it.
        mSearchBtn.setEnabled(false);
        mAutoRecview.setVisibility(View.GONE);
        mResultPage.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword.trim());
        SearchAlbumFragment resultFrag = new SearchAlbumFragment();
        resultFrag.setArguments(bundle);
        // The fragment is added under the tag "search_result" so removeResultFragment can find it.
        // Any earlier one is removed first.
        removeResultFragment();
        getChildFragmentManager().beginTransaction().add(R.id.search_result_page, resultFrag, "search_result").commit();
        // Entering the result state stops late auto-tip responses from showing their list over the
        // results.
        STATE_PAGE = RESULT_STATE;
        // Inserting first and then querying again lets onDone refresh the history labels with the
        // new keyword.
        SearchManager.insertSearchHistory(getApplicationContext(), keyword.trim());
        SearchManager.querySearchHistory(getApplicationContext(), onSqlDoneListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The clear button follows mSearchKeyStr, which onTextChanged has already updated for this
     * edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(mSearchKeyStr)) {
            mClearBtn.setVisibility(View.GONE);
        } else {
            mClearBtn.setVisibility(View.VISIBLE);
        }

        if (!isInput) {
            isInput = true;
            return;
        }

        // An empty field disables search, hides the tips and removes any result page; any other
        // text enables search and requests tips for that text on every edit.
        if (TextUtils.isEmpty(mSearchKeyStr)) {
            mSearchBtn.setEnabled(false);
            mAutoRecview.setVisibility(View.GONE);
            mResultPage.setVisibility(View.GONE);
            removeResultFragment();
        } else {
            mSearchBtn.setEnabled(true);
            requestAutoTipsData(mSearchKeyStr);
        }
    }

    /**
     * Finds the child by its "search_result" tag. Each commit is queued, so a remove followed by
     * an add is applied in that order.
     */
    private void removeResultFragment() {
        Fragment resultFrag = getChildFragmentManager().findFragmentByTag("search_result");
        if(resultFrag != null && resultFrag.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(resultFrag).commit();
        }
    }

    /**
     * Keeps mSearchKeyStr equal to the whole current text; TextWatcher calls this before
     * afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mSearchKeyStr = s.toString();
    }

    /**
     * Focus shows the history panel in place of the navigation grid and marks the history state.
     * Losing focus hides the keyboard and restores the header background but leaves the panels as
     * they are.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mHeadLayout.setBackgroundResource(R.drawable.search_input_bg);
            mNavigationPage.setVisibility(View.GONE);
            mHisAndHotPage.setVisibility(View.VISIBLE);
            STATE_PAGE = HISANDHOT_STATE;
            // Loads only until the first history callback has come back, unless initView already
            // loaded for "no_navigation". Every later focus reuses what is already shown.
            if (first == 0 && !isFromClassify) {
                readLoacalHisData();
                requestHotWordData();
            }
        } else {
            hideSoftInput(getActivity());
            mHeadLayout.setBackgroundResource(R.drawable.search_common_bg);
        }
    }

    /**
     * Starts a new request on every qualifying edit, and each response clears mAutoData before it
     * is rebuilt.
     */
    private void requestAutoTipsData(String keyword) {
        IBeanLoader beanLoader = new BeanLoaderImpl(getActivity().getApplicationContext());
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<AutoTipsResult>() {
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, AutoTipsResult bean) {
                if (isFinishing()) {
                    return;
                }
                mAutoData.clear();
                // Each result contributes only its name.
                if (IBeanLoader.LoadState.LOAD_SUCCESS == state && null != bean && bean.results.size() > 0) {
                    for (int i = 0; i < bean.results.size(); i++) {
                        AutoTipsItemInfo itemInfo = new AutoTipsItemInfo();
                        itemInfo.setData(bean.results.get(i).name);
                        mAutoData.add(itemInfo);
                    }
                    mAutoAdapter.setData(mAutoData);
                    mAutoAdapter.notifyDataSetChanged();

                    // The list is shown only if the field still holds text and the screen is in
                    // the history state or the initial -1. Example: a response arriving after a
                    // search set STATE_PAGE to 2 updates the adapter but keeps the list hidden.
                    if (!TextUtils.isEmpty(mSearchKeyStr)
                            && STATE_PAGE !=NAVIGATION_STATE && STATE_PAGE != RESULT_STATE) {
                        mAutoRecview.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, AutoTipsResult bean) {
            }

            @Override
            public void onContentChange() {
            }
        });
        beanLoader.loadHttp(new AutoTipsBean(keyword));
    }

    /**
     * Uses the keyword field's window token, so it works whatever view currently holds focus;
     * context must be non-null.
     */
    private void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mKeywordEt.getWindowToken(), 0);
    }

    /**
     * Requests the keyboard for the keyword field with no flags.
     */
    private void showSoftInput(Context context) {
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(mKeywordEt, 0);
    }
}
