/*
 * One-field reply telling whether the user is logged in; is_login is false until set.
 */
package com.tortelio.android.User.netBeans;

public class LoginCheckResult {
    public boolean is_login ;
}
