/*
 * A title bar inflated from a layout with a back button, title text, a right-hand area showing
 * either an icon or a text, and a bottom line. Every constructor inflates the layout and starts
 * with a white background. Callers then set the title, pick the right-hand content with
 * setRightViewShowType and attach click listeners to the back and right areas. The remaining
 * setters adjust colours, backgrounds and visibility one view at a time.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelio.android.R;

public class TitleView extends RelativeLayout {
    /**
     * Choices for the right-hand area: four icon types, a text type, and one that hides the area.
     */
    public static enum Type {
        TYPE_SHARE, TYPE_FAVORITE, TYPE_SEARCH, TYPE_TEXT, TYPE_MORE, TYPE_RIGHT_GONE
    };

    private Context mContext;
    private View mView;
    /**
     * 后退按钮view
     */
    private View mBackView;
    /**
     * 后退按钮图标
     */
    private ImageView mBackImage;
    /**
     * 标题文字
     */
    private TextView mTitleText;
    /**
     * 右部文字view
     */
    private View mRightOtherView;
    /**
     * 右部图片
     */
    private ImageView mRightImage;
    /**
     * 右部文字
     */
    private TextView mRightText;
    /**
     * 底部线条
     */
    private View mBottomLine;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // RelativeLayout.inflate attaches the layout to this view, so mView is this view and the
        // lookups below search its children.
        mView = RelativeLayout.inflate(mContext, R.layout.title_view, this);
        mBackView = mView.findViewById(R.id.title_back_view);
        mBackImage = (ImageView) mView.findViewById(R.id.title_back_image);
        mTitleText = (TextView) mView.findViewById(R.id.title_text);
        mRightOtherView = mView.findViewById(R.id.title_right_other_view);
        mRightImage = (ImageView) mView.findViewById(R.id.image_view);
        mRightText = (TextView) mView.findViewById(R.id.text_view);
        mBottomLine = mView.findViewById(R.id.bottom_line);
        // Default background; either setTitleColor overload can replace it later.
        setTitleColor("#FFFFFF");
    }

    public void setBackViewOnClickListener(OnClickListener onClickListener) {
        mBackView.setOnClickListener(onClickListener);
    }

    public void setRightOtherViewOnClickListener(OnClickListener onClickListener) {
        mRightOtherView.setOnClickListener(onClickListener);
    }

    public void setTitleText(String titleText) {
        mTitleText.setText(titleText);
    }

    /**
     * Icon types set resId and leave text empty, while TYPE_TEXT sets text from content and leaves
     * resId at -1. With TYPE_TEXT and a null or empty content neither block below runs, so the
     * right area keeps its previous state.
     */
    public void setRightViewShowType(Type type, String content) {
        String text = "";
        int resId = -1;
        switch (type) {
            case TYPE_SHARE:
                resId = R.drawable.white_title_share;
                break;
            case TYPE_FAVORITE:
                resId = R.drawable.white_title_favorite;
                break;
            case TYPE_SEARCH:
                resId = R.drawable.white_title_search;
                break;
            case TYPE_TEXT:
                text = content;
                break;
            case TYPE_MORE:
                resId = R.drawable.web_view_title_more_icon;
                break;
            // Hides the area and both of its children, then returns before the checks below.
            case TYPE_RIGHT_GONE:
                mRightOtherView.setVisibility(View.GONE);
                mRightText.setVisibility(View.GONE);
                mRightImage.setVisibility(View.GONE);
                return;
        }
        // An icon hides the text; the drawable is applied as the image's background, not as its
        // source.
        if (resId != -1) {
            mRightText.setVisibility(View.GONE);
            mRightOtherView.setVisibility(View.VISIBLE);
            mRightImage.setVisibility(View.VISIBLE);
            mRightImage.setBackgroundDrawable(getResources().getDrawable(resId));
        }
        if (!TextUtils.isEmpty(text)) {
            mRightImage.setVisibility(View.GONE);
            mRightOtherView.setVisibility(View.VISIBLE);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(text);
        }
    }

    /**
     * colorId is a color resource id, resolved through getResources().
     */
    public void setRightTextColor(int colorId)
    {
        mRightText.setTextColor(getResources().getColor(colorId));
    }
    public void setRightImage(int resID){
        mRightImage.setBackgroundDrawable(getResources().getDrawable(resID));
    }
    /**
     * Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
     */
    public void setRightTextColor(String color) {
        mRightText.setTextColor(Color.parseColor(color));
    }

    public void showBottomLine(boolean isShow) {
        mBottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setTitleColor(int colorId) {
        setBackgroundColor(getResources().getColor(colorId));
    }

    public void setTitleColor(String colorStr) {
        setBackgroundColor(Color.parseColor(colorStr));
    }

    public void setTitleBackgroundDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public void setTitleBackgroundDrawable(int drawId) {
        setBackgroundDrawable(getResources().getDrawable(drawId));
    }

    /**
     * 不显示返回按钮
     */
    public void goneBackView() {
        mBackView.setVisibility(View.GONE);
    }

    public void goneRightImage() {
        mRightImage.setVisibility(View.GONE);
    }

    public void showRightImage(){
        mRightImage.setVisibility(View.VISIBLE);
    }

    public void setRightOtherViewClick(boolean isClick) {
        mRightOtherView.setClickable(isClick);
    }

    public void setTitleGravity(int gravity) {
        mTitleText.setGravity(gravity);
    }

    /**
     * Does not change visibility, so the back area keeps its space. Only its clickability and icon
     * change, and the icon becomes a transparent background when false.
     */
    public void setBackViewVisibility(boolean isVisibility) {
        mBackView.setClickable(isVisibility);
        if (isVisibility) {
            mBackImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_title_back));
        } else {
            mBackImage.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }
}
