/*
 * Holds the footer row shown while more items load. View setup finds the image view, and each bind
 * starts the frame animation set as that image's background.
 */
package com.tortelio.android.EndlessRecyleView;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;

public class LoadMoreLoadingHolder extends BaseHolder{


    private ImageView loading;

    public LoadMoreLoadingHolder(View itemView) {
        super(itemView);
    }


    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onInitView() {
        loading = (ImageView) itemView.findViewById(R.id.loading);
    }

    @Override
    public void onBind(Object data) {
              // If the background is missing or is not an AnimationDrawable, the resulting
              // exception is swallowed and the image stays static.
              try {
                  ((AnimationDrawable)loading.getBackground()).start();
              } catch (Exception e) {
                  // the loading animation is optional
              }
    }
}
