/*
 * Binds one watched-video row and handles taps on it. onInitView finds the child views and makes
 * the holder the row's click listener. onBind fills in the picture, title, length and progress,
 * stores the entity as the row's tag and, in edit mode, shows a check mark. The mark is set by
 * whether the adapter item at this position is in the shared delete list. onClick reads the entity
 * back from the tag. In edit mode it toggles the item in delData and its item_code in delIds, then
 * refreshes the delete count and the select-all state. Otherwise it opens the player.
 */
package com.tortelio.android.History.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.History.bean.HisPlayEntity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.StringUtil;
import com.tortelio.android.Utils.Utils;

//历史播放列表item视图实现
public class HisPlayHolder extends BaseHolder<HisPlayEntity> implements View.OnClickListener {
    private SimpleDraweeView pic;
    private TextView thitle;
    private TextView duration;
    private TextView playSeconds;
    private ImageView select;
    private HisBaseAdapter adapter;

    public HisPlayHolder(View itemView, HisBaseAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public void onInitView() {
        pic = (SimpleDraweeView) findViewById(R.id.item_his_video_pic);
        thitle = (TextView) findViewById(R.id.item_his_video_title);
        duration = (TextView) findViewById(R.id.item_his_video_dur);
        playSeconds = (TextView) findViewById(R.id.item_his_video_playSeconds);
        select = (ImageView) findViewById(R.id.item_his_video_select);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBind(HisPlayEntity entity) {
        if (entity != null) {
            // getNonNullString means Uri.parse is never given a null pic_url.
            pic.setImageURI(Uri.parse(StringUtil.getNonNullString(entity.pic_url)));
            thitle.setText(entity.title);
            duration.setText(String.valueOf(StringUtil.getLongToTimeLenth(entity.totaltime)));
            // A view within 10000 of the total length counts as finished. Example: totaltime
            // 600000 and viewTime 595000 gives 595000 > 590000, so the row shows 已看完.
            if (entity.viewTime > entity.totaltime - 10000) {
                playSeconds.setText("已看完");
            } else {
                playSeconds.setText("观看至" + StringUtil.getLongToTimeLenth(entity.viewTime));
            }
            //通过setTag方式传递数据信息
            itemView.setTag(entity);
            //显示删除勾状态时item变化
            if (adapter.isEdit()) {
                //编辑状态时显示勾选图片
                select.setVisibility(View.VISIBLE);
                //判断该ITEM是否已选中
                if (!adapter.getDelDataList().contains(adapter.getItem(getAdapterPosition()))) {
                    // The check uses the adapter item at getAdapterPosition, not the bound entity,
                    // because delData stores those adapter items.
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
        //增强时间差的保护
        if (!Utils.isGoOn("history",300)){
            // A false result from Utils.isGoOn with key history and 300 drops the tap entirely.
            return;
        }
        HisPlayEntity entity = (HisPlayEntity) view.getTag();
        // Rows with no item_code do nothing when tapped, in either mode.
        if (entity != null && !TextUtils.isEmpty(entity.item_code)) {
            //区分跳转和删除选中状态
            if (adapter.isEdit()) {
                //若选中则加入选中列表中删除对应的数据
                if (!adapter.getDelDataList().contains(adapter.getItem(getAdapterPosition()))) {
                    //勾选2-删除编辑状态为选中状态时
                    select.setImageResource(R.drawable.item_selected);
                    // The item and its item_code are added together, so the delete count taken
                    // from delData matches the ids sent to the server.
                    adapter.getDelDataList().add(adapter.getItem(getAdapterPosition()));
                    adapter.getDelIdList().add(entity.item_code);
                } else {
                    //勾选1-删除编辑状态为未选中状态时
                    select.setImageResource(R.drawable.item_no_select);
                    // The contains checks mean an entry that is already missing from either list
                    // is skipped quietly.
                    if (adapter.getDelDataList().contains(adapter.getItem(getAdapterPosition()))) {
                        adapter.getDelDataList().remove(adapter.getItem(getAdapterPosition()));
                    }
                    if (adapter.getDelIdList().contains(entity.item_code)) {
                        adapter.getDelIdList().remove(entity.item_code);
                    }
                }
                //对应状态改变后同步选中数量设置
                adapter.getDelLayout().setDelBtnTex(adapter.getDelDataList().size());
                //处理是否需要设置为全选
                adapter.compareToData();
            } else {
                // Outside edit mode the tap starts playback, passing the stored viewTime narrowed
                // to int.
                TorteLioApi.playVideo(getActivity(), entity.item_code, "", "", (int) entity.viewTime, false);
            }
        }
    }
}
