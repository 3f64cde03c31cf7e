// Stand-in for the app maker's com.baseproject.image.ImageLoaderManager (not served by any registry):
// plain working behaviour, Universal Image Loader options for round pictures.
package com.baseproject.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderManager {

    private static DisplayImageOptions sRoundPicOpt;

    public static DisplayImageOptions getRoundPicOpt() {
        if (sRoundPicOpt == null) {
            sRoundPicOpt = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(1000))
                    .build();
        }
        return sRoundPicOpt;
    }
}
