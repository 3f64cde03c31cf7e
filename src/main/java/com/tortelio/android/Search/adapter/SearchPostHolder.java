/*
 * Shows one post search result (picture, title, read count and comment count) and opens that post
 * when the row is tapped. onBind stores the bound entity as the row's tag, and the click handler
 * reads it back from there, so a click acts only after a non-null bind.
 */
package com.tortelio.android.Search.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.Search.SearchEvent;
import com.tortelio.android.Search.bean.SearchPostResult;
import com.tortelio.android.TorteLioApi;

import org.greenrobot.eventbus.EventBus;

public class SearchPostHolder extends BaseHolder<Object> implements View.OnClickListener{

    public SearchPostHolder(View itemView) {
        super(itemView);
    }

    private SimpleDraweeView pic;
    private TextView title;
    private TextView readtimes;
    private TextView commentimes;

    @Override
    public void onInitView() {
        pic = (SimpleDraweeView)findViewById(R.id.item_search_post_pic);
        title = (TextView)findViewById(R.id.item_search_post_title);
        readtimes = (TextView)findViewById(R.id.item_search_post_readtimes);
        commentimes = (TextView)findViewById(R.id.item_search_post_commentimes);
        // The whole row is the click target, and this holder is its listener.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBind(Object data) {
        // On null data nothing is reset, so the views and tag keep the values of the item bound
        // last.
        if(data != null){
            // Any non-null data must be a DataEntity; any other type throws ClassCastException
            // here.
            SearchPostResult.ResultEntity.DataEntity bean = (SearchPostResult.ResultEntity.DataEntity)data;
            pic.setImageURI(Uri.parse(bean.img));
            title.setText(bean.post_title);
            // Each count is followed by a fixed suffix, so view_count 12 shows as "12次阅读".
            readtimes.setText(bean.view_count + "次阅读");
            commentimes.setText(bean.comment_count + "次评论");
            itemView.setTag(bean);
        }
    }

    @Override
    public void onClick(View v) {
        SearchPostResult.ResultEntity.DataEntity postData = (SearchPostResult.ResultEntity.DataEntity)v.getTag();
        // A null tag, from a row never bound with data, makes the click do nothing. Otherwise the
        // SearchEvent is posted first and then the app navigates by the post id.
        if(postData != null){
            //发送事件
            EventBus.getDefault().post(new SearchEvent());
            //跳页
            TorteLioApi.goPostDetailByPostId(postData.id);
        }

    }
}
