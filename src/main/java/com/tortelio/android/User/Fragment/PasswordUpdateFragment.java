package com.tortelio.android.User.Fragment;

/**
 * The password step right after phone registration (PhoneRegistFragment opens it with mobile, yktk
 * and uid). It works as PasswordSetFragment; as the registration announced no sign-in yet, its
 * LoginState also carries bLoginSuccess.
 */
public class PasswordUpdateFragment extends PasswordSetFragment {

    @Override
    protected String getTitle() {
        return "设置登录密码";
    }

    @Override
    protected boolean isFirstLoginNotice() {
        return true;
    }
}
