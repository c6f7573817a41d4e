/*
 * Stand-in server, home and nearby: home pages, masters and their skills, users, merchants, search, dynamics with comments and likes, follows, gifts.
 *
 * Tables: users (shared; masters have is_master "1", city_code, city_name, city_and_district, latitude, longitude,
 * coin, labels, photo_arr, all_service ...), skill_tags (id, name, img, icon, skill_price, unit, sort), services (a
 * user's skills: user_id, skill_tag_id, service_price, unit, service_state, is_hot; the users row's all_service
 * holds the same as SkillData), merchants, dynamics (user_id, words,
 * img, video_url, city_code, city_and_district, latitude, longitude, created_at), dynamic_comments (dynamic_id,
 * from_uid, to_uid, reply_id, content, created_at), dynamic_likes (dynamic_id, user_id), follows (user_id, follow_uid),
 * gifts (name, price, gif_img), gift_records (user_id sender, master_id receiver, gift_id, gift_num, coin),
 * evaluations (read: user_id, master_uid, content, total_score, anonymous), banners, headlines, sys_config; open
 * tasks and unread notices are read from the Tasks part's "tasks" and "messages". A picture stored as "/files/..."
 * is served from this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Home {
    private static final int PER_PAGE = 10;
    /** A place counts as nearby within this many kilometres. */
    private static final double NEARBY_KM = 50;
    /** The profile fields of a users row that MasterData reads as text. */
    private static final String[] PROFILE = {"id", "unique_id", "nickname", "avatar", "cover", "sign", "service_desc",
            "score", "gender", "education", "birthday", "height", "weight", "video_price", "video_url", "status",
            "city_name", "city_and_district", "is_agent", "is_member", "is_master", "member_end_time", "want_gender",
            "is_online", "real_name_authentication", "can_get_phone", "longitude", "latitude", "unique_id_staff",
            "charm_num", "wealth_num", "order_times", "task_number", "age"};

    private static StubServer server;

    static void register(StubServer s) {
        server = s;

        // ---- home ----
        s.on("GET", "homepage", req -> {
            JsonObject me = req.user();
            JsonObject data = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject b : db().all("banners")) {
                JsonObject o = new JsonObject();
                o.addProperty("cover", url(str(b, "cover")));
                o.addProperty("link_url", str(b, "link_url"));
                o.addProperty("share_title", str(b, "share_title"));
                banners.add(o);
            }
            data.add("banner", banners);
            data.add("service", tags());
            JsonArray headline = new JsonArray();
            for (JsonObject h : db().all("headlines")) {
                headline.add(h.deepCopy());
            }
            data.add("headline", headline);
            data.add("recommend", new JsonObject());
            JsonObject config = db().all("sys_config").isEmpty() ? new JsonObject() : db().all("sys_config").get(0);
            JsonObject app = new JsonObject();
            JsonObject sys = new JsonObject();
            for (Map.Entry<String, JsonElement> e : config.entrySet()) {
                if (!e.getKey().equals("id") && e.getValue().isJsonPrimitive()) {
                    (e.getKey().startsWith("version_") || e.getKey().equals("app_md5") ? app : sys).add(e.getKey(), e.getValue());
                }
            }
            data.add("app_info", app);
            data.add("sys_config", sys);
            JsonObject info = new JsonObject();
            JsonArray waiting = new JsonArray();
            int unread = 0;
            if (me != null) {
                info.addProperty("avatar", url(str(me, "avatar")));
                info.addProperty("phone_book", str(me, "phone_book"));
                String id = str(me, "id");
                for (JsonObject t : db().where("tasks", t -> id.equals(str(t, "master_id")) && "26".equals(str(t, "status")))) {
                    JsonObject w = new JsonObject();
                    w.addProperty("task_id", str(t, "id"));
                    waiting.add(w);
                }
                unread = db().where("messages", m -> id.equals(str(m, "user_id")) && !"1".equals(str(m, "status"))).size();
            }
            data.add("user_info", info);
            data.addProperty("unread_message", String.valueOf(unread));
            data.add("task_wait_choose", waiting);
            return StubServer.ok(data);
        });
        // homepage_skill (MasterData pages) and nearby_skill (NearSkillBean pages) read the same list
        s.on("GET", "homepage/service", req -> {
            JsonObject me = req.user();
            double[] from = where(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : db().where("users", u -> "1".equals(str(u, "is_master")))) {
                JsonObject m = master(u, me, from);
                JsonArray skills = m.getAsJsonArray("all_service");
                if (skills.size() > 0) {
                    JsonObject first = skills.get(0).getAsJsonObject();
                    JsonObject service = new JsonObject();
                    service.addProperty("user_id", str(u, "id"));
                    for (String f : new String[]{"skill_tag_id", "service_price", "unit", "is_hot", "service_state", "service_skill_tag_name"}) {
                        if (first.has(f)) {
                            service.add(f, first.get(f));
                        }
                    }
                    service.addProperty("service_skill_name", str(first, "service_skill_tag_name"));
                    m.add("homepage_recommend_service", service);
                    rows.add(m);
                }
            }
            sort(rows, from == null ? "" : "distance", "asc");
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });
        // the open tasks of the task hall (Tasks part), newest first, as the hall lists them
        s.on("GET", "homepage/task", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db().where("tasks", t -> "20".equals(str(t, "status")) && !"1".equals(str(t, "master_appoint")))) {
                rows.add(Tasks.listItem(db(), t, req));
            }
            Collections.reverse(rows);
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });
        s.on("GET", "service/tags", req -> StubServer.ok(tags()));

        // ---- masters and users ----
        s.on("GET", "service/allMaster", req -> {
            String type = req.param("type", "");
            String city = req.param("city_code", "");
            String tag = req.param("service_tag_id", "");
            return people(req, u -> "1".equals(str(u, "is_master"))
                    && (!"1".equals(type) || city.isEmpty() || city.equals(str(u, "city_code")))
                    && (tag.isEmpty() || hasSkill(u, tag)));
        });
        s.on("GET", "service/lableMaster", req -> {
            String tag = req.param("service_tag_id", "");
            String city = req.param("city_code", "");
            return people(req, u -> "1".equals(str(u, "is_master")) && (tag.isEmpty() || hasSkill(u, tag))
                    && (city.isEmpty() || city.equals(str(u, "city_code"))));
        });
        s.on("GET", "service/allUser", req -> {
            JsonObject me = req.user();
            String myId = me == null ? "" : str(me, "id");
            boolean masters = "master".equals(req.param("position", "user"));
            boolean sameCity = "nearby".equals(req.param("type", ""));
            String city = req.param("city_code", "");
            return people(req, u -> !str(u, "id").equals(myId) && !str(u, "nickname").isEmpty()
                    && masters == "1".equals(str(u, "is_master"))
                    && (!sameCity || city.isEmpty() || city.equals(str(u, "city_code"))));
        });
        s.on("POST", "search", req -> {
            String keywords = req.param("keywords", "").trim();
            return people(req, u -> "1".equals(str(u, "is_master")) && text(u).contains(keywords));
        });
        s.on("POST", "im/imUser", req -> {
            JsonObject u = db().find("users", "unique_id", req.param("unique_id", ""));
            if (u == null) {
                return StubServer.reply(404, "用户不存在", null);
            }
            // the chat screen also needs the customer-service account ("staff"; chats with it are free)
            JsonObject o = master(u, req.user(), null);
            List<JsonObject> kefu = db().all("kefu");
            JsonObject staff = new JsonObject();
            staff.addProperty("staff_unique_id", kefu.isEmpty() ? "" : str(user(str(kefu.get(0), "staff_id")), "unique_id"));
            o.add("staff", staff);
            return StubServer.ok(o);
        });

        // ---- merchants ----
        s.on("POST", "merchants/nation", req -> merchants(req, m -> true, false));
        s.on("POST", "merchants/nearby", req -> merchants(req, m -> true, true));
        s.on("POST", "merchants/recommend", req -> merchants(req, m -> "1".equals(str(m, "is_recommend")), false));
        s.on("GET", "merchants", req -> {
            String city = req.param("city_code", "");
            return merchants(req, m -> city.isEmpty() || city.equals(str(m, "city_code")), false);
        });
        s.on("GET", "merchants/{id}", req -> {
            JsonObject m = db().find("merchants", "id", req.pathId);
            return m == null ? StubServer.reply(404, "商家不存在", null) : StubServer.ok(merchant(m, where(req)));
        });

        // ---- dynamics ----
        s.on("POST", "dynamics/nationDynamic", req -> {
            String city = req.param("city_code", "");
            return feed(req, d -> city.isEmpty() || city.equals(str(d, "city_code")));
        });
        s.on("POST", "dynamics/nearbyDynamic", req -> {
            double[] from = where(req);
            if (from != null) {
                return feed(req, d -> {
                    double km = km(from, d);
                    return km >= 0 && km <= NEARBY_KM;
                });
            }
            String city = cityOf(req);
            return feed(req, d -> city.isEmpty() || city.equals(str(d, "city_code")));
        });
        s.on("POST", "dynamics/attentionDynamic", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            List<String> followed = followed(str(me, "id"));
            return feed(req, d -> followed.contains(str(d, "user_id")));
        });
        // one user's dynamics (user_id), or the feeds 1 same city, 2 all, 3 followed; without either, my own
        s.on("POST", "dynamics/myDynamic", req -> {
            String userId = req.param("user_id", "");
            if (!userId.isEmpty()) {
                return feed(req, d -> userId.equals(str(d, "user_id")));
            }
            String type = req.param("type", "");
            if ("2".equals(type)) {
                return feed(req, d -> true);
            }
            if ("1".equals(type)) {
                String city = cityOf(req);
                return feed(req, d -> city.isEmpty() || city.equals(str(d, "city_code")));
            }
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            String myId = str(me, "id");
            if ("3".equals(type)) {
                List<String> followed = followed(myId);
                return feed(req, d -> followed.contains(str(d, "user_id")));
            }
            return feed(req, d -> myId.equals(str(d, "user_id")));
        });
        s.on("GET", "dynamics/{id}", req -> {
            JsonObject d = db().find("dynamics", "id", req.pathId);
            if (d == null) {
                return StubServer.reply(404, "动态不存在", null);
            }
            JsonObject out = dynamic(d, req.user(), false);
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : comments(str(d, "id"))) {
                comments.add(comment(c));
            }
            out.add("comment_paginate", StubServer.page(comments, req, PER_PAGE));
            return StubServer.ok(out);
        });
        s.on("POST", "dynamics", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonArray img = new JsonArray();
            // the pictures: uploaded addresses as a JSON array (or its text, or a comma list), or files sent along
            JsonElement given = req.json != null && req.json.has("img") ? req.json.get("img") : null;
            if ((given == null || given.isJsonPrimitive()) && req.param("img") != null) {
                String text = req.param("img").trim();
                given = text.startsWith("[") ? JsonParser.parseString(text) : null;
                for (String u : given == null ? text.split(",") : new String[0]) {
                    if (!u.trim().isEmpty()) {
                        img.add(u.trim());
                    }
                }
            }
            if (given != null && given.isJsonArray()) {
                for (JsonElement e : given.getAsJsonArray()) {
                    if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                        img.add(e.getAsString());
                    }
                }
            }
            String video = req.param("video_url", req.param("video", ""));
            for (Map.Entry<String, byte[]> part : req.parts.entrySet()) {
                String kept = server.keepFile(req.partNames.get(part.getKey()), part.getValue());
                if (part.getKey().startsWith("video")) {
                    video = kept;
                } else {
                    img.add(kept);
                }
            }
            String words = req.param("words", req.param("content", "")).trim();
            if (words.isEmpty() && img.size() == 0 && video.isEmpty()) {
                return StubServer.reply(422, "请填写动态内容", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("user_id", str(me, "id"));
            d.addProperty("words", words);
            d.add("img", img);
            d.addProperty("video_url", video);
            d.addProperty("city_code", req.param("city_code", str(me, "city_code")));
            d.addProperty("city_and_district", req.param("city_and_district", str(me, "city_and_district")));
            d.addProperty("latitude", req.param("latitude", str(me, "latitude")));
            d.addProperty("longitude", req.param("longitude", str(me, "longitude")));
            d.addProperty("created_at", now());
            db().insert("dynamics", d);
            List<JsonObject> made = new ArrayList<>();
            made.add(dynamic(d, me, true));
            return StubServer.ok(StubServer.page(made, req, PER_PAGE));
        });
        s.on("POST", "dynamics/destroy", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject d = db().find("dynamics", "id", req.param("dynamic_id", ""));
            if (d == null) {
                return StubServer.reply(404, "动态不存在", null);
            }
            if (!str(d, "user_id").equals(str(me, "id"))) {
                return StubServer.reply(403, "只能删除自己的动态", null);
            }
            String id = str(d, "id");
            for (JsonObject c : comments(id)) {
                db().remove("dynamic_comments", c);
            }
            for (JsonObject l : db().where("dynamic_likes", l -> id.equals(str(l, "dynamic_id")))) {
                db().remove("dynamic_likes", l);
            }
            db().remove("dynamics", d);
            return StubServer.reply(200, "删除成功", null);
        });
        s.on("POST", "dynamics/comments", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject d = db().find("dynamics", "id", req.param("dynamic_id", ""));
            if (d == null) {
                return StubServer.reply(404, "动态不存在", null);
            }
            return addComment(me, str(d, "id"), null, null, req.param("content", ""));
        });
        s.on("POST", "dynamics/reply", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject c = db().find("dynamic_comments", "id", req.param("dynamic_comment_id", ""));
            if (c == null) {
                return StubServer.reply(404, "评论不存在", null);
            }
            return addComment(me, str(c, "dynamic_id"), str(c, "id"), req.param("to_uid", str(c, "from_uid")),
                    req.param("content", ""));
        });
        s.on("POST", "dynamics/pointLike", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject d = db().find("dynamics", "id", req.param("dynamic_id", ""));
            if (d == null) {
                return StubServer.reply(404, "动态不存在", null);
            }
            if (like(str(d, "id"), str(me, "id")) != null) {
                return StubServer.reply(422, "已经点过赞了", null);
            }
            JsonObject l = new JsonObject();
            l.addProperty("dynamic_id", str(d, "id"));
            l.addProperty("user_id", str(me, "id"));
            l.addProperty("created_at", now());
            db().insert("dynamic_likes", l);
            return StubServer.reply(200, "点赞成功", null);
        });
        s.on("POST", "dynamics/pointDislike", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject l = like(req.param("dynamic_id", ""), str(me, "id"));
            if (l == null) {
                return StubServer.reply(422, "还没有点赞", null);
            }
            db().remove("dynamic_likes", l);
            return StubServer.reply(200, "已取消点赞", null);
        });

        // ---- follows ----
        s.on("POST", "follows", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject other = user(req.param("follow_uid", ""));
            if (other == null) {
                return StubServer.reply(404, "用户不存在", null);
            }
            if (str(other, "id").equals(str(me, "id"))) {
                return StubServer.reply(422, "不能关注自己", null);
            }
            if (follow(str(me, "id"), str(other, "id")) != null) {
                return StubServer.reply(422, "已经关注过了", null);
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", str(me, "id"));
            f.addProperty("follow_uid", str(other, "id"));
            f.addProperty("created_at", now());
            db().insert("follows", f);
            return StubServer.reply(200, "关注成功", null);
        });
        s.on("POST", "follows/unfollow", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject f = follow(str(me, "id"), req.param("follow_uid", ""));
            if (f == null) {
                return StubServer.reply(422, "还没有关注", null);
            }
            db().remove("follows", f);
            return StubServer.reply(200, "已取消关注", null);
        });
        s.on("POST", "follows/myfans", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            String myId = str(me, "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : db().where("follows", f -> myId.equals(str(f, "follow_uid")))) {
                JsonObject fan = user(str(f, "user_id"));
                JsonObject o = new JsonObject();
                o.addProperty("user_id", str(f, "user_id"));
                o.addProperty("follow_uid", myId);
                o.addProperty("fans_id", str(f, "user_id"));
                o.addProperty("fans_nickname", str(fan, "nickname"));
                o.addProperty("fans_gender", str(fan, "gender"));
                o.addProperty("fans_avatar", url(str(fan, "avatar")));
                o.addProperty("fans_sign", str(fan, "sign"));
                o.addProperty("fans_is_master", str(fan, "is_master"));
                o.add("fans_labers", labels(fan));
                rows.add(o);
            }
            Collections.reverse(rows);
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });
        s.on("GET", "follows", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            String myId = str(me, "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : db().where("follows", f -> myId.equals(str(f, "user_id")))) {
                JsonObject other = user(str(f, "follow_uid"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(f, "id"));
                o.addProperty("user_id", myId);
                o.addProperty("follow_uid", str(f, "follow_uid"));
                o.addProperty("follow_id", str(f, "follow_uid"));
                o.addProperty("follow_nickname", str(other, "nickname"));
                o.addProperty("follow_gender", str(other, "gender"));
                o.addProperty("follow_avatar", url(str(other, "avatar")));
                o.addProperty("follow_sign", str(other, "sign"));
                o.add("labels", labels(other));
                rows.add(o);
            }
            Collections.reverse(rows);
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });

        // ---- gifts ----
        s.on("GET", "gifts", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : db().all("gifts")) {
                out.add(gift(g));
            }
            return StubServer.ok(out);
        });
        // the price in coins leaves the sender's "coin" for the receiver's; too few coins answer 4055 with the coins left
        s.on("POST", "gifts/send", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return needLogin();
            }
            JsonObject to = user(req.param("master_id", ""));
            JsonObject g = db().find("gifts", "id", req.param("gift_id", ""));
            int count = req.intParam("gift_num", 1);
            if (to == null) {
                return StubServer.reply(404, "用户不存在", null);
            }
            if (g == null) {
                return StubServer.reply(404, "礼物不存在", null);
            }
            if (count < 1) {
                return StubServer.reply(422, "礼物数量不正确", null);
            }
            if (str(to, "id").equals(str(me, "id"))) {
                return StubServer.reply(422, "不能给自己送礼物", null);
            }
            double cost = num(g, "price") * count;
            double coin = num(me, "coin");
            if (coin < cost) {
                return StubServer.reply(4055, "金币余额不足", amount(coin).toString());
            }
            me.addProperty("coin", amount(coin - cost));
            me.addProperty("wealth_num", amount(num(me, "wealth_num") + cost));
            to.addProperty("coin", amount(num(to, "coin") + cost));
            to.addProperty("charm_num", amount(num(to, "charm_num") + cost));
            JsonObject r = new JsonObject();
            r.addProperty("user_id", str(me, "id"));
            r.addProperty("master_id", str(to, "id"));
            r.addProperty("gift_id", str(g, "id"));
            r.addProperty("gift_num", String.valueOf(count));
            r.addProperty("coin", amount(cost));
            r.addProperty("created_at", now());
            db().insert("gift_records", r);
            return StubServer.reply(200, "赠送成功", amount(coin - cost).toString());
        });
        s.on("GET", "gifts/sendOrReceive", req -> {
            JsonObject me = req.user();
            String userId = req.param("user_id", me == null ? "" : str(me, "id"));
            if (userId.isEmpty()) {
                return needLogin();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : db().where("gift_records", r -> userId.equals(str(r, "master_id")))) {
                JsonObject from = user(str(r, "user_id"));
                JsonObject g = db().find("gifts", "id", str(r, "gift_id"));
                JsonObject o = new JsonObject();
                o.addProperty("user_id", str(r, "user_id"));
                o.addProperty("user_nickname", str(from, "nickname"));
                o.addProperty("user_avatar", url(str(from, "avatar")));
                o.addProperty("user_gender", str(from, "gender"));
                o.addProperty("is_master", str(from, "is_master"));
                o.addProperty("gift_img", url(str(g, "gif_img")));
                o.addProperty("gift_num", str(r, "gift_num"));
                o.addProperty("created_at", str(r, "created_at"));
                rows.add(o);
            }
            Collections.reverse(rows);
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });

        // ---- reviews a master received (the evaluations the Tasks part keeps) ----
        s.on("GET", "users/masterEvaluate", req -> {
            JsonObject me = req.user();
            String userId = req.param("user_id", me == null ? "" : str(me, "id"));
            if (userId.isEmpty()) {
                return needLogin();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : evaluations(userId)) {
                boolean anonymous = "1".equals(str(e, "anonymous"));
                JsonObject from = user(str(e, "user_id"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(e, "id"));
                o.addProperty("user_id", anonymous ? "" : str(e, "user_id"));
                o.addProperty("nickname", anonymous ? "匿名用户" : str(from, "nickname"));
                o.addProperty("avatar", anonymous ? "" : url(str(from, "avatar")));
                o.addProperty("content", str(e, "content"));
                o.addProperty("master_uid", userId);
                o.addProperty("total_score", str(e, e.has("total_score") ? "total_score" : "score"));
                o.addProperty("anonymous", anonymous ? "1" : "0");
                o.addProperty("created_at", str(e, "created_at"));
                rows.add(o);
            }
            Collections.reverse(rows);
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });
    }

    // ---------------------------------------------------------------- shaping

    /**
     * A user as MasterData reads it, seen by viewer (may be null) from a place (may be null): profile, skills,
     * counts, follow flag, grades, latest dynamic pictures, gifts received and the distance.
     */
    static JsonObject master(JsonObject user, JsonObject viewer, double[] from) {
        JsonObject o = new JsonObject();
        for (String f : PROFILE) {
            if (user.has(f) && user.get(f).isJsonPrimitive()) {
                o.add(f, user.get(f));
            }
        }
        for (String f : new String[]{"avatar", "cover", "video_url"}) {
            if (o.has(f)) {
                o.addProperty(f, url(str(o, f)));
            }
        }
        if ("1".equals(str(user, "can_get_phone"))) {
            o.addProperty("phone", str(user, "phone"));
        }
        if (!o.has("age") && str(user, "birthday").matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            Calendar now = Calendar.getInstance();
            String b = str(user, "birthday");
            int age = now.get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4));
            if (now.get(Calendar.MONTH) + 1 < Integer.parseInt(b.substring(5, 7))
                    || now.get(Calendar.MONTH) + 1 == Integer.parseInt(b.substring(5, 7))
                    && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(b.substring(8, 10))) {
                age--;
            }
            o.addProperty("age", String.valueOf(age));
        }
        o.add("labels", labels(user));
        o.add("photo_arr", urls(user, "photo_arr"));
        JsonArray skills = new JsonArray();
        for (JsonObject skill : services(user)) {
            skills.add(skill);
        }
        o.add("all_service", skills);

        String id = str(user, "id");
        List<JsonObject> mine = db().where("dynamics", d -> id.equals(str(d, "user_id")));
        int likes = 0;
        for (JsonObject d : mine) {
            likes += likes(str(d, "id")).size();
        }
        int gifts = 0;
        Map<String, JsonObject> received = new LinkedHashMap<>();
        for (JsonObject r : db().where("gift_records", r -> id.equals(str(r, "master_id")))) {
            gifts += (int) num(r, "gift_num");
            JsonObject g = db().find("gifts", "id", str(r, "gift_id"));
            if (g != null) {
                received.put(str(g, "id"), gift(g));
            }
        }
        o.addProperty("fans_number", String.valueOf(db().where("follows", f -> id.equals(str(f, "follow_uid"))).size()));
        o.addProperty("focus_number", String.valueOf(followed(id).size()));
        o.addProperty("dynamic_number", String.valueOf(mine.size()));
        o.addProperty("zan_num", String.valueOf(likes));
        o.addProperty("gift_number", String.valueOf(gifts));
        o.addProperty("evaluate_number", String.valueOf(evaluations(id).size()));
        o.addProperty("master_order_review_number", String.valueOf(evaluations(id).size()));
        o.addProperty("is_focus", viewer != null && follow(str(viewer, "id"), id) != null ? "1" : "0");
        o.add("charm_num_rule", grade(num(user, "charm_num")));
        o.add("wealth_num_rule", grade(num(user, "wealth_num")));
        o.add("gifts_arr", Db.array(new ArrayList<>(received.values())));
        JsonArray pictures = new JsonArray();
        for (JsonObject d : newestFirst(mine)) {
            JsonArray img = urls(d, "img");
            if (img.size() > 0 && pictures.size() < 4) {
                JsonObject p = new JsonObject();
                p.addProperty("id", str(d, "id"));
                p.addProperty("img_first", img.get(0).getAsString());
                p.addProperty("islike_num", String.valueOf(likes(str(d, "id")).size()));
                pictures.add(p);
            }
        }
        o.add("dynamic_img_arr", pictures);
        putDistance(o, km(from, user));
        return o;
    }

    /** A user's skills as SkillData reads them: the tag's name, pictures and base price with the user's price. */
    static List<JsonObject> services(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        String id = str(user, "id");
        for (JsonObject s : db().where("services", s -> id.equals(str(s, "user_id")) && !"0".equals(str(s, "service_state")))) {
            JsonObject t = db().find("skill_tags", "id", str(s, "skill_tag_id"));
            JsonObject o = t == null ? new JsonObject() : tag(t);
            o.addProperty("skill_tag_id", str(s, "skill_tag_id"));
            if (t == null) {
                o.addProperty("service_skill_tag_name", str(s, "service_skill_tag_name"));
            }
            o.addProperty("service_price", str(s, "service_price"));
            if (!str(s, "unit").isEmpty()) {
                o.addProperty("unit", str(s, "unit"));
            }
            o.addProperty("is_hot", str(s, "is_hot"));
            out.add(o);
        }
        if (out.isEmpty() && user.has("all_service") && user.get("all_service").isJsonArray()) {
            // skills kept on the users row itself, already as SkillData reads them
            for (JsonElement e : user.getAsJsonArray("all_service")) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        out.sort(Comparator.comparing(o -> "1".equals(str(o, "is_hot")) ? 0 : 1));
        return out;
    }

    /** A skill tag as SkillData reads it. */
    static JsonObject tag(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("skill_tag_id", str(t, "id"));
        o.addProperty("service_skill_tag_name", str(t, "name"));
        o.addProperty("img", url(str(t, "img")));
        o.addProperty("icon", url(str(t, "icon")));
        o.addProperty("skill_price", str(t, "skill_price"));
        o.addProperty("unit", str(t, "unit"));
        return o;
    }

    private static JsonArray tags() {
        List<JsonObject> rows = new ArrayList<>(db().all("skill_tags"));
        rows.sort(Comparator.comparingDouble(t -> num(t, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject t : rows) {
            out.add(tag(t));
        }
        return out;
    }

    /** A merchant as MerchantData reads it. */
    private static JsonObject merchant(JsonObject m, double[] from) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "admin_id", "name", "detail", "phone", "latitude", "longitude", "address",
                "business_hours", "score", "create_at", "district_id", "location"}) {
            if (m.has(f) && m.get(f).isJsonPrimitive()) {
                o.add(f, m.get(f));
            }
        }
        for (String f : new String[]{"type", "address_mico", "coupon", "label"}) {
            o.add(f, m.has(f) && m.get(f).isJsonArray() ? m.get(f).deepCopy() : new JsonArray());
        }
        o.add("img_arr", urls(m, "img_arr"));
        putDistance(o, km(from, m));
        return o;
    }

    /** A dynamic as DynamicData / DynamicDetailData read it, seen by viewer (may be null). */
    static JsonObject dynamic(JsonObject d, JsonObject viewer, boolean withComments) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "user_id", "district_id", "longitude", "latitude", "words", "created_at", "city_and_district"}) {
            if (d.has(f) && d.get(f).isJsonPrimitive()) {
                o.add(f, d.get(f));
            }
        }
        o.add("img", urls(d, "img"));
        o.addProperty("video_url", url(str(d, "video_url")));
        String id = str(d, "id");
        String viewerId = viewer == null ? "" : str(viewer, "id");
        JsonObject author = user(str(d, "user_id"));
        o.addProperty("unique_id", str(author, "unique_id"));
        o.addProperty("is_master", str(author, "is_master"));
        o.addProperty("is_like", follow(viewerId, str(d, "user_id")) != null ? "1" : "0");
        List<JsonObject> likes = likes(id);
        JsonArray zan = new JsonArray();
        boolean liked = false;
        for (JsonObject l : likes) {
            JsonObject u = user(str(l, "user_id"));
            JsonObject z = new JsonObject();
            z.addProperty("id", str(l, "user_id"));
            z.addProperty("nickname", str(u, "nickname"));
            z.addProperty("is_master", str(u, "is_master"));
            zan.add(z);
            liked |= str(l, "user_id").equals(viewerId);
        }
        o.addProperty("islike_num", String.valueOf(likes.size()));
        o.addProperty("is_dynamic_zan", liked ? "1" : "0");
        o.add("zan_list", zan);
        List<JsonObject> comments = comments(id);
        o.addProperty("comment_num", String.valueOf(comments.size()));
        if (withComments) {
            JsonArray shown = new JsonArray();
            for (JsonObject c : comments.subList(0, Math.min(10, comments.size()))) {
                shown.add(comment(c));
            }
            o.add("comment_info", shown);
        }
        o.add("user_info", author == null ? new JsonObject() : master(author, viewer, null));
        return o;
    }

    /** A comment as DynamicCommendData reads it. */
    private static JsonObject comment(JsonObject c) {
        JsonObject from = user(str(c, "from_uid"));
        JsonObject to = user(str(c, "to_uid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("created_at", str(c, "created_at"));
        o.addProperty("from_uid", str(c, "from_uid"));
        o.addProperty("from_uid_name", str(from, "nickname"));
        o.addProperty("from_avatar", url(str(from, "avatar")));
        o.addProperty("from_gender", str(from, "gender"));
        if (to != null) {
            o.addProperty("to_uid_name", str(to, "nickname"));
        }
        o.addProperty("is_master", str(from, "is_master"));
        return o;
    }

    private static JsonObject gift(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(g, "id"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("price", str(g, "price"));
        o.addProperty("gif_img", url(str(g, "gif_img")));
        return o;
    }

    // ---------------------------------------------------------------- lists

    private static JsonObject people(StubServer.Req req, Predicate<JsonObject> keep) {
        JsonObject viewer = req.user();
        double[] from = where(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : db().where("users", keep)) {
            rows.add(master(u, viewer, from));
        }
        String by = req.param("sort_by", from == null ? "is_online" : "distance");
        sort(rows, by, req.param("ordering", "is_online".equals(by) ? "desc" : "asc"));
        return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
    }

    /** Sorts by distance, score or is_online; without a distance a row goes last either way. */
    private static void sort(List<JsonObject> rows, String by, String ordering) {
        boolean desc = "desc".equals(ordering);
        Comparator<JsonObject> c;
        switch (by) {
            case "distance":
                c = Comparator.comparingDouble(r -> r.has("distance") ? num(r, "distance") : desc ? -1 : Double.MAX_VALUE);
                break;
            case "score":
            case "is_online":
                c = Comparator.comparingDouble(r -> num(r, by));
                break;
            default:
                return;
        }
        rows.sort(desc ? c.reversed() : c);
    }

    private static JsonObject merchants(StubServer.Req req, Predicate<JsonObject> keep, boolean nearby) {
        double[] from = where(req);
        String keywords = req.param("keywords", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : db().where("merchants", keep)) {
            String text = str(m, "name") + str(m, "address") + str(m, "detail") + m.get("type") + m.get("label");
            double km = km(from, m);
            if (text.contains(keywords) && (!nearby || from == null || km >= 0 && km <= NEARBY_KM)) {
                rows.add(merchant(m, from));
            }
        }
        sort(rows, from == null ? "" : "distance", "asc");
        return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
    }

    /** The dynamics that keep chooses, newest first, one page of them. */
    private static JsonObject feed(StubServer.Req req, Predicate<JsonObject> keep) {
        JsonObject viewer = req.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : newestFirst(db().where("dynamics", keep))) {
            rows.add(dynamic(d, viewer, true));
        }
        return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject d) -> str(d, "created_at")).thenComparingDouble(d -> num(d, "id")).reversed());
        return out;
    }

    private static JsonObject addComment(JsonObject me, String dynamicId, String replyId, String toUid, String content) {
        if (content.trim().isEmpty()) {
            return StubServer.reply(422, "请输入评论内容", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("dynamic_id", dynamicId);
        c.addProperty("from_uid", str(me, "id"));
        if (replyId != null) {
            c.addProperty("reply_id", replyId);
            c.addProperty("to_uid", toUid);
        }
        c.addProperty("content", content.trim());
        c.addProperty("created_at", now());
        db().insert("dynamic_comments", c);
        return StubServer.reply(200, replyId == null ? "评论成功" : "回复成功", null);
    }

    // ---------------------------------------------------------------- look-ups

    private static Db db() {
        return server.db();
    }

    private static JsonObject needLogin() {
        return StubServer.reply(401, "请先登录", null);
    }

    private static JsonObject user(String id) {
        return id == null || id.isEmpty() ? null : db().find("users", "id", id);
    }

    private static boolean hasSkill(JsonObject user, String tagId) {
        for (JsonObject s : services(user)) {
            if (tagId.equals(str(s, "skill_tag_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The text a master is searched by: name, id, sign, city, skills and labels. */
    private static String text(JsonObject u) {
        StringBuilder sb = new StringBuilder();
        for (String f : new String[]{"nickname", "unique_id", "sign", "service_desc", "city_name", "city_and_district"}) {
            sb.append(str(u, f)).append(' ');
        }
        for (JsonObject s : services(u)) {
            sb.append(str(s, "service_skill_tag_name")).append(' ');
        }
        for (JsonElement l : labels(u)) {
            sb.append(str(l.getAsJsonObject(), "name")).append(' ');
        }
        return sb.toString();
    }

    private static JsonArray labels(JsonObject user) {
        JsonArray out = new JsonArray();
        if (user != null && user.has("labels") && user.get("labels").isJsonArray()) {
            for (JsonElement e : user.getAsJsonArray("labels")) {
                if (e.isJsonObject()) {
                    out.add(e.deepCopy());
                }
            }
        }
        return out;
    }

    private static JsonObject follow(String userId, String followUid) {
        for (JsonObject f : db().all("follows")) {
            if (str(f, "user_id").equals(userId) && str(f, "follow_uid").equals(followUid)) {
                return f;
            }
        }
        return null;
    }

    private static List<String> followed(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : db().where("follows", f -> userId.equals(str(f, "user_id")))) {
            out.add(str(f, "follow_uid"));
        }
        return out;
    }

    private static List<JsonObject> likes(String dynamicId) {
        return db().where("dynamic_likes", l -> dynamicId.equals(str(l, "dynamic_id")));
    }

    private static JsonObject like(String dynamicId, String userId) {
        for (JsonObject l : likes(dynamicId)) {
            if (userId.equals(str(l, "user_id"))) {
                return l;
            }
        }
        return null;
    }

    /** A dynamic's comments and replies, oldest first. */
    private static List<JsonObject> comments(String dynamicId) {
        return db().where("dynamic_comments", c -> dynamicId.equals(str(c, "dynamic_id")));
    }

    private static List<JsonObject> evaluations(String masterId) {
        return db().where("evaluations", e -> masterId.equals(str(e, "master_uid")) || masterId.equals(str(e, "master_id")));
    }

    /** The city a feed is for: the city_code sent, else the caller's own. */
    private static String cityOf(StubServer.Req req) {
        JsonObject me = req.user();
        return req.param("city_code", me == null ? "" : str(me, "city_code"));
    }

    /** A charm or wealth grade: 1 below 100, one more for each tenfold, at most 8. */
    private static JsonObject grade(double value) {
        JsonObject o = new JsonObject();
        o.addProperty("grade", String.valueOf(Math.min(8, 1 + (value < 100 ? 0 : (int) Math.log10(value) - 1))));
        return o;
    }

    // ---------------------------------------------------------------- values

    static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Coins and money as a JSON number: whole amounts without ".0". */
    private static Number amount(double value) {
        return value == Math.rint(value) ? (Number) (long) value : (Number) (Math.round(value * 100) / 100.0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A picture kept as "/files/..." is served from this server. */
    private static String url(String value) {
        return value.startsWith("/") ? server.base() + value.substring(1) : value;
    }

    private static JsonArray urls(JsonObject row, String field) {
        JsonArray out = new JsonArray();
        if (row != null && row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                if (e.isJsonPrimitive()) {
                    out.add(url(e.getAsString()));
                }
            }
        }
        return out;
    }

    /** The place a request names (latitude, longitude, or the "longitud" MasterListActivity sends), or null. */
    private static double[] where(StubServer.Req req) {
        try {
            double lat = Double.parseDouble(req.param("latitude", "0"));
            double lng = Double.parseDouble(req.param("longitude", req.param("longitud", "0")));
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Kilometres from a place to a row's latitude/longitude, or -1 when either is unknown. */
    private static double km(double[] from, JsonObject row) {
        double lat = num(row, "latitude");
        double lng = num(row, "longitude");
        if (from == null || lat == 0 && lng == 0) {
            return -1;
        }
        double dLat = Math.toRadians(lat - from[0]);
        double dLng = Math.toRadians(lng - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void putDistance(JsonObject o, double km) {
        if (km >= 0) {
            o.addProperty("distance", String.format(Locale.US, "%.2f", km));
            o.addProperty("distance_trans", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
        }
    }
}
