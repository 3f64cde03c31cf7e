package com.tortelio.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The content stand-in's writes: each applies the request to the store so that later reads show it.
 * Reads that need no more than a stored answer go through {@link ContentServer.Store#answer}.
 */
final class Routes {
    private Routes() {
    }

    static void install(ContentServer server) {
        ContentServer.Store store = server.store;

        // favourites: favor_operate add/del changes get/favor_list (one list per favor_type); favor_status reads it
        server.routes.put("/v1/user/favor_operate", req -> {
            String type = req.param("favor_type");
            String ids = "1".equals(type) ? req.param("post_ids") : req.param("item_codes");
            String key = "1".equals(type) ? "postId" : "item_code";
            String name = "/v1/user/get/favor_list/favor_type=" + type;
            JSONObject list = orEmptyList(store.read(name));
            JSONArray items = list.getJSONObject("data").getJSONArray("items");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                items.removeIf(o -> id.equals(((JSONObject) o).getString(key)));
                if ("add".equals(req.param("op"))) items.add(0, catalogueItem(store, key, id));
            }
            list.getJSONObject("data").put("total", String.valueOf(items.size()));
            store.write(name, list);
            return ContentServer.Response.json(ok(null));
        });
        server.routes.put("/v1/check/user/favor_status", req -> {
            boolean post = req.param("post_id") != null;
            String id = post ? req.param("post_id") : req.param("item_code");
            JSONObject list = orEmptyList(store.read("/v1/user/get/favor_list/favor_type=" + (post ? "1" : "2")));
            boolean found = false;
            for (Object o : list.getJSONObject("data").getJSONArray("items")) {
                found |= id != null && id.equals(((JSONObject) o).getString(post ? "postId" : "item_code"));
            }
            JSONObject data = new JSONObject();
            data.put("isCollect", found);
            return ContentServer.Response.json(ok(data));
        });
        BillingRoutes.install(server);
        UserRoutes.install(server);
        HistoryRoutes.install(server);
        DownloadRoutes.install(server);
        BrowseRoutes.install(server);
        DetailRoutes.install(server);
    }

    /** The catalogue's entry for a video or post (items/<id>.json), or one that carries only its id. */
    static JSONObject catalogueItem(ContentServer.Store store, String key, String id) throws IOException {
        JSONObject item = store.read("/items/" + id);
        if (item == null) item = new JSONObject();
        item.put(key, id);
        return item;
    }

    static JSONObject orEmptyList(JSONObject list) {
        if (list == null) list = ok(new JSONObject());
        if (list.getJSONObject("data") == null) list.put("data", new JSONObject());
        if (list.getJSONObject("data").getJSONArray("items") == null) list.getJSONObject("data").put("items", new JSONArray());
        return list;
    }

    static JSONObject ok(Object data) {
        JSONObject r = new JSONObject();
        r.put("code", "0");
        r.put("status_api", "success");
        if (data != null) r.put("data", data);
        return r;
    }
}
