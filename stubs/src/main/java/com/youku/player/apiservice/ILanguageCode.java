// Stand-in for the Youku player SDK's com.youku.player.apiservice.ILanguageCode (not served by any registry):
// the hook through which the player asks the app for the preferred audio language.
package com.youku.player.apiservice;

public interface ILanguageCode {

    String getLanCode();
}
