// Stand-in for the app's backend, which cannot be had: the account paths (password reset, WeChat
// sign-in and phone binding, profile, feedback, account removal) and WeChat's OAuth API (the
// setting community.wechat.server points the app at it). Replies are computed from the Store and
// from what these paths keep per server; banned accounts come from stubserver/seed-account.json.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.User;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class AccountRoutes {

    /** The shape of seed-account.json: accounts the backend has banned (sign-in answers 1031). */
    static class AccountSeed {
        List<User> banned = new ArrayList<>();
    }

    /** The feedback each server was sent, for tests: userId, contact, remark, createTime. */
    private static final Map<StubServer, List<Map<String, Object>>> FEEDBACK =
            Collections.synchronizedMap(new WeakHashMap<>());

    private AccountRoutes() {
    }

    /** What the server was sent through mp/feedback, oldest first. */
    public static List<Map<String, Object>> feedback(StubServer s) {
        synchronized (s.store) {
            return new ArrayList<>(FEEDBACK.get(s));
        }
    }

    static void install(StubServer s) {
        Store st = s.store;
        for (User u : Store.seed("seed-account.json", AccountSeed.class).banned) {
            u.banned = true;
            st.db.users.add(u);
        }
        List<Map<String, Object>> feedback = new ArrayList<>();
        FEEDBACK.put(s, feedback);
        // reset ticket (checkMobileNumber's data, sent back to setPwd as code) -> userId
        Map<String, String> resets = new HashMap<>();
        // WeChat openid -> userId, once a phone is bound to it
        Map<String, String> wechatUsers = new HashMap<>();
        // openid -> {nickName, avatarUrl} of a WeChat sign-in still waiting for its phone
        Map<String, String[]> unbound = new HashMap<>();

        // ---- password reset: a checked SMS code gives a ticket, the ticket sets the password ----

        s.route("mp/app/checkMobileNumber", r -> {
            String phone = r.need("phone", "请输入手机号");
            User u = st.userByPhone(phone);
            if (u == null) {
                throw new ApiError(500, "该手机号未注册");
            }
            Routes.checkSms(st, phone, r.need("code", "请输入验证码"));
            String ticket = UUID.randomUUID().toString().replace("-", "");
            resets.put(ticket, u.userId);
            r.msg = "验证成功";
            return ticket;
        });
        s.route("mp/app/setPwd", r -> {
            String pwd = r.need("pwd", "请输入密码");
            if (!pwd.equals(r.get("againPwd"))) {
                throw new ApiError(500, "两次密码不一致");
            }
            User u = st.user(resets.getOrDefault(r.get("code"), ""));
            if (u == null) {
                throw new ApiError(500, "验证已失效，请重新获取验证码");
            }
            resets.remove(r.get("code"));
            u.password = pwd;
            r.msg = "密码修改成功";
            return null;
        });

        // ---- WeChat sign-in: a known openid signs in, a new one waits for a phone ----

        s.route("mp/app/thirdPartyLogin", r -> {
            String openId = r.need("openId", "授权失败，请重试");
            User u = st.user(wechatUsers.getOrDefault(openId, ""));
            Map<String, Object> data;
            if (u != null) {
                data = st.login(u);
                r.msg = "登录成功";
            } else {
                unbound.put(openId, new String[]{r.get("nickName"), r.get("avatarUrl")});
                data = Store.obj();
                r.msg = "请绑定手机号";
            }
            data.put("openId", openId);
            data.put("LoginMode", r.get("loginModel"));
            return data;
        });
        // The phone's account (made from the WeChat profile when the phone is new) takes the openid.
        s.route("mp/v2/bingding/phone", r -> {
            String phone = r.need("phone", "请输入手机号");
            String openId = r.get("openId");
            String[] wx = unbound.get(openId);
            if (wx == null) {
                throw new ApiError(500, "授权已失效，请重新登录");
            }
            Routes.checkSms(st, phone, r.need("code", "请输入验证码"));
            User u = st.userByPhone(phone);
            if (u == null) {
                u = Routes.newUser(st, phone, "");
                u.userName = wx[0].isEmpty() ? u.userName : wx[0];
                u.avatar = wx[1].isEmpty() ? u.avatar : wx[1];
            }
            Map<String, Object> data = st.login(u);
            unbound.remove(openId);
            wechatUsers.put(openId, u.userId);
            r.msg = "绑定成功";
            return data;
        });

        // ---- the signed-in account ----

        // avatar is the uploaded picture's URL, or the current one sent back unchanged.
        s.route("mp/editUserInfo", r -> {
            User u = r.login();
            u.userName = r.need("userName", "请输入昵称");
            if (!r.get("avatar").isEmpty()) {
                u.avatar = r.get("avatar");
            }
            r.msg = "修改成功";
            return st.userJson(u);
        });
        s.route("mp/feedback", r -> {
            User u = r.login();
            feedback.add(Store.obj("userId", u.userId, "contact", r.get("contact"),
                    "remark", r.need("remark", "请输入反馈内容"), "createTime", Store.now()));
            r.msg = "提交成功";
            return null;
        });
        // The app sends DELETE with the token in the query. The account keeps its posts, but loses
        // its sign-ins, its phone (free to register again), its password and its WeChat link.
        s.route("mp/delAccount", r -> {
            User u = r.login();
            st.tokens.values().removeIf(u.userId::equals);
            wechatUsers.values().removeIf(u.userId::equals);
            u.phone = null;
            u.password = null;
            r.msg = "注销成功";
            return null;
        });

        // ---- WeChat's OAuth API, raw JSON as WeChat answers ----

        // The code comes from the WeChat SDK stand-in: "<WeChat user on the device>.<nonce>",
        // good once. The openid is that user's id for this appid, as WeChat keeps one per app.
        Set<String> usedCodes = new HashSet<>();
        Map<String, String[]> wxTokens = new HashMap<>();
        s.route("sns/oauth2/access_token", r -> {
            String code = r.get("code");
            int dot = code.lastIndexOf('.');
            if (dot <= 0 || dot == code.length() - 1 || !"authorization_code".equals(r.get("grant_type"))) {
                return wxError(40029, "invalid code");
            }
            if (!usedCodes.add(code)) {
                return wxError(40163, "code been used");
            }
            String wxUser = code.substring(0, dot);
            String openid = "o" + hash(r.get("appid") + "/" + wxUser).substring(0, 27);
            String token = UUID.randomUUID().toString().replace("-", "");
            wxTokens.put(token, new String[]{openid, wxUser});
            return new StubServer.Raw(new Gson().toJson(Store.obj("access_token", token, "expires_in", 7200,
                    "refresh_token", UUID.randomUUID().toString().replace("-", ""), "openid", openid,
                    "scope", "snsapi_userinfo", "unionid", "u" + hash(wxUser).substring(0, 27))));
        });
        s.route("sns/userinfo", r -> {
            String[] t = wxTokens.get(r.get("access_token"));
            if (t == null) {
                return wxError(40001, "invalid credential, access_token is invalid or not latest");
            }
            if (!t[0].equals(r.get("openid"))) {
                return wxError(40003, "invalid openid");
            }
            return new StubServer.Raw(new Gson().toJson(Store.obj("openid", t[0],
                    "nickname", "微信用户" + t[1].substring(0, Math.min(4, t[1].length())), "sex", 0,
                    "province", "", "city", "", "country", "", "headimgurl", st.base + "img/wx-" + t[1] + ".png",
                    "privilege", new ArrayList<>(), "unionid", "u" + hash(t[1]).substring(0, 27))));
        });
    }

    private static StubServer.Raw wxError(int code, String msg) {
        return new StubServer.Raw(new Gson().toJson(Store.obj("errcode", code, "errmsg", msg)));
    }

    private static String hash(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
