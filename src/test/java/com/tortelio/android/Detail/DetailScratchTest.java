package com.tortelio.android.Detail;

import android.support.v7.widget.RecyclerView;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import org.junit.Test;

public class DetailScratchTest extends PlayerTestBase {
    @Test
    public void dump() throws Exception {
        for (String vid : new String[]{"v1001", "v1004", "v2003"}) {
            MainActivity main = play(vid);
            idle(3000);
            RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_detail);
            System.out.println(vid + " rows " + rv.getAdapter().getItemCount());
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) System.out.print(rv.getAdapter().getItemViewType(i) + " ");
            System.out.println();
            System.out.println(texts(rv));
        }
    }
}
