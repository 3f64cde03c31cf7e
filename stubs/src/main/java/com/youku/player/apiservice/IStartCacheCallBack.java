// Stand-in for the Youku player SDK's com.youku.player.apiservice.IStartCacheCallBack (not served by any registry):
// the answer hook of a cache request; the app only names the type.
package com.youku.player.apiservice;

public interface IStartCacheCallBack {
}
