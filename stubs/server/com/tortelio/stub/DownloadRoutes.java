package com.tortelio.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cache module's part of the content stand-in. GET /v1/cache/video_info answers a video's stream info from the
 * media files in the store: files {@code files/media/<vid>/<n>.<ext>} are the segments of the stream named by their
 * extension, files in {@code files/media/<vid>/<stream>/} those of the stream named by the folder; sizes come from
 * the files, the album info from the detail store ({@code /v1/play/detail/iid=<vid>} and its album's
 * {@code /v1/album/videos/aid=<aid>}), else the vid alone. The answer is encrypted the way the app's download engine
 * decrypts it; a vid without media gets a plain "failed" answer. Each segment's address (/v1/cache/seg) answers
 * with a redirect to its file, which the store serves (HEAD, Range). A cached video's comments are the store's
 * {@code /v1/cache/danmu/item_code=<vid>}; thumbnails are image files like any other.
 */
final class DownloadRoutes {
    /** The key that DownloadUtils.decrypt hands to AesUtils (AES/ECB/PKCS5, its bytes zero-padded to 16). */
    private static final String KEY = "YOUR_AES_KEY";
    /** The failure code for a video without media; the app reads it as "no usable stream". */
    private static final int NO_MEDIA = -101;

    private DownloadRoutes() {
    }

    static void install(ContentServer server) {
        final ContentServer.Store store = server.store;
        server.routes.put("/v1/cache/video_info", req -> videoInfo(store, req));
        server.routes.put("/v1/cache/seg", req -> {
            String path = req.param("path");
            File f = new File(new File(store.dir, "files"), path == null ? "" : path);
            if (path == null || !f.isFile()) return ContentServer.Response.status(404);
            ContentServer.Response r = ContentServer.Response.status(302);
            r.headers.put("Location", "http://" + req.host + "/" + path);
            return r;
        });
    }

    private static ContentServer.Response videoInfo(ContentServer.Store store, ContentServer.Request req) throws IOException {
        String vid = req.param("vid");
        File dir = new File(store.dir, "files/media/" + vid);
        Map<String, File[]> streams = new TreeMap<>();
        File[] inDir = vid == null || vid.contains("/") ? null : dir.listFiles();
        for (int i = 0; inDir != null && i < inDir.length; i++) {
            File f = inDir[i];
            if (f.isDirectory()) {
                File[] segs = segments(f.listFiles(), null);
                if (segs.length > 0) streams.put(f.getName(), segs);
            } else if (f.getName().matches("\\d+\\.\\w+") && !streams.containsKey(ext(f))) {
                streams.put(ext(f), segments(inDir, ext(f)));
            }
        }
        if (streams.isEmpty()) {
            JSONObject failed = new JSONObject();
            failed.put("status", "failed");
            failed.put("code", NO_MEDIA);
            return ContentServer.Response.json(failed);
        }
        JSONObject detail = store.read("/v1/play/detail/iid=" + vid);
        JSONObject d = detail == null || detail.getJSONObject("detail") == null ? new JSONObject() : detail.getJSONObject("detail");
        int aid = d.getIntValue("aid");
        JSONObject album = aid > 0 ? store.read("/v1/album/videos/aid=" + aid) : null;
        double duration = d.getDoubleValue("duration");

        JSONObject results = new JSONObject();
        for (Map.Entry<String, File[]> s : streams.entrySet()) {
            long total = 0;
            for (File f : s.getValue()) total += f.length();
            JSONArray segs = new JSONArray();
            for (int i = 0; i < s.getValue().length; i++) {
                File f = s.getValue()[i];
                String path = "media/" + vid + "/" + (f.getParentFile().equals(dir) ? "" : s.getKey() + "/") + f.getName();
                JSONObject seg = new JSONObject();
                seg.put("id", i + 1);
                seg.put("size", f.length());
                seg.put("seconds", total == 0 ? 0 : Math.round(duration * f.length() / total));
                seg.put("url", "http://" + req.host + "/v1/cache/seg?path=" + path);
                segs.add(seg);
            }
            JSONObject stream = new JSONObject();
            stream.put("segs", segs);
            results.put(s.getKey(), stream);
        }

        JSONObject albumInfo = new JSONObject();
        albumInfo.put("title", album != null ? album.getString("title") : d.containsKey("title") ? d.getString("title") : vid);
        albumInfo.put("total", d.containsKey("episode_total") ? d.getIntValue("episode_total")
                : album != null ? album.getIntValue("episode_total") : 0);
        albumInfo.put("cat", d.getString("cats"));
        albumInfo.put("albumid", aid > 0 ? String.valueOf(aid) : "");
        albumInfo.put("img", d.getString("img"));
        JSONArray items = album == null ? null : album.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            if (vid.equals(items.getJSONObject(i).getString("iid"))) {
                albumInfo.put("videoseq", items.getJSONObject(i).getIntValue("episode"));
                albumInfo.put("subtitle_new", items.getJSONObject(i).getString("title_new"));
            }
        }
        JSONArray langs = new JSONArray();
        JSONArray known = album == null ? null : album.getJSONArray("language_info");
        String lang = req.param("lang");
        for (int i = 0; known != null && i < known.size(); i++) {
            JSONObject l = known.getJSONObject(i);
            JSONObject a = new JSONObject();
            a.put("langcode", l.getString("langcode"));
            a.put("lang", l.getString("lang"));
            a.put("isplay", lang == null || lang.isEmpty() ? l.getBooleanValue("is_default") : lang.equals(l.getString("langcode")));
            langs.add(a);
        }

        JSONObject info = new JSONObject();
        info.put("status", "ok");
        info.put("type", "youku");
        info.put("totalseconds", duration);
        info.put("results", results);
        info.put("album_info", albumInfo);
        if (!langs.isEmpty()) info.put("audiolang", langs);
        if (d.getString("img") != null) info.put("item_img_16_9", d.getString("img"));

        ContentServer.Response r = new ContentServer.Response();
        r.type = "text/plain";
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            r.body = Base64.getEncoder().encode(aes.doFinal(info.toJSONString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        return r;
    }

    /** The files named {@code <n>.<ext>} (of that extension, or any when ext is null), in segment order. */
    private static File[] segments(File[] files, String ext) {
        TreeMap<Integer, File> byNumber = new TreeMap<>();
        for (int i = 0; files != null && i < files.length; i++) {
            File f = files[i];
            if (f.isFile() && f.getName().matches("\\d+\\.\\w+") && (ext == null || ext.equals(ext(f)))) {
                byNumber.put(Integer.parseInt(f.getName().substring(0, f.getName().indexOf('.'))), f);
            }
        }
        return byNumber.values().toArray(new File[0]);
    }

    private static String ext(File f) {
        return f.getName().substring(f.getName().indexOf('.') + 1);
    }
}
