/*
 * Tests danmaku in the full-screen player of p2001 with its controls shown, through the on/off
 * switch and the send dialog. Sent danmaku are read back from the activity's DanmakuManager via
 * getSentDanmakus, in the order they were sent. The colour and position chosen in one dialog must
 * still be checked when the next one opens. Further tests cover the server's danmaku of "星海远征"
 * appearing at their time, and the back key closing the send box and freeing the rotation.
 */
package com.tortelio.android.Detail;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.youku.player.danmaku.DanmakuManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Danmaku on and off in full screen, sending one with its colour, size and position, and the
 * server's danmaku of the video shown at their time.
 */
public class DanmakuTest extends PlayerTestBase {

    @Test
    public void theSwitchTurnsDanmakuOffAndOn() throws Exception {
        MainActivity main = fullScreenWithControls();
        View onOff = inner(main).findViewById(R.id.plugin_fullscreen_danmu_switch);
        assertEquals("弹幕开", text(inner(main), R.id.plugin_fullscreen_danmu_switch));
        tap(onOff);
        // Switching danmaku off also disables the send button; switching them back on enables it
        // again.
        assertTrue(main.getDanmakuManager().isDanmakuClosed());
        assertEquals("弹幕关", text(inner(main), R.id.plugin_fullscreen_danmu_switch));
        assertFalse(inner(main).findViewById(R.id.plugin_fullscreen_danmu_send).isEnabled());
        tap(onOff);
        assertFalse(main.getDanmakuManager().isDanmakuClosed());
        assertTrue(inner(main).findViewById(R.id.plugin_fullscreen_danmu_send).isEnabled());
    }

    @Test
    public void sendingTakesTheTextWithTheChosenLookAndKeepsColourAndPosition() throws Exception {
        MainActivity main = fullScreenWithControls();
        DanmakuManager danmaku = main.getDanmakuManager();
        Dialog dialog = openSend(main);
        // The length counter reads 40 with the default look and 20 once the big size is chosen, so
        // the allowed length follows the chosen size.
        assertEquals("40", text(dialog.getWindow().getDecorView(), R.id.text_lenght));
        // Sending with an empty box adds nothing and leaves the dialog open.
        tap(dialog.findViewById(R.id.btn_comment));
        assertTrue(danmaku.getSentDanmakus().isEmpty());
        assertTrue(dialog.isShowing());
        type(dialog, "第一条");
        assertFalse(dialog.isShowing());
        BaseDanmaku first = danmaku.getSentDanmakus().get(0);
        assertEquals("第一条", first.text.toString());
        // The default look is white (0xffffffff) at text size 24.
        assertEquals(0xffffffff, first.textColor);
        assertEquals(24f, first.textSize, 0f);

        dialog = openSend(main);
        check(dialog, R.id.detail_bilisend_dialog_textcolor_radio_red);
        check(dialog, R.id.detail_bilisend_dialog_textpos_radio_top);
        check(dialog, R.id.radio_size_da);
        assertEquals("20", text(dialog.getWindow().getDecorView(), R.id.text_lenght));
        type(dialog, "第二条");
        List<BaseDanmaku> sent = danmaku.getSentDanmakus();
        assertEquals(2, sent.size());
        // The second danmaku takes the chosen red (0xffff0000) and the big size (30).
        assertEquals(0xffff0000, sent.get(1).textColor);
        assertEquals(30f, sent.get(1).textSize, 0f);
        // The second danmaku's time is never earlier than the first one's.
        assertTrue(sent.get(1).time >= first.time);

        dialog = openSend(main);
        // A fresh dialog still has red and top checked; the size choice is not asserted to carry
        // over.
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.detail_bilisend_dialog_textcolor_radio_red)).isChecked());
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.detail_bilisend_dialog_textpos_radio_top)).isChecked());
    }

    @Test
    public void theServersDanmakuOfTheVideoShowAtTheirTime() throws Exception {
        MainActivity main = playCard("星海远征");
        fullScreen(main);
        View screen = main.getWindow().getDecorView();
        assertFalse(texts(screen).contains("舰长登场"));
        // "舰长登场" is absent at first and appears only once playback has reached 3000 ms or more.
        // "第十分钟" is still absent at that point.
        waitFor("the danmaku at 0:03", () -> texts(screen).contains("舰长登场"));
        assertTrue(player(main).getCurrentPosition() >= 3000);
        assertFalse(texts(screen).contains("第十分钟"));
    }

    @Test
    public void theBackKeyClosesTheSendBoxAndFreesTheRotation() throws Exception {
        MainActivity main = fullScreenWithControls();
        Dialog dialog = openSend(main);
        // While the send box is open the activity's orientation is locked; closing it with back
        // enables rotation again.
        assertFalse(main.isOrientationEnable());
        dialog.onBackPressed();
        // The short idle gives the dismissal time to finish before the dialog and orientation are
        // checked.
        idle(20);
        assertFalse(dialog.isShowing());
        assertTrue(main.isOrientationEnable());
    }

    private MainActivity fullScreenWithControls() throws InterruptedException {
        MainActivity main = fullScreen(play("p2001"));
        // Waits until the startup config has turned the danmaku switch on, then taps the player to
        // show the controls that hold it.
        waitFor("the danmaku switch from the startup config", () -> TorteLioApplication.danmuSwitch);
        tap(inner(main));
        assertEquals(View.VISIBLE, inner(main).findViewById(R.id.plugin_fullscreen_danmu_switch).getVisibility());
        return main;
    }

    private static Dialog openSend(MainActivity main) throws InterruptedException {
        tap(inner(main).findViewById(R.id.plugin_fullscreen_danmu_send));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void check(Dialog dialog, int id) throws InterruptedException {
        // Idles briefly before each click, so choices made one after another are handled one at a
        // time.
        idle(20);
        dialog.findViewById(id).performClick();
    }

    /**
     * Only fills the box and taps send; whether anything is sent, and whether the dialog closes,
     * is left to the app.
     */
    private static void type(Dialog dialog, String text) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(text);
        tap(dialog.findViewById(R.id.btn_comment));
    }
}
