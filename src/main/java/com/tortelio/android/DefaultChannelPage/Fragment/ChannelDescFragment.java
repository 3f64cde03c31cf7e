/*
 * Shows a channel's short description in its own tab, or a hint page when the description is
 * empty. setDescText can be called before or after the view exists. It always stores the text and
 * sets descArrived, then either shows the text at once or leaves it for initData to show once
 * mTextView is set. The tab makes no request of its own, so retryLoad does nothing.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

public class ChannelDescFragment extends TorteLioBaseFragment {
    /**
     * 显示简介
     */
    private TextView mTextView;
    /**
     * 用于设置简介的文字
     */
    private String shortDesc;
    /**
     * Whether the channel info, and with it the description (which may be null), has arrived.
     */
    private boolean descArrived;
    /**
     * 异常页面（如：没内容或者没网络则显示）
     */
    @InjectView(R.id.hint_view)
    FrameLayout mHintView;

    @Override
    public int getLayoutId() {
        return R.layout.channel_desc_fragment_layout;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, mView);

        mTextView = (TextView) findViewById(R.id.short_desc);
        //获取屏幕的高度，设置异常显示页面的高度
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHintView.getLayoutParams();
        // Uses the same height rule as ChannelBaseFragment: the visible window height less
        // dip2px(66 + 163).
        layoutParams.height = rect.height() - Utils.dip2px(66 + 163);
        mHintView.setLayoutParams(layoutParams);

    }

    @Override
    public void initData() {
        // Shows the description that setDescText kept before this view was made, or its hint.
        if (descArrived) setDescText(shortDesc);
    }

    @Override
    public void retryLoad() {

    }

    /**
     * 设置简介文本，为空时显示缺省页
     */
    public void setDescText(String shortDesc) {
        this.shortDesc = shortDesc;
        descArrived = true;
        // The tab's view is not made yet, so initData shows the kept description.
        if (mTextView == null) return;
        mTextView.setText(shortDesc);
        // Null and "" both count as empty. The text is set first, so a null description leaves the
        // TextView blank under the hint. The hint type depends on network state at this moment.
        if (this.shortDesc == null || this.shortDesc.equals("")) {
            mHintView.setVisibility(View.VISIBLE);
            if(!Utils.hasInternet()){
                showContentHintViewPage(mHintView, HintView.Type.NO_INTERNET);
            }else {
                showContentHintViewPage(mHintView, HintView.Type.DEFAULT_CHANNEL_DESC_EMPTY_PAGE);
            }
        }
    }

    /**
     * 根据传入的偏移量增加缺省页的高度
     */
    public void setHintViewLayout(int h) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHintView.getLayoutParams();
        // The offset is added to the current height, so calls add up.
        layoutParams.height = layoutParams.height + h;
        mHintView.setLayoutParams(layoutParams);
    }
}
