/*
 * Base fragment that inflates the subclass layout into a FrameLayout wrapper, then runs initView
 * and initData. It also offers shared page helpers: one loading spinner, one hint page with a
 * retry listener, action bar title helpers and a back-stack pop. The spinner and the hint are
 * single fields, so each show call must be paired with the dismiss overload for the same parent.
 * The page counts as finishing when the fragment is detached or its activity is finishing, and the
 * show helpers then do nothing.
 */
package com.tortelio.android.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.Loading;
import com.tortelio.android.FragmentPopBackStackEvent;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

import org.greenrobot.eventbus.EventBus;

public abstract class TorteLioBaseFragment extends Fragment implements View.OnTouchListener {

    protected View contentView;

    protected FrameLayout mView;

    /**
     * This value is returned from onTouch. True makes the wrapper consume touches its children
     * leave, so they do not reach views behind it.
     */
    private boolean onTouch = true;

    private Intent intent;

    /**
     * Set by the first finish call made while attached, so the event and the pop happen once.
     */
    private boolean isBack = false;

    /**
     * At most one spinner exists at a time; null means none is shown.
     */
    protected Loading loading;

    protected FrameLayout.LayoutParams layoutParams;

    /**
     * Created on the first show and cleared on dismiss.
     */
    protected HintView nullView;

    private View.OnClickListener mReloadOnClickListener;

    public abstract void initView();

    public abstract void initData();

    public void onChangeUpdata(Bundle data) {
    }

    public abstract int getLayoutId();

    public abstract void retryLoad();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(getLayoutId(), container, false);
        // The wrapper is built on the application context. getActivity is non-null here because
        // the fragment is attached during onCreateView.
        mView = new FrameLayout(getActivity().getApplicationContext());
        mView.setOnTouchListener(this);

        mView.addView(contentView);
        // initView runs after contentView is attached, so findViewById on mView can find its
        // views. initData follows.
        initView();
        initData();
        return mView;
    }

    /**
     * 显示加载视图
     */
    public void showLoading() {
        // Skipped when a spinner already exists or the page is finishing, so repeated calls add
        // only one spinner.
        if (!isFinishing() && loading == null) {
            loading = new Loading(getActivity(), null);
            loading.startAnimation();
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            // Because mView is a FrameLayout, the gravity centers the spinner over the content.
            mView.addView(loading, layoutParams);
        }
    }


    /**
     * Same as showLoading, but the spinner is centered in the given parent with a RelativeLayout
     * rule. Pair it with dismissLoading(loadView).
     */
    public void showLoading(ViewGroup loadView) {
        if (loadView != null && !isFinishing() && loading == null) {
            loading = new Loading(getActivity(), null);
            loading.startAnimation();
            RelativeLayout.LayoutParams lp = null;

            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadView.addView(loading, lp);
        }
    }

    /**
     * Detaches the spinner from mView only, then stops it and clears the field so showLoading can
     * create a new one.
     */
    public void dismissLoading() {
        if (loading != null) {
            mView.removeView(loading);
            loading.stopAnimation();
            loading = null;
        }
    }

    public void dismissLoading(ViewGroup loadView) {
        // Acts only while the page is not finishing and a spinner exists.
        if (loadView != null && !isFinishing() && loading != null) {
            loadView.removeView(loading);
            loading.stopAnimation();
            loading = null;
        }
    }

    /**
     * @param loadView 加载页
     * @param type     类型
     */
    public void showContentHintViewPage(ViewGroup loadView, HintView.Type type) {
        if (loadView != null && !isFinishing()) {
            // On the first show the hint is created and given the type. The shared reload listener
            // is attached only for types that isClick accepts.
            if (nullView == null) {
                nullView = new HintView(getActivity());
                nullView.showView(type);
                if (nullView.isClick(type)) {
                    nullView.setOnClickListener(getReloadOnClickListener());
                } else {
                    nullView.setOnClickListener(null);
                }
                loadView.addView(nullView);
            } else if (nullView != null && nullView.getVisibility() == View.GONE) {
                nullView.showView(type);
                nullView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void dismissContentHintViewPage(ViewGroup loadView) {
        // Removes and clears the hint, so the next show builds a fresh one with new click
        // handling.
        if (loadView != null && nullView != null) {
            loadView.removeView(nullView);
            nullView = null;
        }
    }


    public View.OnClickListener getReloadOnClickListener() {
        // Created once and reused for every hint page.
        if (mReloadOnClickListener == null) {
            mReloadOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a connection, the hint is set to GONE so a later show can bring it
                    // back, and retryLoad runs. Without one, only a tip is shown.
                    if (Utils.hasInternet()) {
                        if (nullView != null) nullView.setVisibility(View.GONE);
                        retryLoad();
                    } else {
                        Utils.showTips(R.string.none_network);
                    }
                }
            };
        }
        return mReloadOnClickListener;
    }

    protected View findViewById(int resId) {
        return mView != null ? mView.findViewById(resId) : null;
    }

    /**
     * 页面是否已失效
     */
    public boolean isFinishing() {
        // True when the fragment is detached, because getActivity then returns null.
        return (getActivity() == null || getActivity().isFinishing());
    }

    public Context getApplicationContext() {
        // Returns null whenever isFinishing is true.
        return (getActivity() != null && !isFinishing()) ? getActivity().getApplicationContext() : null;
    }

    /**
     * 设置标题
     *
     * @param stringID String ID
     */
    public void setTitle(int stringID) {
        Activity a = getActivity();
        // The title changes only when the host is an AppCompatActivity with a support action bar;
        // otherwise nothing happens.
        if (a != null && a instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity) a).getSupportActionBar();
            if (ab != null)
                ab.setTitle(stringID);
        }
    }

    public void setTitle(String title) {
        // Same as setTitle(int), but any exception is printed instead of thrown.
        try {
            Activity a = getActivity();
            if (a != null && a instanceof AppCompatActivity) {
                ActionBar ab = ((AppCompatActivity) a).getSupportActionBar();
                if (ab != null)
                    ab.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension. An identifier of 0 means it was not
        // found, so the result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void hideTitle() {
        Activity a = getActivity();
        if (a != null && a instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity) a).getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }


    /**
     * By default the key is reported as not handled; subclasses override this to consume it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouch;
    }

    public void setOnTouch(boolean onTouch) {
        this.onTouch = onTouch;
    }

    public void finish() {
        // Every call removes the mView spinner. Only the first call made while attached posts a
        // FragmentPopBackStackEvent with the class's simple name and pops the back stack, so
        // repeated calls pop nothing extra.
        dismissLoading();
        if (!isBack && getActivity() != null) {
            isBack = true;
            EventBus.getDefault().post(new FragmentPopBackStackEvent(getClass().getSimpleName()));
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
