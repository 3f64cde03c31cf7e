/*
 * Static screen showing the ranking rules under a title bar whose back control closes it. initView
 * binds the title, sets its text and bottom line, and makes the back click call finish. initData
 * and retryLoad do nothing, so the page loads no data.
 */
package com.tortelio.android.TheShow.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;

public class TheShowRankRuleFragment extends TorteLioBaseFragment {
    @InjectView(R.id.txt_title)
    TitleView mTitle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theshowrule_layout;
    }

    @Override
    public void initView() {
        // Binding has to run before the title is used, because mTitle is null until then.
        ButterKnife.inject(this, mView);
        mTitle.setTitleText("打榜规则");
        mTitle.showBottomLine(true);
        mTitle.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void retryLoad() {

    }

}
