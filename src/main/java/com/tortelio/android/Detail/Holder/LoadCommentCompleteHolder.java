/*
 * Footer row for the comment list that shows a fixed end-of-comments message; onInitView sets the
 * text once and onBind ignores its data.
 */
package com.tortelio.android.Detail.Holder;

import android.view.View;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;

public class LoadCommentCompleteHolder extends BaseHolder {
    private TextView completeText;
    public LoadCommentCompleteHolder(View itemView) {
        super(itemView);

    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onInitView() {
        completeText=(TextView)itemView.findViewById(R.id.completeText);
        completeText.setText("没有评论了");
    }

    @Override
    public void onBind(Object data) {

    }
}
