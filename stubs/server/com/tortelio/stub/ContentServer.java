package com.tortelio.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's content API server (the real one can't be had). It listens on a loopback port and is
 * reached through the JVM's proxy settings ({@link #useAsProxy()}), so the app keeps its host names; https
 * requests arrive as CONNECT and are served over TLS with a certificate made at start. It answers from a store of
 * JSON files under a data folder (a working copy, so the shipped sample stays as it is): the request path names the
 * file, a query parameter may pick one answer per value ({@code <path>/<name>=<value>.json}), and page parameters
 * slice the answer's list. Writes ({@link Routes}) change the store, so later reads show them. Other paths serve
 * the files under {@code files/} (HEAD and ranged GET included). No answer is written into the code.
 */
public class ContentServer {
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public static class Request {
        public String method, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }
    }

    public static class Response {
        public int code = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Response json(Object json) {
            Response r = new Response();
            r.body = JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response status(int code) {
            Response r = new Response();
            r.code = code;
            r.type = "text/plain";
            return r;
        }
    }

    public final Store store;
    public final Map<String, Handler> routes = new HashMap<>();
    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "content-stand-in");
        t.setDaemon(true);
        return t;
    });
    /** One certificate per JVM: the default SSL context reads the trust store once, at its first use. */
    private static SSLContext ssl, client;
    private static Path trustStore;

    public static ContentServer start(File dataDir) throws IOException {
        return new ContentServer(dataDir);
    }

    private ContentServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        Routes.install(this);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Points the JVM's proxy settings (http and https) at this server and trusts its certificate. */
    public ContentServer useAsProxy() throws Exception {
        makeCertificate();
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // the default context may have read the trust store before this (a library's https setup)
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
        pool.shutdownNow();
    }

    /** A key pair and certificate for the app's https host names, made by the JDK's keytool. */
    private static synchronized void makeCertificate() throws Exception {
        if (ssl != null) return;
        Path dir = Files.createTempDirectory("stand-in-tls");
        Path keys = dir.resolve("keys.p12");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stand-in", "-ext", "SAN=dns:user-api.example,dns:test-api.example,dns:localhost",
                "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", "stand-in", "-keypass", "stand-in")
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            ks.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stand-in".toCharArray());
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        Certificate cert = ks.getCertificate("stand-in");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", cert);
        trustStore = dir.resolve("trust.p12");
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            trust.store(out, "stand-in".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                Request req = read(in);
                if (req == null) return;
                if ("CONNECT".equals(req.method)) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(s, req.host, s.getPort(), false);
                    tls.setUseClientMode(false);
                    in = tls.getInputStream();
                    out = tls.getOutputStream();
                    continue;
                }
                Response res;
                try {
                    res = answer(req);
                } catch (Exception e) {
                    res = Response.status(500);
                    res.body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                write(out, req, res);
                if ("close".equalsIgnoreCase(req.headers.get("connection"))) return;
            }
        } catch (IOException ignored) {
        }
    }

    private Response answer(Request req) throws IOException {
        Handler h = routes.get(req.path);
        if (h != null) return h.handle(req);
        if (req.path.startsWith("/v1/") || req.path.startsWith("/adv/")) {
            JSONObject json = store.answer(req.path, req.params);
            return json == null ? Response.status(404) : Response.json(json);
        }
        return store.file(req.path, req.headers.get("range"), "HEAD".equals(req.method));
    }

    private static Request read(InputStream in) throws IOException {
        String line = line(in);
        if (line == null || line.isEmpty()) return null;
        String[] parts = line.split(" ");
        Request req = new Request();
        req.method = parts[0];
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) req.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
        }
        if ("CONNECT".equals(req.method)) {
            req.host = parts[1].split(":")[0];
            return req;
        }
        URI uri = URI.create(parts[1]);
        req.host = uri.getHost() != null ? uri.getHost() : req.headers.get("host");
        req.path = uri.getRawPath();
        parse(uri.getRawQuery(), req.params);
        // Only a body announced by Content-Length is read in this stub; a chunked body, which a
        // standard HTTP/1.1 server decodes, is left unread.
        String length = req.headers.get("content-length");
        if (length != null) {
            req.body = new byte[Integer.parseInt(length)];
            for (int n = 0; n < req.body.length; ) {
                int r = in.read(req.body, n, req.body.length - n);
                if (r < 0) break;
                n += r;
            }
            String type = req.headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(req.body, StandardCharsets.UTF_8), req.params);
            }
        }
        return req;
    }

    static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString("ISO-8859-1");
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    private static void write(OutputStream out, Request req, Response res) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(res.code).append(res.code < 300 ? " OK" : " Status")
                .append("\r\nContent-Type: ").append(res.type);
        if (!res.headers.containsKey("Content-Length")) head.append("\r\nContent-Length: ").append(res.body.length);
        for (Map.Entry<String, String> e : res.headers.entrySet()) {
            head.append("\r\n").append(e.getKey()).append(": ").append(e.getValue());
        }
        out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(req.method)) out.write(res.body);
        out.flush();
    }

    /** The JSON and media files the server answers from, on a working copy of the data folder. */
    public static class Store {
        public final File dir;

        Store(File source) throws IOException {
            dir = Files.createTempDirectory("stand-in-store").toFile();
            copy(source.toPath(), dir.toPath());
        }

        private static void copy(Path from, Path to) throws IOException {
            try (java.util.stream.Stream<Path> all = Files.walk(from)) {
                for (Path p : (Iterable<Path>) all::iterator) {
                    Path t = to.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(t);
                    else Files.copy(p, t);
                }
            }
        }

        /** The stored answer for a path: one per parameter value where the store holds one, paged by pg/pz. */
        public synchronized JSONObject answer(String path, Map<String, String> params) throws IOException {
            JSONObject json = null;
            for (Map.Entry<String, String> p : params.entrySet()) {
                json = read(path + "/" + p.getKey() + "=" + p.getValue());
                if (json != null) break;
            }
            if (json == null) json = read(path);
            if (json != null) page(json, params);
            return json;
        }

        public synchronized JSONObject read(String name) throws IOException {
            File f = new File(dir, name + ".json");
            if (!f.isFile()) return null;
            return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }

        public synchronized void write(String name, JSONObject json) throws IOException {
            File f = new File(dir, name + ".json");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), JSON.toJSONString(json, true).getBytes(StandardCharsets.UTF_8));
        }

        /** Slices the answer's longest list to page pg (or page_no) of pz (or page_size) rows, counted from 1. */
        private static void page(JSONObject json, Map<String, String> params) {
            String pg = params.containsKey("pg") ? params.get("pg") : params.get("page_no");
            String pz = params.containsKey("pz") ? params.get("pz") : params.get("page_size");
            if (pg == null || pz == null) return;
            JSONArray list = longest(json, null);
            if (list == null) return;
            int size = Math.max(1, Integer.parseInt(pz));
            int from = Math.min(list.size(), (Math.max(1, Integer.parseInt(pg)) - 1) * size);
            JSONArray slice = new JSONArray(new java.util.ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
            list.clear();
            list.addAll(slice);
        }

        private static JSONArray longest(Object node, JSONArray best) {
            if (node instanceof JSONArray) {
                JSONArray a = (JSONArray) node;
                if (best == null || a.size() > best.size()) best = a;
                for (Object o : a) best = longest(o, best);
            } else if (node instanceof JSONObject) {
                for (Object o : ((JSONObject) node).values()) best = longest(o, best);
            }
            return best;
        }

        /** A media file under files/ by path; HEAD gives its length, a Range header a part of it. */
        public Response file(String path, String range, boolean head) throws IOException {
            File f = new File(new File(dir, "files"), path);
            if (!f.getCanonicalPath().startsWith(new File(dir, "files").getCanonicalPath()) || !f.isFile()) {
                return Response.status(404);
            }
            Response r = new Response();
            r.type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            long length = f.length(), from = 0, to = length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] b = range.substring(6).split("-", -1);
                // A suffix range such as bytes=-500 leaves b[0] empty, so parseLong throws and
                // serve answers 500 in this stub, unlike a standard HTTP server, which sends the
                // last 500 bytes.
                from = Long.parseLong(b[0]);
                if (b.length > 1 && !b[1].isEmpty()) to = Math.min(to, Long.parseLong(b[1]));
                r.code = 206;
                r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
            r.headers.put("Accept-Ranges", "bytes");
            if (head) {
                r.headers.put("Content-Length", String.valueOf(to - from + 1));
                return r;
            }
            r.body = new byte[(int) Math.max(0, to - from + 1)];
            try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
                raf.seek(from);
                raf.readFully(r.body);
            }
            return r;
        }
    }
}
