// Stand-in for the Youku player SDK's com.youku.player.service.NetService (not served by any registry):
// a marker interface for classes that make requests; it has no members.
package com.youku.player.service;

public interface NetService {
}
