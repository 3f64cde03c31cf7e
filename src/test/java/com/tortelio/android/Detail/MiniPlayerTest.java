/*
 * Drives MainActivity's floating mini-player through touches sent to the draggable view. The tests
 * cover shrinking with the small player's button or goMin, restoring with a tap, closing with a
 * sideways swipe, and closing with Back. Each test first waits, through PlayerTestBase.play, until
 * the given video is playing. It then checks the visibility of the surrounding views and the
 * MediaPlayerDelegate's playing and released flags. touch aims every event at the centre of
 * play_container, so a gesture lands on the window wherever it sits at that moment.
 */
package com.tortelio.android.Detail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltevel.pgc.draggablepanel.DraggableView;
import com.tortelio.android.Detail.fragment.VideoPlayFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The player shrinks to a floating window, comes back, is swiped away, and Back closes it. */
public class MiniPlayerTest extends PlayerTestBase {

    @Test
    public void goMinFloatsThePlayerAndATapOnTheWindowRestoresIt() throws Exception {
        MainActivity main = play("p2001");
        VideoPlayFragment video = main.getVideoFragment();
        // The small player's own button shrinks the window here, while the other tests call goMin
        // directly.
        tap(small(main).findViewById(R.id.iv_go_min));
        assertTrue(video.isMinimized());
        assertEquals(View.GONE, main.findViewById(R.id.layout_below).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_back).getVisibility());
        // Shrinking must not interrupt playback, and the same holds after restoring.
        assertTrue(player(main).isPlaying());
        // Runs the main looper for 100 ms, so work queued by minimizing has run before touch reads
        // the window's bounds.
        idle(100);
        // A DOWN and an UP at the same point (dx 0) form a tap, not a drag.
        touch(main, MotionEvent.ACTION_DOWN, 0);
        touch(main, MotionEvent.ACTION_UP, 0);
        assertTrue(video.isMaximized());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_below).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_back).getVisibility());
        assertTrue(player(main).isPlaying());
    }

    @Test
    public void swipingTheWindowSidewaysClosesTheVideo() throws Exception {
        MainActivity main = play("p2001");
        main.getVideoFragment().goMin();
        idle(100);
        touch(main, MotionEvent.ACTION_DOWN, 0);
        // Sends 20 MOVE events, from -20 to -400 in steps of 20 pixels, so the draggable view sees
        // a gradual leftward drag. The UP then ends at the last offset.
        for (int dx = -20; dx >= -400; dx -= 20) touch(main, MotionEvent.ACTION_MOVE, dx);
        touch(main, MotionEvent.ACTION_UP, -400);
        assertEquals(View.GONE, main.findViewById(R.id.video_container).getVisibility());
        assertFalse(player(main).isPlaying());
        // isReleased, beyond !isPlaying, shows the player was torn down rather than merely paused.
        assertTrue(player(main).isReleased);
    }

    @Test
    public void backClosesThePlayerWhetherFullSizeOrFloating() throws Exception {
        MainActivity main = play("p2001");
        // The first Back comes at full size, straight after playback starts.
        pressBack(main);
        assertEquals(View.GONE, main.findViewById(R.id.video_container).getVisibility());
        assertTrue(player(main).isReleased);
        // A second video is started in the same activity, so the floating case runs after the
        // first close.
        TorteLioApi.playVideo(main, "p2002", null, null, -1, false);
        waitFor("playing again", () -> "p2002".equals(player(main).nowVid) && player(main).isPlaying());
        main.getVideoFragment().goMin();
        assertTrue(main.getVideoFragment().isMinimized());
        pressBack(main);
        assertEquals(View.GONE, main.findViewById(R.id.video_container).getVisibility());
        assertTrue(player(main).isReleased);
    }

    /** A finger on the middle of the player's window, moved dx sideways, as the draggable view gets it. */
    private static void touch(MainActivity main, int action, int dx) {
        DraggableView drag = (DraggableView) main.findViewById(R.id.draggable_view);
        View window = main.findViewById(R.id.play_container);
        long now = SystemClock.uptimeMillis();
        // x and y are the centre of play_container's current layout bounds, with dx added to x
        // only. Down time and event time are both now, and the meta state is 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, (window.getLeft() + window.getRight()) / 2f + dx,
                (window.getTop() + window.getBottom()) / 2f, 0);
        drag.dispatchTouchEvent(e);
        // Returns the event to the pool once dispatch has finished with it.
        e.recycle();
    }
}
