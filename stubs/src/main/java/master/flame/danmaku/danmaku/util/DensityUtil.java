// Stand-in for the danmaku fork's master.flame.danmaku.danmaku.util.DensityUtil (not served by any
// registry): plain working behaviour.
package master.flame.danmaku.danmaku.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
