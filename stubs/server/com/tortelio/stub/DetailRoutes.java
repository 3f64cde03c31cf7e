package com.tortelio.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The content stand-in's detail-page part. A video's detail is {@code /v1/play/detail/iid=<id>} (an album request
 * answers with the album's first episode); a pay video stays paid until a ticket has been used for its show
 * ({@code paid_shows}). A video's comments are {@code comments/<id>.json} (newest first, each with its full reply
 * list): the comment list, the hot comments (the three most supported), the replies and the counters of the stats
 * answer are computed from it, and comment writes change it. Writes act for the current user of the account store
 * ({@link UserRoutes}) and are refused without one. A captcha's code is kept in {@code captchas} until it is used,
 * and its image ({@code /detail/captcha.png?codeid=}) is drawn from it: the four digits as seven-segment figures;
 * {@code user/pay/ticket} takes a ticket of {@code mytickets} only with the right code and uses it up.
 */
final class DetailRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private DetailRoutes() {
    }

    static void install(ContentServer server) {
        ContentServer.Store store = server.store;

        server.routes.put("/v1/play/detail", req -> {
            JSONObject json = detail(store, req.param("iid"), req.param("aid"));
            if (json == null) {
                json = new JSONObject();
                json.put("status", "failed");
                return ContentServer.Response.json(json);
            }
            JSONObject d = json.getJSONObject("detail");
            JSONObject paid = store.read("/paid_shows");
            if (d.getIntValue("needMoney") != 0 && paid != null && paid.containsKey(d.getString("aid"))) {
                d.put("needMoney", 0);
            }
            return ContentServer.Response.json(json);
        });
        server.routes.put("/v1/get/post_video/stats", req -> {
            String id = req.param("item_code");
            JSONObject json = detail(store, id, null);
            if (json == null) {
                return ContentServer.Response.json(code(1, "no such video"));
            }
            JSONObject d = json.getJSONObject("detail");
            JSONObject data = new JSONObject();
            data.put("collectCount", d.getIntValue("total_fav") + (favourite(store, id) ? 1 : 0));
            JSONObject shares = store.read("/share_counts");
            data.put("shareCount", d.getIntValue("total_share") + (shares == null ? 0 : shares.getIntValue(id)));
            data.put("commentCount", comments(store, id).size());
            data.put("viewCount", d.getIntValue("user_play_times"));
            JSONObject r = code(0, null);
            r.put("data", data);
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/item_comments", req -> {
            String current = currentUid(store);
            JSONArray all = comments(store, req.param("obj_id"));
            JSONArray last = new JSONArray();
            int size = parse(req.param("page_size"), 10);
            boolean started = "0".equals(req.param("start_id")) || req.param("start_id") == null;
            for (Object o : all) {
                JSONObject c = (JSONObject) o;
                if (started && last.size() < size) last.add(shown(c, current));
                if (!started && c.getString("id").equals(req.param("start_id"))) started = true;
            }
            JSONArray hot = new JSONArray();
            if ("0".equals(req.param("start_id")) || req.param("start_id") == null) {
                List<Object> bySupport = new ArrayList<>(all);
                bySupport.removeIf(o -> ((JSONObject) o).getIntValue("support") <= 0);
                bySupport.sort((a, b) -> ((JSONObject) b).getIntValue("support") - ((JSONObject) a).getIntValue("support"));
                for (Object o : bySupport.subList(0, Math.min(3, bySupport.size()))) hot.add(shown((JSONObject) o, current));
            }
            JSONObject data = new JSONObject();
            data.put("total", all.size());
            data.put("endId", all.isEmpty() ? 0 : all.getJSONObject(all.size() - 1).getIntValue("id"));
            data.put("hotcomments", hot);
            data.put("lastcomments", last);
            JSONObject r = code(0, null);
            r.put("data", data);
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/comment/getCommentReply", req -> {
            Found f = find(store, req.param("comment_id"));
            JSONArray replies = f == null ? new JSONArray() : f.comment.getJSONArray("subReply");
            int pg = Math.max(1, parse(req.param("pg"), 1)), pz = Math.max(1, parse(req.param("pz"), 20));
            int from = Math.min(replies.size(), (pg - 1) * pz);
            JSONObject data = new JSONObject();
            data.put("reply", new JSONArray(replies.subList(from, Math.min(replies.size(), from + pz))));
            data.put("total", replies.size());
            data.put("pageNum", pg);
            data.put("pageSize", pz);
            JSONObject r = code(f == null ? 1 : 0, f == null ? "no such comment" : "success");
            r.put("data", data);
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/add/comment", req -> {
            synchronized (store) {
                JSONObject user = currentUser(store);
                String text = req.param("context");
                if (user == null) return ContentServer.Response.json(code(1, "请先登录"));
                if (text == null || text.trim().isEmpty() || text.length() > 140) {
                    return ContentServer.Response.json(code(2, "评论内容为空或超过140字"));
                }
                String vid = req.param("item_id");
                JSONObject c = by(user, nextId(store), text);
                c.put("support", 0);
                c.put("subReply", new JSONArray());
                JSONObject file = commentFile(store, vid);
                file.getJSONArray("comments").add(0, c);
                store.write("/comments/" + vid, file);
                JSONObject r = code(0, null);
                r.put("data", c);
                return ContentServer.Response.json(r);
            }
        });
        server.routes.put("/v1/reply/comment", req -> {
            synchronized (store) {
                JSONObject user = currentUser(store);
                String text = req.param("context");
                Found f = find(store, req.param("comment_id"));
                if (user == null) return ContentServer.Response.json(code(1, "请先登录"));
                if (f == null) return ContentServer.Response.json(code(3, "评论不存在"));
                if (text == null || text.trim().isEmpty() || text.length() > 140) {
                    return ContentServer.Response.json(code(2, "评论内容为空或超过140字"));
                }
                JSONArray replies = f.comment.getJSONArray("subReply");
                JSONObject reply = by(user, nextId(store), text);
                reply.put("index", replies.size() + 1);
                reply.put("parentId", f.comment.getIntValue("id"));
                reply.put("mentionId", user.getIntValue("uid"));
                reply.put("tortelio_nick_host", f.comment.getString("tortelio_nick"));
                reply.put("tortelio_pic_host", f.comment.getString("tortelio_pic"));
                replies.add(reply);
                store.write("/comments/" + f.vid, f.file);
                JSONObject r = code(0, null);
                r.put("data", reply);
                return ContentServer.Response.json(r);
            }
        });
        server.routes.put("/v1/comment/delete", req -> {
            synchronized (store) {
                String uid = currentUid(store);
                Found f = find(store, req.param("comment_id"));
                if (uid == null) return ContentServer.Response.json(code(1, "请先登录"));
                if (f == null || !uid.equals(f.comment.getString("userId"))) {
                    return ContentServer.Response.json(code(3, "不能删除该评论"));
                }
                f.file.getJSONArray("comments").remove(f.comment);
                store.write("/comments/" + f.vid, f.file);
                return ContentServer.Response.json(code(0, null));
            }
        });
        server.routes.put("/v1/comment/support_or_against", req -> {
            synchronized (store) {
                String uid = currentUid(store);
                Found f = find(store, req.param("comment_id"));
                if (uid == null) return ContentServer.Response.json(code(1, "请先登录"));
                if (f == null || !"1".equals(req.param("support"))) return ContentServer.Response.json(code(3, "评论不存在"));
                JSONArray supporters = f.comment.getJSONArray("supporters");
                if (supporters == null) f.comment.put("supporters", supporters = new JSONArray());
                if (!supporters.contains(uid)) {
                    supporters.add(uid);
                    f.comment.put("support", f.comment.getIntValue("support") + 1);
                    store.write("/comments/" + f.vid, f.file);
                }
                return ContentServer.Response.json(code(0, null));
            }
        });
        server.routes.put("/v1/captcha", req -> {
            synchronized (store) {
                JSONObject captchas = store.read("/captchas");
                if (captchas == null) captchas = new JSONObject();
                String codeid = UUID.randomUUID().toString();
                captchas.put(codeid, String.format("%04d", RANDOM.nextInt(10000)));
                store.write("/captchas", captchas);
                JSONObject r = new JSONObject();
                r.put("error", 0);
                r.put("codeid", codeid);
                r.put("captcha_img_url", "http://img.videoapp.example/detail/captcha.png?codeid=" + codeid);
                return ContentServer.Response.json(r);
            }
        });
        server.routes.put("/detail/captcha.png", req -> {
            JSONObject captchas = store.read("/captchas");
            String code = captchas == null ? null : captchas.getString(req.param("codeid"));
            if (code == null) return ContentServer.Response.status(404);
            ContentServer.Response r = new ContentServer.Response();
            r.type = "image/png";
            r.body = image(code);
            return r;
        });
        server.routes.put("/v1/user/pay/ticket", req -> {
            synchronized (store) {
                JSONObject r = new JSONObject();
                JSONObject captchas = store.read("/captchas");
                String expected = captchas == null ? null : (String) captchas.remove(req.param("vcode_id"));
                if (captchas != null) store.write("/captchas", captchas);
                JSONObject tickets = store.read("/v1/user/get/list/mytickets");
                JSONArray results = tickets == null ? new JSONArray() : tickets.getJSONArray("results");
                JSONObject ticket = null;
                for (Object o : results) {
                    if (((JSONObject) o).getString("code").equals(req.param("code"))) ticket = (JSONObject) o;
                }
                if (currentUid(store) == null) {
                    r.put("error", 1);
                    r.put("msg", "请先登录");
                } else if (expected == null || !expected.equals(req.param("vcode"))) {
                    r.put("error", 2);
                    r.put("msg", "验证码错误");
                } else if (ticket == null || req.param("show_id") == null) {
                    r.put("error", 3);
                    r.put("msg", "没有可用的观影券");
                } else {
                    results.remove(ticket);
                    tickets.put("total", String.valueOf(results.size()));
                    store.write("/v1/user/get/list/mytickets", tickets);
                    JSONObject paid = store.read("/paid_shows");
                    if (paid == null) paid = new JSONObject();
                    paid.put(req.param("show_id"), ticket.getString("code"));
                    store.write("/paid_shows", paid);
                    r.put("error", 0);
                }
                return ContentServer.Response.json(r);
            }
        });
    }

    /** Segments a to g of a seven-segment figure, in units of a 5 x 9 cell: x, y, width, height. */
    private static final int[][] SEGMENTS = {{0, 0, 5, 1}, {4, 0, 1, 5}, {4, 4, 1, 5}, {0, 8, 5, 1}, {0, 4, 1, 5},
            {0, 0, 1, 5}, {0, 4, 5, 1}};
    /** The segments lit for each digit, bit 0 for a. */
    private static final int[] DIGITS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** A PNG of a captcha's digits, dark on light, 4 px a unit. */
    private static byte[] image(String code) throws IOException {
        BufferedImage img = new BufferedImage(120, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x333333));
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < SEGMENTS.length; s++) {
                if ((DIGITS[code.charAt(i) - '0'] >> s & 1) == 0) continue;
                int[] r = SEGMENTS[s];
                g.fillRect(8 + (i * 7 + r[0]) * 4, 7 + r[1] * 4, r[2] * 4, r[3] * 4);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A video's stored detail answer, by item id or, for an album, its first episode. */
    private static JSONObject detail(ContentServer.Store store, String iid, String aid) throws IOException {
        if ((iid == null || iid.isEmpty()) && aid != null) {
            JSONObject album = store.read("/v1/album/videos/aid=" + aid);
            JSONArray items = album == null ? null : album.getJSONArray("items");
            iid = items == null || items.isEmpty() ? null : items.getJSONObject(0).getString("iid");
        }
        return iid == null || iid.isEmpty() ? null : store.read("/v1/play/detail/iid=" + iid);
    }

    private static boolean favourite(ContentServer.Store store, String id) throws IOException {
        JSONObject list = Routes.orEmptyList(store.read("/v1/user/get/favor_list/favor_type=2"));
        for (Object o : list.getJSONObject("data").getJSONArray("items")) {
            if (id.equals(((JSONObject) o).getString("item_code"))) return true;
        }
        return false;
    }

    private static JSONObject commentFile(ContentServer.Store store, String vid) throws IOException {
        JSONObject file = vid == null ? null : store.read("/comments/" + vid);
        if (file == null) file = new JSONObject();
        if (file.getJSONArray("comments") == null) file.put("comments", new JSONArray());
        return file;
    }

    private static JSONArray comments(ContentServer.Store store, String vid) throws IOException {
        return commentFile(store, vid).getJSONArray("comments");
    }

    /** A comment as the list shows it: the first three and last two replies of a longer thread, hasSupport for the current user. */
    private static JSONObject shown(JSONObject c, String uid) {
        JSONObject s = new JSONObject(new java.util.LinkedHashMap<>(c));
        JSONArray replies = c.getJSONArray("subReply");
        s.remove("supporters");
        s.put("reply", replies.size());
        if (replies.size() > 5) {
            JSONArray few = new JSONArray(new ArrayList<>(replies.subList(0, 3)));
            few.addAll(replies.subList(replies.size() - 2, replies.size()));
            s.put("subReply", few);
        }
        JSONArray supporters = c.getJSONArray("supporters");
        s.put("hasSupport", uid != null && supporters != null && supporters.contains(uid) ? 1 : 0);
        return s;
    }

    private static final class Found {
        String vid;
        JSONObject file, comment;
    }

    /** The top-level comment with this id, and the video it belongs to. */
    private static Found find(ContentServer.Store store, String id) throws IOException {
        File[] files = new File(store.dir, "comments").listFiles();
        if (id == null || files == null) return null;
        for (File f : files) {
            String vid = f.getName().replace(".json", "");
            JSONObject file = commentFile(store, vid);
            for (Object o : file.getJSONArray("comments")) {
                if (id.equals(((JSONObject) o).getString("id"))) {
                    Found found = new Found();
                    found.vid = vid;
                    found.file = file;
                    found.comment = (JSONObject) o;
                    return found;
                }
            }
        }
        return null;
    }

    /** One more than the highest comment or reply id in the store. */
    private static int nextId(ContentServer.Store store) throws IOException {
        int max = 0;
        File[] files = new File(store.dir, "comments").listFiles();
        for (File f : files == null ? new File[0] : files) {
            for (Object o : commentFile(store, f.getName().replace(".json", "")).getJSONArray("comments")) {
                max = Math.max(max, ((JSONObject) o).getIntValue("id"));
                for (Object r : ((JSONObject) o).getJSONArray("subReply")) max = Math.max(max, ((JSONObject) r).getIntValue("id"));
            }
        }
        return max + 1;
    }

    private static JSONObject by(JSONObject user, int id, String text) {
        JSONObject c = new JSONObject();
        c.put("id", id);
        c.put("userId", user.getIntValue("uid"));
        c.put("tortelio_nick", user.getString("nickname"));
        c.put("tortelio_pic", user.getString("userpic"));
        c.put("context", text);
        c.put("createTime", System.currentTimeMillis());
        return c;
    }

    private static JSONObject currentUser(ContentServer.Store store) throws IOException {
        JSONObject db = store.read("/accounts");
        if (db == null || db.getString("current") == null || db.getJSONArray("accounts") == null) return null;
        for (Object o : db.getJSONArray("accounts")) {
            if (db.getString("current").equals(((JSONObject) o).getString("uid"))) return (JSONObject) o;
        }
        return null;
    }

    private static String currentUid(ContentServer.Store store) throws IOException {
        JSONObject user = currentUser(store);
        return user == null ? null : user.getString("uid");
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JSONObject code(int code, String msg) {
        JSONObject r = new JSONObject();
        r.put("status_api", "success");
        r.put("code", code);
        if (msg != null) r.put("msg", msg);
        return r;
    }
}
