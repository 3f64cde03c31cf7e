package com.tortelio.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the carrier billing server (com.unicom.iap's ServerEngine posts JSON bodies to these paths; the
 * "unicom.iap.server" property points it here). It never grants anything: no app is registered with it, so it
 * issues no key, refuses registration, and answers every business call (number, orders, products, order,
 * unsubscribe, SMS code) as not ordered. A body without appid/cpid is refused as malformed.
 */
final class BillingRoutes {
    private BillingRoutes() {
    }

    static void install(ContentServer server) {
        server.routes.put("/wo-video/register.do", req -> refuse(req, "9002", "应用未注册"));
        server.routes.put("/wo-video/video.do", req -> refuse(req, "9001", "未订购"));
    }

    private static ContentServer.Response refuse(ContentServer.Request req, String code, String info) {
        JSONObject body = null;
        try {
            body = JSON.parseObject(new String(req.body, StandardCharsets.UTF_8));
        } catch (RuntimeException ignored) {
        }
        JSONObject r = new JSONObject();
        if (body == null || body.getString("appid") == null || body.getString("cpid") == null) {
            r.put("resultcode", "1002");
            r.put("errorinfo", "参数格式有问题");
        } else {
            r.put("resultcode", code);
            r.put("errorinfo", info);
        }
        return ContentServer.Response.json(r);
    }
}
