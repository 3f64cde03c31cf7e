package com.tortelio.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.UUID;

/**
 * The content stand-in's sign-in part: a plain account store, not the real user service. The store's
 * {@code accounts.json} holds the accounts (mobile, password, uid, nickname, userpic, gender, birth, vip_member,
 * openid, tags, sign_day, sign_total), the SMS codes issued per number ({@code sms}) and the current user
 * ({@code current}). The server can't tell who asks except at sign-in, so the last successful sign-in or
 * registration is the current user; password setting, day sign and the user's tags act on that user. A wrong
 * password or code is refused with status 200 and the error code that the app's result class reads.
 */
final class UserRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static void install(ContentServer server) {
        ContentServer.Store store = server.store;

        server.routes.put("/v1/user/login", req -> {
            synchronized (store) {
                JSONObject db = accounts(store);
                JSONObject account = find(db, "mobile", req.param("loginname"));
                if (account == null || isEmpty(req.param("passwd"))
                        || !req.param("passwd").equals(account.getString("password"))) {
                    return answer("code", account == null ? 1 : 2, account == null ? "账号不存在" : "密码错误");
                }
                return signIn(store, db, account);
            }
        });
        server.routes.put("/v1/user/send_sms_msg", req -> {
            synchronized (store) {
                JSONObject db = accounts(store);
                String mobile = req.param("mobile");
                boolean registered = find(db, "mobile", mobile) != null;
                if (!isMobile(mobile)) {
                    return answer("code", 100, "手机号输入错误");
                }
                // clazz 0 asks for a registration code, any other for a sign-in code
                if ("0".equals(req.param("clazz")) == registered) {
                    return registered ? answer("code", 1, "该号码已注册") : answer("code", 2, "该号码未注册");
                }
                db.getJSONObject("sms").put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
                store.write("/accounts", db);
                return ContentServer.Response.json(result("code", 0, "验证码已发送").fluentPut("data", true));
            }
        });
        server.routes.put("/v1/user/sms_login", req -> {
            synchronized (store) {
                JSONObject db = accounts(store);
                JSONObject account = find(db, "mobile", req.param("mobile"));
                if (account == null || !takeCode(db, req.param("mobile"), req.param("code"))) {
                    return answer("code", 3, "验证码错误");
                }
                return signIn(store, db, account);
            }
        });
        server.routes.put("/v1/user/mobile_register", req -> {
            synchronized (store) {
                JSONObject db = accounts(store);
                String mobile = req.param("mobile");
                if ("0".equals(req.param("reg_type"))) {
                    JSONObject current = find(db, "uid", db.getString("current"));
                    if (current == null || mobile == null || !mobile.equals(current.getString("mobile"))) {
                        return answer("code", 4, "请先登录");
                    }
                    if (isEmpty(req.param("password"))) {
                        return answer("code", 5, "密码不能为空");
                    }
                    current.put("password", req.param("password"));
                    store.write("/accounts", db);
                    return answer("code", 0, "密码设置成功");
                }
                if (!isMobile(mobile)) {
                    return answer("code", 100, "手机号输入错误");
                }
                if (find(db, "mobile", mobile) != null) {
                    return answer("code", 1, "该号码已注册");
                }
                if (!takeCode(db, mobile, req.param("code"))) {
                    return answer("code", 3, "验证码错误");
                }
                JSONObject account = newAccount(db, "用户" + mobile.substring(7));
                account.put("mobile", mobile);
                account.put("password", "");
                db.put("current", account.getString("uid"));
                store.write("/accounts", db);
                JSONObject data = new JSONObject();
                data.put("userId", account.getString("uid"));
                data.put("yktk", UUID.randomUUID().toString());
                data.put("is_passwd_set", 0);
                JSONObject r = result("code", 0, "注册成功");
                r.put("data", data);
                r.put("user", user(account));
                return ContentServer.Response.json(r);
            }
        });
        server.routes.put("/v1/user/openid_auth", req -> {
            synchronized (store) {
                JSONObject db = accounts(store);
                if (isEmpty(req.param("openid")) || isEmpty(req.param("access_token"))) {
                    return answer("status", 1, "授权失败");
                }
                String openid = req.param("clazz") + ":" + req.param("openid");
                JSONObject account = find(db, "openid", openid);
                if (account == null) {
                    account = newAccount(db, ("1".equals(req.param("clazz")) ? "微博用户" : "QQ用户")
                            + openid.substring(Math.max(0, openid.length() - 4)));
                    account.put("openid", openid);
                }
                db.put("current", account.getString("uid"));
                store.write("/accounts", db);
                JSONObject r = result("status", 0, "登录成功");
                r.put("tudouId", account.getString("uid"));
                r.put("token", UUID.randomUUID().toString());
                JSONObject user = user(account);
                user.put("gender", isEmpty(account.getString("gender")) ? 0 : account.getIntValue("gender"));
                r.put("user", user);
                return ContentServer.Response.json(r);
            }
        });
        server.routes.put("/v1/user/login_check", req -> {
            JSONObject r = new JSONObject();
            r.put("is_login", current(accounts(store)) != null);
            return ContentServer.Response.json(r);
        });
        server.routes.put("/v1/user/check/sign", req -> {
            JSONObject account = current(accounts(store));
            if (account == null) {
                return ContentServer.Response.json(inResult(1, "请先登录", null));
            }
            JSONObject data = new JSONObject();
            data.put("isCheckIn", LocalDate.now().toString().equals(account.getString("sign_day")));
            return ContentServer.Response.json(inResult(0, null, data));
        });
        server.routes.put("/v1/user/sign", req -> {
            synchronized (store) {
                JSONObject db = accounts(store);
                JSONObject account = current(db);
                if (account == null) {
                    return ContentServer.Response.json(inResult(1, "请先登录", null));
                }
                String today = LocalDate.now().toString();
                if (today.equals(account.getString("sign_day"))) {
                    return ContentServer.Response.json(inResult(2, "今天已经签到过了", null));
                }
                account.put("sign_day", today);
                account.put("sign_total", account.getIntValue("sign_total") + 1);
                store.write("/accounts", db);
                JSONObject r = inResult(0, null, null);
                r.getJSONObject("result").put("desc", "签到成功，累计签到" + account.getIntValue("sign_total") + "天");
                return ContentServer.Response.json(r);
            }
        });
        server.routes.put("/v1/calendar_infor", req -> {
            JSONObject json = store.read("/v1/calendar_infor");
            if (json == null) {
                return ContentServer.Response.status(404);
            }
            json.put("today", LocalDate.now().toString());
            return ContentServer.Response.json(json);
        });
        server.routes.put("/v1/user/get_tags", req -> {
            JSONObject account = current(accounts(store));
            JSONArray tags = account == null ? null : account.getJSONArray("tags");
            return ContentServer.Response.json(inResult(0, null, tags == null ? new JSONArray() : tags));
        });
        server.routes.put("/v1/update/post_video/share_count", req -> {
            synchronized (store) {
                String key = req.param("item_code") != null ? req.param("item_code") : req.param("post_id");
                if (isEmpty(key)) {
                    return answer("code", 1, "缺少item_code");
                }
                JSONObject counts = store.read("/share_counts");
                if (counts == null) {
                    counts = new JSONObject();
                }
                counts.put(key, counts.getIntValue(key) + 1);
                store.write("/share_counts", counts);
                return answer("code", 0, "分享次数" + counts.getIntValue(key));
            }
        });
    }

    /** The account store; an empty one when the data folder has none. */
    private static JSONObject accounts(ContentServer.Store store) throws IOException {
        JSONObject db = store.read("/accounts");
        if (db == null) {
            db = new JSONObject();
        }
        if (db.getJSONArray("accounts") == null) {
            db.put("accounts", new JSONArray());
        }
        if (db.getJSONObject("sms") == null) {
            db.put("sms", new JSONObject());
        }
        return db;
    }

    private static JSONObject find(JSONObject db, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : db.getJSONArray("accounts")) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject current(JSONObject db) {
        return find(db, "uid", db.getString("current"));
    }

    /** True when the code is the one issued to this number; an issued code is used once. */
    private static boolean takeCode(JSONObject db, String mobile, String code) {
        if (mobile == null || isEmpty(code) || !code.equals(db.getJSONObject("sms").getString(mobile))) {
            return false;
        }
        db.getJSONObject("sms").remove(mobile);
        return true;
    }

    /** A new account with the next free uid, added to the store's list. */
    private static JSONObject newAccount(JSONObject db, String nickname) {
        long uid = 100000;
        for (Object o : db.getJSONArray("accounts")) {
            uid = Math.max(uid, ((JSONObject) o).getLongValue("uid"));
        }
        JSONObject account = new JSONObject();
        account.put("uid", String.valueOf(uid + 1));
        account.put("nickname", nickname);
        account.put("userpic", "");
        account.put("gender", "");
        account.put("birth", "");
        account.put("vip_member", false);
        db.getJSONArray("accounts").add(account);
        return account;
    }

    /** The answer of a password or SMS sign-in: the account becomes the current user. */
    private static ContentServer.Response signIn(ContentServer.Store store, JSONObject db, JSONObject account)
            throws IOException {
        db.put("current", account.getString("uid"));
        store.write("/accounts", db);
        JSONObject data = new JSONObject();
        data.put("uid", account.getString("uid"));
        data.put("mobile", account.getString("mobile"));
        data.put("nickname", account.getString("nickname"));
        data.put("yktk", UUID.randomUUID().toString());
        data.put("is_passwd_set", isEmpty(account.getString("password")) ? 0 : 1);
        JSONObject r = result("code", 0, "登录成功");
        r.put("data", data);
        r.put("user", user(account));
        return ContentServer.Response.json(r);
    }

    private static JSONObject user(JSONObject account) {
        JSONObject user = new JSONObject();
        for (String key : new String[]{"nickname", "userpic", "gender", "birth", "vip_member"}) {
            user.put(key, account.get(key));
        }
        return user;
    }

    private static JSONObject result(String codeName, int code, String msg) {
        JSONObject r = new JSONObject();
        r.put("status_api", "success");
        r.put(codeName, code);
        if (msg != null) {
            r.put("msg", msg);
            r.put("desc", msg);
        }
        return r;
    }

    private static ContentServer.Response answer(String codeName, int code, String msg) {
        return ContentServer.Response.json(result(codeName, code, msg));
    }

    /** An answer whose outcome sits in "result" (check/sign, sign, get_tags): code 0, result.code 0 or the refusal. */
    private static JSONObject inResult(int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        if (msg != null) {
            result.put("msg", msg);
        }
        if (data != null) {
            result.put("data", data);
        }
        JSONObject r = result("code", 0, null);
        r.put("result", result);
        return r;
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
