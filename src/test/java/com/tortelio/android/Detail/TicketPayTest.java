/*
 * Covers pay video v1005, which stops on the small player's buy end page instead of playing.
 * Signed in, the page counts tickets from the server's mytickets record. useTicket opens the
 * ticket dialog and waits until its captcha image has loaded; confirm types a code and taps
 * confirm. captcha reads the issued code from the store's /captchas record, so a test can enter
 * the right code or a wrong one built from it. Results are checked on the server's ticket record
 * afterwards.
 */
package com.tortelio.android.Detail;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A pay video stops on the pay page; a ticket with the right captcha pays for it, nothing else does.
 * Native graphics, so that the dialog decodes the captcha image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketPayTest extends DetailTestBase {

    @Test
    public void aTicketWithTheCaptchaPaysAndTheVideoPlays() throws Exception {
        signIn();
        MainActivity main = openPay();
        assertEquals("你目前剩余2张观影券，使用即可继续观看(使用有效期48小时)", text(main, R.id.pay_tips));
        Dialog dialog = useTicket(main);
        // The dialog arrives with the ticket code TK10001 already filled in.
        assertEquals("TK10001", ((TextView) dialog.findViewById(R.id.et_buyfilm_tickets_input_code)).getText().toString());
        confirm(dialog, captcha());
        playsNow(main, "v1005");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // Paying costs one ticket on the server, and TK10001 disappears from the list.
        assertEquals("1", tickets().getString("total"));
        assertFalse(tickets().toJSONString().contains("TK10001"));
    }

    @Test
    public void aWrongCaptchaIsRefused() throws Exception {
        signIn();
        MainActivity main = openPay();
        // Prefixing "x" guarantees the entered code differs from the issued one.
        confirm(useTicket(main), "x" + captcha());
        waitFor("refusal", () -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused purchase leaves the server's ticket count unchanged.
        assertEquals("2", tickets().getString("total"));
        assertFalse(player(main).isPlaying());
    }

    @Test
    public void withoutATicketThereIsNothingToUse() throws Exception {
        signIn();
        JSONObject none = tickets();
        // Empties the server's ticket record before opening, so the pay page reads a count of 0
        // and no tickets.
        none.put("total", "0");
        none.getJSONArray("results").clear();
        server.store.write("/v1/user/get/list/mytickets", none);
        MainActivity main = openPay();
        assertEquals("你目前剩余0张观影券，暂时无法观看", text(main, R.id.pay_tips));
        // With nothing to use, the buy button is hidden.
        assertEquals(View.GONE, small(main).findViewById(R.id.plugin_small_buy_end).findViewById(R.id.buy_video).getVisibility());
    }

    @Test
    public void signedOutThePayPageAsksForLogin() throws Exception {
        MainActivity main = openPay();
        assertEquals("本视频为付费视频，观看需登录", text(main, R.id.pay_tips));
        // Signed out, the same buy button leads to the login page.
        tap(small(main).findViewById(R.id.plugin_small_buy_end).findViewById(R.id.buy_video));
        waitFor("login page", () -> page(main, LoginFragment.class) != null);
    }

    private MainActivity openPay() throws InterruptedException {
        final MainActivity main = start(MainActivity.class, null);
        TorteLioApi.playVideo(main, "v1005", null, null, -1, false);
        // small(main) may still be null right after the call. isShown also requires every ancestor
        // to be visible.
        waitFor("pay page", () -> small(main) != null
                && small(main).findViewById(R.id.plugin_small_buy_end).isShown());
        assertFalse(player(main).isPlaying());
        return main;
    }

    private static Dialog useTicket(MainActivity main) throws Exception {
        tapText(small(main), "立即使用");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SimpleDraweeView image = (SimpleDraweeView) dialog.findViewById(R.id.iv_buyfilm_tickets_input_captcha);
        // Waits until the drawee hierarchy holds the decoded image, so the captcha has been
        // requested before captcha() reads it.
        waitFor("captcha shown", () -> image.getHierarchy().hasImage());
        return dialog;
    }

    private static void confirm(Dialog dialog, String code) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.et_buyfilm_tickets_input_captcha)).setText(code);
        tap(dialog.findViewById(R.id.tv_buyfilm_tickets_confirm));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) small(main).findViewById(R.id.plugin_small_buy_end).findViewById(id)).getText().toString();
    }

    /** The code of the captcha the stand-in issued (what its image shows). */
    private static String captcha() throws IOException {
        JSONObject issued = server.store.read("/captchas");
        // Returns the first value in the record, so it relies on the one captcha issued by the
        // dialog opened in the test.
        return (String) issued.values().iterator().next();
    }

    private static JSONObject tickets() throws IOException {
        return server.store.read("/v1/user/get/list/mytickets");
    }
}
