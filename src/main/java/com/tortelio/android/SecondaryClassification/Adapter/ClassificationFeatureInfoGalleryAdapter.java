/*
 * Feeds a Gallery-style widget with top-of-channel banner images that repeat endlessly. getCount
 * reports Integer.MAX_VALUE, and getView maps any position back onto the cards list by modulo.
 * Each poster is sized to the full device width at a fixed aspect ratio, and its view is reused
 * through a tag-held ViewHolder.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.CardsInfo;
import com.tortelio.android.SecondaryClassification.Bean.TopSlideArea;
import com.tortelio.android.Utils.DeviceInfo;

/**
 *
 * 频道顶部轮播图Adapter，循环显示
 */
public class ClassificationFeatureInfoGalleryAdapter extends BaseAdapter {

    private TopSlideArea mTopSlideArea;
    private Context mContext;

    public ClassificationFeatureInfoGalleryAdapter(Context mContext, TopSlideArea mTopSlideArea) {
        this.mContext = mContext;
        this.mTopSlideArea = mTopSlideArea;
    }

    @Override
    public int getCount() {
        // The huge count makes scrolling appear endless; the real card index comes from the modulo
        // in getView.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if(convertView == null) {
            // With a null parent the root's XML layout params are not applied, so the poster's
            // size is set explicitly below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.classification_top_gallery,null);
            mViewHolder = new ViewHolder();
            mViewHolder.mImage = (SimpleDraweeView)convertView.findViewById(R.id.poster);

            // Height is width × 549 / 1080 with integer truncation. For example, width 1080 gives
            // 549, and width 720 gives 366.
            int x = DeviceInfo.WIDTH;
            int y = x * 549 /1080;
            // This cast requires the poster's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mViewHolder.mImage.getLayoutParams();
            params.width = x;
            params.height = y;

            mViewHolder.mImage.setLayoutParams(params);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        // With 3 cards, position 7 shows card 7 % 3 = 1. An empty cards_inf list makes the modulo
        // throw ArithmeticException.
        CardsInfo mCardsInfo = mTopSlideArea.cards_inf.get(position % mTopSlideArea.cards_inf.size());
        // An empty or null URL is replaced by "" so Uri.parse never gets null.
        mViewHolder.mImage.setImageURI(Uri.parse(TextUtils.isEmpty(mCardsInfo.image_800_407)? "" : mCardsInfo.image_800_407));
        mViewHolder.mImage.getHierarchy().setPlaceholderImage(R.color.image_def_color);
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView mImage;
    }
}
