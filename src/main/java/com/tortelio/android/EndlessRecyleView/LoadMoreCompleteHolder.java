/*
 * Holds the footer row shown when there is nothing more to load. View setup finds its text view
 * once and fills it with fixed text, and binding changes nothing.
 */
package com.tortelio.android.EndlessRecyleView;

import android.view.View;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;

public class LoadMoreCompleteHolder extends BaseHolder {


    private TextView completeText;
    public LoadMoreCompleteHolder(View itemView) {
        super(itemView);
    }


    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onInitView() {

       // The item layout must contain completeText, or the setText call below fails.
       completeText = (TextView) itemView.findViewById(R.id.completeText);
        completeText.setText("╮(￣▽￣\")╭\n啊嘞，没有更多了");
    }

    @Override
    public void onBind(Object data) {

    }
}
