/*
 * Holds a single video item click listener, set through setVideoClickListener; a later call
 * replaces the earlier one.
 */
package com.tortelio.android.fragment;

import com.tortelio.android.Detail.VideoInfo;

public class VideoBaseFragment {

    IVideoClickListener listener;

    public void setVideoClickListener(IVideoClickListener l) {
        listener = l;
    }

    interface IVideoClickListener{
        void OnVideoitemClick(VideoInfo info);
    }
}
