/*
 * Binds a single topic module: a title with optional corner image, a subtitle, a cover image, and
 * two tap targets that lead to the same destination.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageModules;
import com.tortelio.android.SecondaryClassification.Widget.ClassificationSimpleDraweeView;

public class ClassificationSelectnessModulesSpecialTopicTabHolder extends BaseHolder<Object> {

    private TextView mTitleName;
    private ClassificationSimpleDraweeView mTtitleCornerImage;
    private TextView mRightText;
    private ClassificationSimpleDraweeView mImage;
    private View mRootView;
    private Activity mContext;
    private ImageView rightArrowImg;

    public ClassificationSelectnessModulesSpecialTopicTabHolder(View itemView,Activity mContext) {
        super(itemView);
        this.mContext=mContext;
    }

    @Override
    public void onInitView() {
        mRootView = findViewById(R.id.root_view);
        mTitleName = (TextView) findViewById(R.id.channel_title);
        mTtitleCornerImage = (ClassificationSimpleDraweeView)findViewById(R.id.title_corner_image);
        mRightText = (TextView)findViewById(R.id.sub_title);
        mImage = (ClassificationSimpleDraweeView) findViewById(R.id.thumbnail);
        rightArrowImg=(ImageView)findViewById(R.id.imgRight);
    }

    @Override
    public void onBind(Object data) {
        final ChannelPageModules mData = (ChannelPageModules)data;
        // A null module returns early, so the views keep whatever the previous bind put in them.
        if (null==mData) {
            return;
        }
        // The corner image is set only when a URL is present; it is otherwise left as it was.
        if (!TextUtils.isEmpty(mData.title_corner_image))
        mTtitleCornerImage.setImageURI(Uri.parse(mData.title_corner_image));
        mTitleName.setText(mData.title);
        mRightText.setText(mData.sub_title);
        mImage.setImageURI(Uri.parse(mData.cover_image));

        // The root view and the right arrow both call the module's skip with the holder's
        // Activity, and a module without skip info makes both taps do nothing.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=mData.skip_inf){
                    mData.skip_inf.skip(mContext);
                }
            }
        });

        rightArrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=mData.skip_inf){
                    mData.skip_inf.skip(mContext);
                }
            }
        });
    }
}
