/*
 * Tests sign-in, registration and the user centre by driving their fragments, then checks both the
 * app's stored preferences and the content server's account store. Each test starts signed out
 * with a fresh MainActivity; signedIn writes the sample account into both sides when a test needs
 * a signed-in user. After a screen asks for an SMS code, smsCode reads it from the store's sms
 * object, so the tests type the code the server issued. waitForTop must see the expected fragment
 * on top before any of its fields are touched.
 */
package com.tortelio.android.User;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.History.ui.HistoryFragment;
import com.tortelio.android.HomePage.fragment.MainFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.MessageManagerCenter.Fragment.MessageCenterFragment;
import com.tortelio.android.R;
import com.tortelio.android.Setting.Activity.SettingsActivity;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.CustomUI.WordWrapView;
import com.tortelio.android.User.Fragment.LoginFragment;
import com.tortelio.android.User.Fragment.PasswordSetFragment;
import com.tortelio.android.User.Fragment.PasswordUpdateFragment;
import com.tortelio.android.User.Fragment.PhoneLoginFragment;
import com.tortelio.android.User.Fragment.PhoneRegistFragment;
import com.tortelio.android.User.Fragment.UserInfoDetailFragment;
import com.tortelio.android.User.Fragment.UserInfoEditFragment;
import com.tortelio.android.User.Utils.LoginOutListenerManger;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.favourite.fragment.FavouriteFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration and the user centre, driven through their screens against the content stand-in. */
public class UserTest extends HomeTestBase {
    /** the sample store's account */
    private static final String MOBILE = "13800138000";
    /**
     * The sample account's password; the wrong password is built from it.
     */
    private static final String PASSWORD = "tortelio";

    /**
     * The activity started before each test; waitForTop reads its top page.
     */
    private MainActivity main;

    /**
     * Logs out before starting the activity, so no earlier sign-in carries over and every test
     * begins on the signed-out screens.
     */
    @Before
    public void signedOut() {
        UserUtil.getInstance().logout();
        main = start(MainActivity.class, null);
    }

    /**
     * Waits until the top page is of the given type, then returns it cast, so a test can use its
     * views at once.
     */
    private <T extends Fragment> T waitForTop(Class<T> type) throws InterruptedException {
        waitFor(type.getSimpleName() + " on top", () -> type.isInstance(topPage(main)));
        return type.cast(topPage(main));
    }

    /**
     * Asserts the view is enabled before tapping, so tapping a disabled button fails right there
     * instead of in a later wait for a result that never comes.
     */
    private static void click(View view) throws InterruptedException {
        assertTrue("enabled: " + view, view.isEnabled());
        tap(view);
    }

    /**
     * Looks the id up within the fragment's own view, not the whole activity, so the same id on
     * another open page is not picked by mistake.
     */
    private static View find(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /**
     * Sets the text, then runs the main looper's pending tasks, so anything reacting to the text
     * has acted before the next step.
     */
    private static void type(Fragment screen, int id, String text) {
        ((TextView) find(screen, id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's account store. */
    private static JSONObject accounts() {
        // The store read throws IOException; it is rethrown unchecked so callers, including wait
        // conditions, need not declare it.
        try {
            return server.store.read("/accounts");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the first account whose field key equals value, or null when none does.
     */
    private static JSONObject account(String key, String value) {
        for (Object o : accounts().getJSONArray("accounts")) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    /** Asks for an SMS code on a screen and returns the code the stand-in issued. */
    private String smsCode(Fragment screen, int button, String mobile) throws Exception {
        // Taps the button, polls the store until a code for this number appears, then returns that
        // code.
        click(find(screen, button));
        waitFor("SMS code for " + mobile, () -> accounts().getJSONObject("sms").get(mobile) != null);
        return accounts().getJSONObject("sms").getString(mobile);
    }

    /** The sample account signed in, as the stand-in and the app keep it. */
    private void signedIn() throws Exception {
        // Marks uid 100001 as current on the server and saves the same login in the app, so both
        // agree without going through a sign-in screen.
        server.store.write("/accounts", accounts().fluentPut("current", "100001"));
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
    }

    @Test
    public void passwordLoginStoresTheUserAndReturnsToThePageThatAsked() throws Exception {
        TorteLioApi.goLogin();
        LoginFragment login = waitForTop(LoginFragment.class);
        type(login, R.id.login_name, MOBILE);
        type(login, R.id.login_password, PASSWORD);
        click(find(login, R.id.login_button));
        // Sign-in completes asynchronously; after it the id, name and member id are in the
        // preferences and the main fragment is back on top.
        waitFor("sign-in", () -> UserUtil.getInstance().isLoginTag());
        assertEquals("100001", TorteLioApplication.getPreference("user_id"));
        assertEquals("影迷小林", TorteLioApplication.getPreference("tudou_lite_name"));
        assertEquals("0", TorteLioApplication.getPreference("member_id"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        waitForTop(MainFragment.class);
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        TorteLioApi.goLogin();
        LoginFragment login = waitForTop(LoginFragment.class);
        type(login, R.id.login_name, MOBILE);
        type(login, R.id.login_password, "not-" + PASSWORD);
        click(find(login, R.id.login_button));
        // The refusal comes as a toast; the user stays signed out and the login page stays on top.
        waitFor("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtil.getInstance().isLoginTag());
        assertSame(login, topPage(main));

        // Emptying the password must turn the login button off.
        type(login, R.id.login_password, "");
        waitFor("login button off", () -> !find(login, R.id.login_button).isEnabled());
    }

    @Test
    public void smsLogin() throws Exception {
        TorteLioApi.goLogin();
        click(find(waitForTop(LoginFragment.class), R.id.login_sms));
        PhoneLoginFragment sms = waitForTop(PhoneLoginFragment.class);
        type(sms, R.id.phone_login_name, MOBILE);
        type(sms, R.id.phone_login_code, smsCode(sms, R.id.phone_login_get_code, MOBILE));
        click(find(sms, R.id.phone_login_button));
        waitFor("sign-in", () -> UserUtil.getInstance().isLoginTag());
        assertEquals("100001", UserUtil.getInstance().getUserId());
        waitForTop(MainFragment.class);
    }

    @Test
    public void smsLoginOfAnAccountWithoutPasswordOpensThePasswordPage() throws Exception {
        JSONObject db = accounts();
        // Blanks the first stored account's password, so the SMS sign-in must lead on to the
        // password page.
        db.getJSONArray("accounts").getJSONObject(0).put("password", "");
        server.store.write("/accounts", db);
        TorteLioApi.goPhoneLogin();
        PhoneLoginFragment sms = waitForTop(PhoneLoginFragment.class);
        type(sms, R.id.phone_login_name, MOBILE);
        type(sms, R.id.phone_login_code, smsCode(sms, R.id.phone_login_get_code, MOBILE));
        click(find(sms, R.id.phone_login_button));
        PasswordSetFragment password = waitForTop(PasswordSetFragment.class);
        // The password page shows the number it sets the password for.
        assertEquals("手机号：" + MOBILE, ((TextView) find(password, R.id.password_mobile)).getText().toString());
    }

    @Test
    public void registerANewNumberThenSetItsPassword() throws Exception {
        // A number with no account in the sample store, so registering creates one.
        String mobile = "13900001111";
        TorteLioApi.goLogin();
        click(find(waitForTop(LoginFragment.class), R.id.login_regist));
        PhoneRegistFragment regist = waitForTop(PhoneRegistFragment.class);
        type(regist, R.id.regist_name, mobile);
        type(regist, R.id.regist_vertify, smsCode(regist, R.id.mesPass, mobile));
        ((CheckBox) find(regist, R.id.cbxAgreement)).setChecked(true);
        // The agreement box is checked first; click asserts the register button is enabled.
        click(find(regist, R.id.user_regist));

        PasswordUpdateFragment password = waitForTop(PasswordUpdateFragment.class);
        // Right after registration, before any password is set, the app's user id must already be
        // the new account's uid on the server.
        assertEquals(account("mobile", mobile).getString("uid"), UserUtil.getInstance().getUserId());
        type(password, R.id.password_new, "secret1");
        type(password, R.id.password_confirm, "secret1");
        click(find(password, R.id.password_done));
        waitForTop(MainFragment.class);
        // The server stores the password as typed.
        assertEquals("secret1", account("mobile", mobile).getString("password"));
        assertTrue(UserUtil.getInstance().isLoginTag());
    }

    @Test
    public void qqAndWeiboSignInThroughTheStandIns() throws Exception {
        TorteLioApi.goLogin();
        // Each third-party button signs in with an openid made of a prefix and the SDK class's
        // account id, "2:" for this button and "1:" for the other; the app's user id must be the
        // uid of the server account with that openid.
        click(find(waitForTop(LoginFragment.class), R.id.login_qq));
        waitFor("QQ sign-in", () -> UserUtil.getInstance().isLoginTag());
        assertEquals(account("openid", "2:" + Tencent.ACCOUNT_OPENID).getString("uid"), UserUtil.getInstance().getUserId());

        // Signs out between the two, so the second sign-in starts from the login page again.
        UserUtil.getInstance().logout();
        TorteLioApi.goLogin();
        click(find(waitForTop(LoginFragment.class), R.id.login_weibo));
        waitFor("Weibo sign-in", () -> UserUtil.getInstance().isLoginTag());
        assertEquals(account("openid", "1:" + SsoHandler.ACCOUNT_UID).getString("uid"), UserUtil.getInstance().getUserId());
        waitForTop(MainFragment.class);
    }

    @Test
    public void userCentreEntriesOpenTheirPages() throws Exception {
        signedIn();
        click(main.findViewById(R.id.user_icon_layout));
        UserInfoDetailFragment centre = waitForTop(UserInfoDetailFragment.class);
        // entries and pages are parallel arrays: the i-th entry must bring the i-th page to the
        // top.
        int[] entries = {R.id.user_info_header, R.id.user_info_history, R.id.user_info_cache, R.id.user_info_fav,
                R.id.user_info_message};
        Class<?>[] pages = {UserInfoEditFragment.class, HistoryFragment.class, CachePageFragment.class,
                FavouriteFragment.class, MessageCenterFragment.class};
        for (int i = 0; i < entries.length; i++) {
            click(find(centre, entries[i]));
            waitForTop(pages[i].asSubclass(Fragment.class));
        }
        // Settings opens as an activity, not a fragment, so the check is on the class of the next
        // started activity.
        click(find(centre, R.id.user_info_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the pages left open settle: no view asks for a layout again from each layout
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("View")) {
            assertFalse(item.msg, item.msg.contains("posting in next frame"));
        }
    }

    @Test
    public void backClosesThePageThatSignInLeadsOn() throws Exception {
        click(main.findViewById(R.id.user_icon_layout));
        UserInfoDetailFragment centre = waitForTop(UserInfoDetailFragment.class);
        // While signed out, the message entry leads to the login page; after sign-in the centre
        // returns, and a second tap must then open the message centre.
        click(find(centre, R.id.user_info_message));
        LoginFragment login = waitForTop(LoginFragment.class);
        type(login, R.id.login_name, MOBILE);
        type(login, R.id.login_password, PASSWORD);
        click(find(login, R.id.login_button));
        waitForTop(UserInfoDetailFragment.class);
        click(find(centre, R.id.user_info_message));
        waitForTop(MessageCenterFragment.class);
        // Back must close only the message centre and leave the same centre instance on top.
        pressBack(main);
        assertSame(centre, topPage(main));
    }

    @Test
    public void logOut() throws Exception {
        signedIn();
        boolean[] told = {false};
        // The listener stores the flag it is given; it must be true after logout.
        LoginOutListenerManger.getInstance().addLoginOutStateChangeListener(out -> told[0] = out);
        TorteLioApi.goUserInfoDetail();
        UserInfoDetailFragment centre = waitForTop(UserInfoDetailFragment.class);
        click(find(centre, R.id.user_info_logout));
        // These checks run right after the tap with no wait: signed out, user_id cleared, listener
        // told, toast shown.
        assertFalse(UserUtil.getInstance().isLoginTag());
        assertEquals("", TorteLioApplication.getPreference("user_id"));
        assertTrue(told[0]);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // After logout the centre's sign-in entry leads to the login page.
        click(find(centre, R.id.user_info_login));
        waitForTop(LoginFragment.class);
    }

    @Test
    public void daySignOncePerDay() throws Exception {
        signedIn();
        TorteLioApi.goUserInfoDetail();
        UserInfoDetailFragment centre = waitForTop(UserInfoDetailFragment.class);
        TextView calendar = (TextView) find(centre, R.id.user_info_calendar);
        // The expected text is today's date, two spaces and a fixed phrase, so it changes with the
        // day the test runs.
        waitFor("calendar", () -> calendar.getText().toString().equals(LocalDate.now() + "  宜追番 忌熬夜"));
        TextView sign = (TextView) find(centre, R.id.user_info_sign);
        click(sign);
        waitFor("day sign", () -> !sign.isEnabled());
        assertEquals("已签到", sign.getText().toString());
        assertEquals("签到成功，累计签到1天", ShadowToast.getTextOfLatestToast());
        // The server stores the sign day as today's date in ISO form.
        assertEquals(LocalDate.now().toString(), account("uid", "100001").getString("sign_day"));

        // Opened again, the centre must get the signed state back from the server, leaving the
        // button off with the signed text.
        TorteLioApi.goUserInfoDetail();
        TextView again = (TextView) find(waitForTop(UserInfoDetailFragment.class), R.id.user_info_sign);
        waitFor("signed state from check/sign", () -> !again.isEnabled() && "已签到".equals(again.getText().toString()));
    }

    @Test
    public void editTagsAndName() throws Exception {
        signedIn();
        TorteLioApi.goUserInfoDetail();
        UserInfoDetailFragment centre = waitForTop(UserInfoDetailFragment.class);
        click(find(centre, R.id.user_info_header));
        UserInfoEditFragment edit = waitForTop(UserInfoEditFragment.class);
        WordWrapView tags = (WordWrapView) find(edit, R.id.user_edit_tags);
        WordWrapView hot = (WordWrapView) find(edit, R.id.user_edit_hot_tags);
        // The sample store yields two user tags and four hot tags; the test waits for both to
        // load.
        waitFor("the user's and the hot tags", () -> tags.getCurLabelList().size() == 2 && hot.getChildCount() == 4);
        assertEquals(new HashSet<>(Arrays.asList("动漫", "游戏")), new HashSet<>(tags.getCurLabelList()));

        // Clicking a hot tag puts it on the tag view's add list.
        for (int i = 0; i < hot.getChildCount(); i++) {
            if ("音乐".equals(((TextView) hot.getChildAt(i)).getText().toString())) click(hot.getChildAt(i));
        }
        assertEquals(Arrays.asList("音乐"), tags.getAddList());

        type(edit, R.id.user_edit_name, "新名字");
        // The title bar's right view saves and returns to the same centre instance, which must
        // show the new name, also kept in the preferences.
        click(find(edit, R.id.title_right_other_view));
        assertSame(centre, waitForTop(UserInfoDetailFragment.class));
        assertEquals("新名字", TorteLioApplication.getPreference("tudou_lite_name"));
        assertEquals("新名字", ((TextView) find(centre, R.id.user_info_name)).getText().toString());
    }
}
