// Stand-in for the Youku player SDK's com.youku.player.apiservice.IPayCallBack (not served by any registry):
// the hook the player calls when a video needs paying for.
package com.youku.player.apiservice;

import com.youku.player.module.PayInfo;

public interface IPayCallBack {

    void needPay(String vid, PayInfo payInfo);
}
