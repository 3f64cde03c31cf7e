package com.tortelio.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The content stand-in's browse part. Search answers come from stored lists ({@code v1/search/drop}: the words,
 * {@code direct_all}: the albums, {@code ugc}: the videos) narrowed to the entries whose name or title holds the
 * keyword; the channel library ({@code v1/pianku/videos/firstTagId=<id>}) is narrowed to the videos carrying every
 * chosen tag ({@code tag_ids}) and ordered by the field the sort value names; post lists by tag come from the
 * stored posts ({@code v1/get/postid/by_tags}). Writes: a post's view count, and the messages (read marks, deletes)
 * kept in {@code v1/user/sys_msg} and {@code v1/user/received_reply}.
 */
final class BrowseRoutes {
    private BrowseRoutes() {
    }

    static void install(ContentServer server) {
        ContentServer.Store store = server.store;

        server.routes.put("/v1/search/drop", req -> {
            JSONObject r = stored(store, req.path);
            JSONArray names = matching(r.getJSONArray("results"), "name", req.param("keyword"));
            r.put("results", names);
            r.put("total", names.size());
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/search/direct_all", req -> {
            JSONObject r = stored(store, req.path);
            r.put("results", matching(r.getJSONArray("results"), "title", req.param("keyword")));
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/search/ugc", req -> {
            JSONObject r = stored(store, req.path);
            JSONObject result = r.getJSONObject("wirelessSearchResult");
            JSONArray items = matching(result.getJSONArray("items"), "title", req.param("keyword"));
            result.put("total", items.size());
            result.put("items", page(items, req.param("pg"), req.param("pz")));
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/pianku/videos", req -> {
            JSONObject r = store.read(req.path + "/firstTagId=" + req.param("firstTagId"));
            if (r == null) return ContentServer.Response.status(404);
            JSONArray items = new JSONArray();
            List<String> tags = isEmpty(req.param("tags")) ? Arrays.<String>asList()
                    : Arrays.asList(req.param("tags").split(","));
            for (Object o : r.getJSONArray("items")) {
                JSONArray own = ((JSONObject) o).getJSONArray("tag_ids");
                boolean all = true;
                for (String tag : tags) all &= own != null && own.contains(Integer.valueOf(tag.trim()));
                if (all) items.add(o);
            }
            final String sort = req.param("sort");
            if (!isEmpty(sort)) {
                items.sort((a, b) -> Double.compare(number((JSONObject) b, sort), number((JSONObject) a, sort)));
            }
            r.put("total", items.size());
            r.put("items", page(items, req.param("pg"), req.param("pz")));
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/get/postid/by_tags", req -> {
            JSONObject r = stored(store, req.path);
            JSONObject data = r.getJSONObject("result").getJSONObject("data");
            JSONArray posts = new JSONArray();
            for (Object o : data.getJSONArray("posts")) {
                String tags = ((JSONObject) o).getString("tags");
                if (tags != null && req.param("tag") != null && Arrays.asList(tags.split(",")).contains(req.param("tag"))) {
                    posts.add(o);
                }
            }
            data.put("posts", posts);
            data.put("total", posts.size());
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/update/post/view_count", req -> {
            synchronized (store) {
                String name = "/v1/post/detail/post_id=" + req.param("post_id");
                JSONObject post = store.read(name);
                if (post == null) return ContentServer.Response.json(result(1, "failed"));
                JSONObject p = post.getJSONObject("result");
                p.put("viewCount", p.getIntValue("viewCount") + Integer.parseInt(req.params.getOrDefault("count", "1")));
                store.write(name, post);
            }
            return ContentServer.Response.json(result(0, "success"));
        });
        server.routes.put("/v1/user/read_msg", req -> {
            synchronized (store) {
                JSONObject list = store.read("/v1/user/received_reply");
                for (Object o : messages(list)) {
                    if (String.valueOf(((JSONObject) o).get("notice_id")).equals(req.param("notice_id"))) {
                        ((JSONObject) o).put("read_status", 1);
                    }
                }
                if (list != null) store.write("/v1/user/received_reply", list);
            }
            return ContentServer.Response.json(result(0, "success"));
        });
        server.routes.put("/v1/user/delete_msg", req -> delete(store, "/v1/user/sys_msg", "msg_id", req.param("msg_ids")));
        server.routes.put("/v1/user/delete/reply_msg",
                req -> delete(store, "/v1/user/received_reply", "notice_id", req.param("msg_ids")));
    }

    private static ContentServer.Response delete(ContentServer.Store store, String name, String key, String ids)
            throws IOException {
        if (isEmpty(ids)) return ContentServer.Response.json(result(1, "failed"));
        List<String> gone = Arrays.asList(ids.split(","));
        synchronized (store) {
            JSONObject list = store.read(name);
            JSONArray data = messages(list);
            data.removeIf(o -> gone.contains(String.valueOf(((JSONObject) o).get(key))));
            if (list != null) {
                list.getJSONObject("result").put("total", data.size());
                store.write(name, list);
            }
        }
        return ContentServer.Response.json(result(0, "success"));
    }

    private static JSONArray messages(JSONObject list) {
        JSONArray data = list == null || list.getJSONObject("result") == null ? null
                : list.getJSONObject("result").getJSONArray("data");
        return data == null ? new JSONArray() : data;
    }

    private static JSONObject stored(ContentServer.Store store, String path) throws IOException {
        JSONObject r = store.read(path);
        if (r == null) throw new IOException("nothing stored for " + path);
        return r;
    }

    /** The entries whose field holds the keyword (none for an empty keyword). */
    private static JSONArray matching(JSONArray all, String field, String keyword) {
        JSONArray found = new JSONArray();
        if (all == null || isEmpty(keyword)) return found;
        for (Object o : all) {
            String value = ((JSONObject) o).getString(field);
            if (value != null && value.contains(keyword.trim())) found.add(o);
        }
        return found;
    }

    /** Page pg (from 1) of pz rows; the whole list without them. */
    private static JSONArray page(JSONArray list, String pg, String pz) {
        if (isEmpty(pg) || isEmpty(pz)) return list;
        int size = Math.max(1, Integer.parseInt(pz));
        int from = Math.min(list.size(), (Math.max(1, Integer.parseInt(pg)) - 1) * size);
        return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static double number(JSONObject o, String field) {
        Object v = o.get(field);
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject result(int code, String msg) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("status_api", code == 0 ? "success" : "failed");
        r.put("msg", msg);
        return r;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
