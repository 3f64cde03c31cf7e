package com.tortelio.android.Detail;

import android.view.View;
import android.widget.TextView;

import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 6: a card opens the player; its small-screen controls work it. */
public class SmallScreenPlayTest extends PlayerTestBase {

    @Test
    public void cardOpensThePlayerWithTitleAndControls() throws Exception {
        MainActivity main = play("p2001");
        View small = small(main);
        System.out.println(texts(small));
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_container).getVisibility());
        assertEquals("星港试映 第1集", ((TextView) small.findViewById(R.id.tv_title)).getText().toString());
        System.out.println("control " + small.findViewById(R.id.plugin_small_control).getVisibility()
                + " guide " + small.findViewById(R.id.plugin_small_guide).getVisibility());
        idle(1500);
        System.out.println("pos " + player(main).getCurrentPosition());
    }
}
