/*
 * Gives the detail page's player plugins one shared base over the SDK's PluginOverlay; it adds
 * nothing itself and only passes the context and player delegate up.
 */
package com.tortelio.android.Detail;

import android.content.Context;

import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginOverlay;

/**
 * Common base of the detail page's player plugins (small screen and full screen). The player callbacks
 * come from the SDK plugin base; subclasses override them and chain to super.
 */
public class BaseScreenPlugin extends PluginOverlay {

	public BaseScreenPlugin(Context context, MediaPlayerDelegate mediaPlayerDelegate) {
		super(context, mediaPlayerDelegate);
	}
}
