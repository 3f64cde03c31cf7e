/*
 * Binds one read-post row and handles taps on it, in the same way as the video row. onBind sets
 * the entity as the row's tag, shows the picture and title, and in edit mode sets the check mark
 * from whether the adapter item at this position is in delData. onClick toggles that item in
 * delData and its postId in delIds, then updates the delete count and the select-all button.
 * Outside edit mode it opens the post's detail page.
 */
package com.tortelio.android.History.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.History.bean.HisPostEntity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.StringUtil;
import com.tortelio.android.Utils.Utils;

//历史文章列表item视图实现
public class HisPostHolder extends BaseHolder<HisPostEntity> implements View.OnClickListener {
    private SimpleDraweeView pic;
    private TextView thitle;
    private ImageView select;
    private HisBaseAdapter adapter;

    public HisPostHolder(View itemView, HisBaseAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public void onInitView() {
        pic = (SimpleDraweeView) findViewById(R.id.item_his_post_pic);
        thitle = (TextView) findViewById(R.id.item_his_post_title);
        select = (ImageView) findViewById(R.id.item_his_post_select);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBind(HisPostEntity entity) {
        if (entity != null) {
            //通过setTag方式传递数据信息
            itemView.setTag(entity);
            pic.setImageURI(Uri.parse(StringUtil.getNonNullString(entity.pic_url)));
            thitle.setText(entity.title);
            //显示删除勾状态时item变化
            if (adapter.isEdit()) {
                //编辑状态时显示勾选图片
                select.setVisibility(View.VISIBLE);
                //判断该ITEM是否已选中
                if (!adapter.getDelDataList().contains(adapter.getItem(getAdapterPosition()))) {
                    select.setImageResource(R.drawable.item_no_select);
                } else {
                    //勾选2-删除编辑状态为选中状态时
                    select.setImageResource(R.drawable.item_selected);
                }
            } else {
                //非编辑状态时隐藏勾选图片
                select.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // A false result from Utils.isGoOn with key history and 300 drops the tap.
        if (!Utils.isGoOn("history",300)){
            return;
        }
        HisPostEntity entity = (HisPostEntity) view.getTag();
        // Only a null tag is ignored. A post with an empty postId is still toggled or opened.
        if (entity != null) {
            if (adapter.isEdit()) {
                if (!adapter.getDelDataList().contains(adapter.getItem(getAdapterPosition()))) {
                    //勾选2-删除编辑状态为选中状态时
                    select.setImageResource(R.drawable.item_selected);
                    adapter.getDelDataList().add(adapter.getItem(getAdapterPosition()));
                    // postId goes into delIds, which a caller can turn into the post_ids parameter
                    // of a delete request.
                    adapter.getDelIdList().add(entity.postId);
                } else {
                    //勾选1-删除编辑状态为未选中状态时
                    select.setImageResource(R.drawable.item_no_select);
                    if (adapter.getDelDataList().contains(adapter.getItem(getAdapterPosition()))) {
                        adapter.getDelDataList().remove(adapter.getItem(getAdapterPosition()));
                    }
                    if (adapter.getDelIdList().contains(entity.postId)) {
                        adapter.getDelIdList().remove(entity.postId);
                    }
                }
                //对应状态改变后同步选中数量设置
                adapter.getDelLayout().setDelBtnTex(adapter.getDelDataList().size());
                //处理是否需要设置为全选
                adapter.compareToData();
            } else {
                // Outside edit mode the tap opens the detail page for this postId.
                TorteLioApi.goPostDetailByPostId(entity.postId);
            }
        }
    }
}
