// Stand-in for the Youku player SDK's com.youku.player.apiservice.IUserInfo (not served by any registry):
// the hook through which the player asks the app about the signed-in user.
package com.youku.player.apiservice;

public interface IUserInfo {

    boolean isLogin();

    String getUserAgent();

    String getCookie();

    String getUserID();

    String getNumUserID();

    boolean isVip();
}
