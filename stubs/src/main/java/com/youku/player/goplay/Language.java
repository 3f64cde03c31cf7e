// Stand-in for the Youku player SDK's com.youku.player.goplay.Language (not served by any registry):
// plain working behaviour, one audio language a video is offered in.
package com.youku.player.goplay;

public class Language {

    public String lang;

    public String langCode;

    public boolean isDisplay;
}
