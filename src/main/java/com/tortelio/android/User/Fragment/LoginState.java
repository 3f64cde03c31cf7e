package com.tortelio.android.User.Fragment;

/**
 * EventBus event posted when the signed-in user or the user's data changes; each flag names what
 * happened.
 */
public class LoginState {
    /** signed in (password, QQ, Weibo, SMS) */
    public boolean bLoginSuccess;
    /** name, picture or other user data edited */
    public boolean infoChanged;
    /** signed in by SMS code or by registration (password step done) */
    public boolean smsOrRegisterLogin;
    /** registration finished without setting a password */
    public boolean skipPassword;
    /** the user picture should be shown again */
    public boolean refreshIcon;
    /** message counts may have changed */
    public boolean smsRefresh;

    public LoginState() {
    }
}
