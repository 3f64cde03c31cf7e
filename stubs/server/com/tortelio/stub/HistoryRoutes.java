package com.tortelio.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The content stand-in's view records (a signed-in user's history). The store keeps one list per record type,
 * {@code v1/user/viewrecords/record_type=<n>} (1 posts, 2 videos), newest first, read and paged by the store.
 * add_viewrecord puts the given videos (item_codes) or posts (post_ids) first, filled from the catalogue like a
 * favourite, with the viewing position, album and time the app sends; delete_viewrecord removes the given ids.
 */
final class HistoryRoutes {
    private HistoryRoutes() {
    }

    static void install(ContentServer server) {
        ContentServer.Store store = server.store;

        server.routes.put("/v1/user/add_viewrecord", req -> {
            String type = req.param("record_type");
            boolean post = "1".equals(type);
            String ids = req.param(post ? "post_ids" : "item_codes");
            if (!post && !"2".equals(type) || ids == null || ids.isEmpty()) {
                JSONObject r = Routes.ok(null);
                r.put("code", "1");
                r.put("status_api", "failed");
                return ContentServer.Response.json(r);
            }
            String created = req.param("createtime");
            long time = created == null ? System.currentTimeMillis() : Long.parseLong(created);
            synchronized (store) {
                JSONArray items = records(store, type);
                for (String id : ids.split(",")) {
                    remove(items, post ? "postId" : "item_code", id);
                    JSONObject item = Routes.catalogueItem(store, post ? "postId" : "item_code", id);
                    if (!post) {
                        item.put("viewTime", Long.parseLong(req.params.getOrDefault("view_time", "0")));
                        if (req.param("lang") != null) item.put("lang", req.param("lang"));
                        if (req.param("aid") != null) item.put("show_id", req.param("aid"));
                    }
                    item.put("createTime", time);
                    items.add(0, item);
                }
                save(store, type, items);
            }
            return ContentServer.Response.json(success());
        });
        server.routes.put("/v1/user/delete_viewrecord", req -> {
            synchronized (store) {
                for (String type : new String[]{"1", "2"}) {
                    String ids = req.param("1".equals(type) ? "post_ids" : "item_codes");
                    if (ids == null) continue;
                    JSONArray items = records(store, type);
                    for (String id : ids.split(",")) remove(items, "1".equals(type) ? "postId" : "item_code", id);
                    save(store, type, items);
                }
            }
            return ContentServer.Response.json(success());
        });
    }

    private static String name(String type) {
        return "/v1/user/viewrecords/record_type=" + type;
    }

    private static JSONArray records(ContentServer.Store store, String type) throws java.io.IOException {
        return Routes.orEmptyList(store.read(name(type))).getJSONObject("data").getJSONArray("items");
    }

    private static void save(ContentServer.Store store, String type, JSONArray items) throws java.io.IOException {
        JSONObject list = Routes.orEmptyList(store.read(name(type)));
        list.getJSONObject("data").put("items", items);
        list.getJSONObject("data").put("total", items.size());
        store.write(name(type), list);
    }

    private static void remove(JSONArray items, String key, String id) {
        items.removeIf(o -> id.equals(((JSONObject) o).getString(key)));
    }

    private static JSONObject success() {
        JSONObject r = Routes.ok(null);
        r.put("msg", "success");
        return r;
    }
}
