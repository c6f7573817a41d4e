/*
 * Stand-in server, accounts and the me tab: profile, password, phone, uploads, coins, balances, recharge and payments, withdrawals, bank cards, membership, agents, sign-in and rewards, tags, reports, FAQ and customer service.
 *
 * Fields of a "users" row that this part reads and writes (other parts may rely on them):
 *   id, unique_id, token, input_pwd, phone (Accounts); password (SHA-256 hex); nickname, avatar, cover, gender ("1"/"2"),
 *   birthday, age, height, weight, education ("0".."7"), sign, service_desc, want_gender, video_url, video_price (number,
 *   coins per minute), labels ([{id,name}]), photo_arr ([url]), all_service ([SkillData: skill_tag_id,
 *   service_skill_tag_name, icon, img, service_price, unit], kept in step with the "services" rows of the user),
 *   province_id, city_id, district_id, city_code, city_name, city_and_district, latitude, longitude;
 *   balance (number, yuan), coin (number); is_master, is_member, is_agent, real_name_authentication ("1" = yes, else "0");
 *   member_end_time ("yyyy-MM-dd HH:mm:ss"; a passed date turns is_member back to "0"); name, id_card_number,
 *   certification_avatar (real name); invitation_code (own code), inviter_id, invited_at; is_bind_card, alipay_name,
 *   alipay_account, withdraw_status, remind_agent ("0" = the agent notice is due), sign_days, last_sign_date,
 *   signin_remind, first_recharge_at, kefu_greeted, score, can_get_phone, is_online, charm_num, wealth_num,
 *   openid_<social_type>, and the dates registered_at, certified_at, master_at, agent_at. Pictures kept as "/files/..."
 *   are answered as this server's addresses.
 * Tables of this part: bills (balance record: type "1" cash / "2" coin), pay_orders (unpaid Alipay/WeChat orders),
 *   withdraws, bank_cards, member_ships, coin_menus, fee_rates, agent_codes, agent_income, sign_rewards, reward_tasks,
 *   reward_claims, user_tags, complain_types, complaints, feedbacks, phone_books, master_applies, problem_types,
 *   problems, kefu (business_hours, staff_id, service_wechat, greeting), kefu_questions, user_banners (me-tab banners),
 *   wechat_codes (code, openid: a WeChat login code and the openid of the WeChat user who authorized it; used once).
 * It reads: services, skill_tags, follows, dynamics, dynamic_likes, gift_records, gifts, evaluations, tasks, places
 *   and the first sys_config row (coin_exchange, coin_exchange_to_money, withdraw_lowest_price).
 * For the other parts: Users.profile(db, viewer, user) shapes a user as MasterData reads it; Users.bill(...) adds a
 *   line to the balance record; Users.commission(...) pays an agent its share of what an invited user paid;
 *   Users.addProfilePart(...) lets a part add or correct profile fields (counts) from its own tables.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class Users {
    private static final int PER_PAGE = 10;
    private static final SecureRandom random = new SecureRandom();
    private static final OkHttpClient http = new OkHttpClient();
    private static final List<ProfilePart> profileParts = new ArrayList<>();
    /** Days of the agent date ranges, in the order of date_type 1..7. */
    private static final int[] DATE_TYPE_DAYS = {1, 7, 15, 30, 90, 180, 365};
    /** Fields copied from a master application onto the user when it is approved. */
    private static final String[] APPLY_FIELDS = {"avatar", "nickname", "gender", "height", "weight", "age", "education",
            "sign", "birthday", "service_desc", "cover", "video_url"};
    private static JsonArray areas;

    /** Adds or corrects fields of a shaped profile from another part's tables. */
    interface ProfilePart {
        void fill(Db db, JsonObject viewer, JsonObject user, JsonObject out);
    }

    static void addProfilePart(ProfilePart part) {
        profileParts.add(part);
    }

    static void register(StubServer server) {
        registerAccount(server);
        registerProfile(server);
        registerMaster(server);
        registerMoney(server);
        registerRewards(server);
        registerAgent(server);
        registerService(server);
    }

    // ------------------------------------------------------------------ account: password, phone, profile updates, upload

    private static void registerAccount(StubServer server) {
        server.on("POST", "users/changePasswordByToken", StubServer.login((req, me) -> {
            String password = req.param("password", "");
            if (password.length() < 8) {
                return fail("密码长度不能少于8位");
            }
            me.addProperty("password", sha256(password));
            return StubServer.reply(200, "修改成功", null);
        }));
        server.on("POST", "users/changePassword", req -> {
            String phone = req.param("phone", "");
            String password = req.param("password", "");
            JsonObject user = server.db().find("users", "phone", phone);
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (password.length() < 8) {
                return fail("密码长度不能少于8位");
            }
            String error = checkCode(server.db(), phone, req.param("code"));
            if (error != null) {
                return fail(error);
            }
            user.addProperty("password", sha256(password));
            return StubServer.reply(200, "密码重置成功", null);
        });
        server.on("POST", "users/registerUpdate", StubServer.login((req, me) -> {
            if (req.param("nickname", "").trim().isEmpty()) {
                return StubServer.reply(4011, "请填写昵称", null);
            }
            String error = applyProfile(server.db(), me, req, false);
            if (error != null) {
                return StubServer.reply(4011, error, null);
            }
            me.addProperty("registered_at", now());
            JsonObject data = Accounts.loginData(me);
            data.remove("password");
            data.remove("id_card_number");
            return StubServer.ok(data);
        }));
        server.on("POST", "users/update", StubServer.login((req, me) -> {
            String error = applyProfile(server.db(), me, req, true);
            return error != null ? StubServer.reply(4011, error, null) : StubServer.reply(200, "修改成功", null);
        }));
        server.on("POST", "upload", req -> {
            String name = null;
            for (String part : req.parts.keySet()) {
                name = part;
            }
            if (name == null) {
                return fail("请选择要上传的文件");
            }
            String fileName = req.partNames.getOrDefault(name, name);
            return StubServer.reply(200, "上传成功", server.keepFile(fileName.isEmpty() ? name : fileName, req.parts.get(name)));
        });
        server.on("POST", "users/bindPhone", req -> {
            Db db = server.db();
            String phone = req.param("phone", "");
            String openid = req.param("openid", "");
            String social = req.param("social_type", "");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            String error = checkCode(db, phone, req.param("code"));
            if (error != null) {
                return fail(error);
            }
            String key = "openid_" + (social.isEmpty() ? "social" : social);
            JsonObject user = db.find("users", "phone", phone);
            JsonObject social_user = openid.isEmpty() ? null : db.find("users", key, openid);
            if (user == null) {
                user = social_user;
            }
            if (user == null) {
                user = new JsonObject();
                db.insert("users", user);
                user.addProperty("unique_id", String.valueOf(100000 + user.get("id").getAsInt()));
                user.addProperty("input_pwd", UUID.randomUUID().toString().substring(0, 8));
            }
            user.addProperty("phone", phone);
            if (!openid.isEmpty()) {
                user.addProperty(key, openid);
            }
            user.addProperty("token", UUID.randomUUID().toString());
            JsonObject out = profile(db, user, user);
            out.add("token", user.get("token"));
            out.add("input_pwd", user.get("input_pwd"));
            return StubServer.reply(200, "绑定成功", out);
        });
        server.on("POST", "users/changePhone", StubServer.login((req, me) -> {
            Db db = server.db();
            String phone = req.param("phone", req.param("new_phone", ""));
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            if (phone.equals(str(me, "phone"))) {
                return fail("新手机号不能与原手机号相同");
            }
            String error = checkCode(db, phone, req.param("code"));
            if (error != null) {
                return fail(error);
            }
            if (db.find("users", "phone", phone) != null) {
                return fail("该手机号已被其他账号绑定");
            }
            me.addProperty("phone", phone);
            return StubServer.reply(200, "修改成功", null);
        }));
        server.on("POST", "users/phoneBook", StubServer.login((req, me) -> {
            JsonObject book = server.db().find("phone_books", "user_id", id(me));
            if (book == null) {
                book = new JsonObject();
                book.addProperty("user_id", id(me));
                server.db().insert("phone_books", book);
            }
            book.add("contacts", req.json != null ? req.json.deepCopy() : paramsObject(req));
            book.addProperty("updated_at", now());
            return StubServer.reply(200, "上传成功", null);
        }));
        // The Alipay token would be checked with Alipay, which cannot be reached here: no token is valid.
        server.on("POST", "aliOauth", req -> fail("支付宝授权失败，请使用手机号登录"));
        // WeChat's access-token request (at the address the property wechat.token names): a code that wechat_codes
        // holds gives its openid, once; an empty or unknown code is refused as WeChat refuses it.
        server.on("GET", "sns/oauth2/access_token", req -> {
            // Only the code parameter is read here: appid, secret and grant_type are ignored, and
            // a code held in wechat_codes never lapses with time. WeChat, by contrast, checks the
            // app's id and secret and lets an unused code expire after a short time.
            JsonObject auth = server.db().find("wechat_codes", "code", req.param("code", ""));
            JsonObject out = new JsonObject();
            if (auth == null) {
                out.addProperty("errcode", 40029);
                out.addProperty("errmsg", "invalid code");
                return out;
            }
            server.db().remove("wechat_codes", auth);
            // The success answer carries only access_token, expires_in and openid. WeChat's answer
            // to the same request also carries refresh_token and scope.
            out.addProperty("access_token", UUID.randomUUID().toString());
            out.addProperty("expires_in", 7200);
            out.addProperty("openid", str(auth, "openid"));
            return out;
        });
    }

    /** Checks the SMS code of the phone (Accounts keeps them) and uses it up; answers the error text or null. */
    private static String checkCode(Db db, String phone, String code) {
        String sent = Accounts.smsCode(phone);
        if (sent == null || !sent.equals(code)) {
            return "验证码错误";
        }
        db.remove("sms", db.find("sms", "phone", phone));
        return null;
    }

    /**
     * Writes the profile fields that the request carries (form fields or a JSON body). strict: an invitation code
     * that names nobody is refused (registration leaves it out instead).
     */
    private static String applyProfile(Db db, JsonObject user, StubServer.Req req, boolean strict) {
        if (req.params.containsKey("nickname")) {
            String nickname = req.param("nickname", "").trim();
            if (nickname.isEmpty() || nickname.length() > 16) {
                return "昵称须为1到16个字";
            }
        }
        if (req.params.containsKey("gender") && !Arrays.asList("1", "2").contains(req.param("gender"))) {
            return "请选择性别";
        }
        if (req.params.containsKey("video_price") && number(req.param("video_price")) < 0) {
            return "视频价格不能为负数";
        }
        JsonArray service = list(req, "service");
        if (service != null) {
            String error = checkSkills(db, user, service);
            if (error != null) {
                return error;
            }
        }
        String code = req.param("invitation_code", "").trim();
        if (!code.isEmpty()) {
            String error = bindInviter(db, user, code);
            if (error != null && strict) {
                return error;
            }
        }
        for (String field : new String[]{"nickname", "avatar", "cover", "gender", "sign", "weight", "height", "education",
                "service_desc", "video_url", "want_gender"}) {
            if (req.params.containsKey(field)) {
                user.addProperty(field, req.param(field, "").trim());
            }
        }
        if (req.params.containsKey("birthday")) {
            String birthday = req.param("birthday", "").trim();
            user.addProperty("birthday", birthday);
            user.addProperty("age", age(birthday));
        } else if (req.params.containsKey("age")) {
            user.addProperty("age", req.param("age", ""));
        }
        if (req.params.containsKey("video_price")) {
            setNumber(user, "video_price", number(req.param("video_price")));
        }
        JsonArray labels = list(req, "labels");
        if (labels != null) {
            user.add("labels", labels(db, user, labels));
        }
        JsonArray photos = list(req, "photo_arr");
        if (photos != null) {
            user.add("photo_arr", photos);
        }
        if (service != null) {
            setSkills(db, user, service);
        }
        if (req.params.containsKey("province_id") || req.params.containsKey("city_id") || req.params.containsKey("district_id")) {
            placeByCodes(user, req.param("province_id", ""), req.param("city_id", ""), req.param("district_id", ""));
        } else if (req.params.containsKey("latitude") && req.params.containsKey("longitude")) {
            double lat = number(req.param("latitude"));
            double lng = number(req.param("longitude"));
            if (lat != 0 || lng != 0) {
                setNumber(user, "latitude", lat);
                setNumber(user, "longitude", lng);
                placeByLocation(db, user, lat, lng);
            }
        }
        return null;
    }

    /** Makes the user with this invitation code the inviter of user; answers the error text or null. */
    private static String bindInviter(Db db, JsonObject user, String code) {
        if (!str(user, "inviter_id").isEmpty()) {
            return "您已绑定过邀请人";
        }
        JsonObject inviter = db.find("users", "invitation_code", code);
        if (inviter == null) {
            return "邀请码不存在";
        }
        if (id(inviter).equals(id(user))) {
            return "不能填写自己的邀请码";
        }
        user.addProperty("inviter_id", id(inviter));
        user.addProperty("invited_at", now());
        return null;
    }

    /** The user's tags from tag ids ("3,7" or [3,7]) or tag objects, named from user_tags or the user's own labels. */
    private static JsonArray labels(Db db, JsonObject user, JsonArray items) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement item : items) {
            String tagId = item.isJsonObject() ? str(item.getAsJsonObject(), "id") : item.getAsString().trim();
            if (tagId.isEmpty() || !seen.add(tagId)) {
                continue;
            }
            String name = item.isJsonObject() ? str(item.getAsJsonObject(), "name") : "";
            JsonObject tag = db.find("user_tags", "id", tagId);
            if (tag != null) {
                name = str(tag, "name");
            } else if (name.isEmpty() && user.has("labels") && user.get("labels").isJsonArray()) {
                for (JsonElement old : user.getAsJsonArray("labels")) {
                    if (old.isJsonObject() && tagId.equals(str(old.getAsJsonObject(), "id"))) {
                        name = str(old.getAsJsonObject(), "name");
                    }
                }
            }
            if (!name.isEmpty()) {
                JsonObject label = new JsonObject();
                label.addProperty("id", tagId);
                label.addProperty("name", name);
                out.add(label);
            }
        }
        return out;
    }

    private static String checkSkills(Db db, JsonObject user, JsonArray service) {
        Set<String> seen = new HashSet<>();
        for (JsonElement item : service) {
            if (!item.isJsonObject()) {
                return "技能格式不正确";
            }
            JsonObject skill = item.getAsJsonObject();
            String tagId = str(skill, "skill_tag_id");
            if (tagId.isEmpty() || !seen.add(tagId)) {
                return "请选择技能";
            }
            if (!db.all("skill_tags").isEmpty() && skillTag(db, tagId) == null) {
                return "技能不存在";
            }
            String price = skillPrice(skill);
            if (number(price) <= 0) {
                return "请设置技能价格";
            }
        }
        int limit = isMember(user) ? 5 : 3;
        if (service.size() > limit) {
            return isMember(user) ? "最多添加5个技能" : "非会员最多添加3个技能，开通会员可添加5个";
        }
        return null;
    }

    /** Replaces the user's skills: the "services" rows of the user and the users-row all_service list. */
    private static void setSkills(Db db, JsonObject user, JsonArray service) {
        for (JsonObject old : db.where("services", s -> id(user).equals(str(s, "user_id")))) {
            db.remove("services", old);
        }
        JsonArray all = new JsonArray();
        for (JsonElement item : service) {
            JsonObject skill = item.getAsJsonObject();
            String tagId = str(skill, "skill_tag_id");
            String price = skillPrice(skill);
            JsonObject tag = skillTag(db, tagId);
            String unit = tag != null && !str(tag, "unit").isEmpty() ? str(tag, "unit") : "小时";
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id(user));
            row.addProperty("skill_tag_id", tagId);
            row.addProperty("service_price", price);
            row.addProperty("unit", unit);
            row.addProperty("service_state", "1");
            row.addProperty("is_hot", "0");
            row.addProperty("created_at", now());
            db.insert("services", row);
            all.add(skillData(tag, tagId, price, unit, skill));
        }
        user.add("all_service", all);
    }

    /** The price the user asks: service_price (a SkillData), else skill_price (the {skill_tag_id, skill_price} form). */
    private static String skillPrice(JsonObject skill) {
        return str(skill, "service_price").isEmpty() ? str(skill, "skill_price") : str(skill, "service_price");
    }

    private static JsonObject skillTag(Db db, String tagId) {
        JsonObject tag = db.find("skill_tags", "id", tagId);
        return tag != null ? tag : db.find("skill_tags", "skill_tag_id", tagId);
    }

    /** One skill as SkillData reads it, named from its tag (or from what the app sent when the tag is unknown). */
    private static JsonObject skillData(JsonObject tag, String tagId, String price, String unit, JsonObject sent) {
        JsonObject out = new JsonObject();
        out.addProperty("skill_tag_id", tagId);
        String name = tag == null ? str(sent, "service_skill_tag_name")
                : !str(tag, "service_skill_tag_name").isEmpty() ? str(tag, "service_skill_tag_name") : str(tag, "name");
        out.addProperty("service_skill_tag_name", name);
        out.addProperty("icon", url(tag == null ? str(sent, "icon") : str(tag, "icon")));
        out.addProperty("img", url(tag == null ? str(sent, "img") : str(tag, "img")));
        out.addProperty("service_price", price);
        out.addProperty("skill_price", tag == null ? price : str(tag, "skill_price"));
        out.addProperty("unit", unit);
        return out;
    }

    /** The user's skills as SkillData: the "services" rows of the user, else the users-row all_service list. */
    private static JsonArray skills(Db db, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject row : db.where("services", s -> id(user).equals(str(s, "user_id")) && !"0".equals(str(s, "service_state")))) {
            String tagId = str(row, "skill_tag_id");
            out.add(skillData(skillTag(db, tagId), tagId, str(row, "service_price"),
                    str(row, "unit").isEmpty() ? "小时" : str(row, "unit"), row));
        }
        if (out.size() == 0 && user.has("all_service") && user.get("all_service").isJsonArray()) {
            return user.getAsJsonArray("all_service").deepCopy();
        }
        return out;
    }

    /** Province, city and district names from the area codes of the app's list (src/main/assets/areas.json). */
    private static void placeByCodes(JsonObject user, String provinceId, String cityId, String districtId) {
        for (JsonElement p : areaList()) {
            JsonObject province = p.getAsJsonObject();
            if (!provinceId.equals(str(province, "code"))) {
                continue;
            }
            user.addProperty("province_id", str(province, "code"));
            for (JsonElement c : array(province, "list")) {
                JsonObject city = c.getAsJsonObject();
                if (!cityId.equals(str(city, "code"))) {
                    continue;
                }
                user.addProperty("city_id", str(city, "code"));
                user.addProperty("city_code", str(city, "code"));
                user.addProperty("city_name", str(city, "name"));
                user.addProperty("city_and_district", str(city, "name"));
                for (JsonElement d : array(city, "list")) {
                    JsonObject district = d.getAsJsonObject();
                    if (districtId.equals(str(district, "code"))) {
                        user.addProperty("district_id", str(district, "code"));
                        user.addProperty("city_and_district", str(city, "name") + " " + str(district, "name"));
                    }
                }
            }
        }
    }

    private static synchronized JsonArray areaList() {
        if (areas == null) {
            areas = new JsonArray();
            Path file = Paths.get("src/main/assets/areas.json");
            if (Files.exists(file)) {
                try {
                    areas = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
                } catch (IOException | RuntimeException e) {
                    areas = new JsonArray();
                }
            }
        }
        return areas;
    }

    /** City and district of the nearest known place (the "places" table). */
    private static void placeByLocation(Db db, JsonObject user, double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject place : db.all("places")) {
            double d = Math.pow(number(place, "lat") - lat, 2) + Math.pow(number(place, "lng") - lng, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest != null) {
            user.addProperty("city_name", str(nearest, "city"));
            user.addProperty("city_and_district", str(nearest, "city") + " " + str(nearest, "district"));
        }
    }

    // ------------------------------------------------------------------ profile, real name, tags

    private static void registerProfile(StubServer server) {
        server.on("GET", "users/info", req -> {
            Db db = server.db();
            JsonObject viewer = req.user();
            String uid = req.param("id", "");
            if (uid.isEmpty()) {
                if (viewer == null) {
                    return StubServer.reply(401, "请先登录", null);
                }
                uid = id(viewer);
            }
            JsonObject user = db.find("users", "id", uid);
            return user == null ? StubServer.reply(404, "用户不存在", null) : StubServer.ok(profile(db, viewer, user));
        });
        server.on("POST", "users/simpleInfo", req -> {
            JsonObject user = server.db().find("users", "id", req.param("user_id", ""));
            return user == null ? StubServer.reply(404, "用户不存在", null) : StubServer.ok(profile(server.db(), req.user(), user));
        });
        server.on("POST", "users/certification", StubServer.login((req, me) -> {
            String error = certify(server.db(), me, req.param("name", ""), req.param("id_card_number", ""),
                    req.param("certification_avatar", ""));
            return error != null ? fail(error) : StubServer.reply(200, "认证成功", null);
        }));
        server.on("GET", "users/label", StubServer.login((req, me) -> StubServer.ok(Db.array(tagsFor(server.db(), me)))));
        server.on("POST", "users/label/store", StubServer.login((req, me) -> {
            String name = req.param("name", "").trim();
            if (name.isEmpty() || name.length() > 8) {
                return fail("标签须为1到8个字");
            }
            for (JsonObject tag : tagsFor(server.db(), me)) {
                if (name.equals(str(tag, "name"))) {
                    return StubServer.reply(200, "添加成功", id(tag));
                }
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("name", name);
            tag.addProperty("user_id", id(me));
            server.db().insert("user_tags", tag);
            return StubServer.reply(200, "添加成功", id(tag));
        }));
        server.on("GET", "users/video", StubServer.login((req, me) -> StubServer.ok(str(me, "video_url"))));
        server.on("POST", "users/reminder", StubServer.login((req, me) -> {
            me.addProperty("remind_agent", "1");
            return StubServer.reply(200, "成功", null);
        }));
    }

    /** The tags a user may choose: the common ones and the user's own. */
    private static List<JsonObject> tagsFor(Db db, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tag : db.where("user_tags", t -> str(t, "user_id").isEmpty() || id(me).equals(str(t, "user_id")))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", id(tag));
            row.addProperty("name", str(tag, "name"));
            out.add(row);
        }
        return out;
    }

    /** Real-name check: a name, an 18-character ID number and the face photo; one ID number per account. */
    private static String certify(Db db, JsonObject me, String name, String idCard, String photo) {
        name = name.trim();
        idCard = idCard.trim().toUpperCase(Locale.ROOT);
        if ("1".equals(str(me, "real_name_authentication"))) {
            return "您已完成实名认证";
        }
        if (name.length() < 2 || name.length() > 20) {
            return "请填写真实姓名";
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return "身份证号格式不正确";
        }
        if (photo.trim().isEmpty()) {
            return "请完成人脸认证";
        }
        final String number = idCard;
        if (!db.where("users", u -> number.equals(str(u, "id_card_number")) && !id(u).equals(id(me))).isEmpty()) {
            return "该身份证已认证其他账号";
        }
        me.addProperty("name", name);
        me.addProperty("id_card_number", idCard);
        me.addProperty("certification_avatar", photo.trim());
        me.addProperty("real_name_authentication", "1");
        me.addProperty("certified_at", now());
        return null;
    }

    /**
     * A user as MasterData reads it. The viewer (null for a guest) sees the private fields (money, real name,
     * phone, card, invitation code) only of their own profile. Counts come from the other parts' tables.
     */
    static JsonObject profile(Db db, JsonObject viewer, JsonObject user) {
        checkMember(user);
        String uid = id(user);
        boolean self = viewer != null && uid.equals(id(viewer));
        JsonObject out = new JsonObject();
        out.addProperty("id", uid);
        for (String field : new String[]{"unique_id", "nickname", "sign", "service_desc", "education", "birthday", "height",
                "weight", "want_gender", "city_name", "city_and_district", "city_code", "is_online", "charm_num", "wealth_num",
                "order_times", "status", "unique_id_staff"}) {
            out.addProperty(field, str(user, field));
        }
        for (String field : new String[]{"avatar", "cover", "video_url"}) {
            out.addProperty(field, url(str(user, field)));
        }
        out.addProperty("gender", str(user, "gender").isEmpty() ? "2" : str(user, "gender"));
        out.addProperty("age", str(user, "age").isEmpty() ? age(str(user, "birthday")) : str(user, "age"));
        out.addProperty("latitude", str(user, "latitude"));
        out.addProperty("longitude", str(user, "longitude"));
        out.addProperty("video_price", fmt(number(user, "video_price")));
        for (String flag : new String[]{"is_master", "is_member", "is_agent", "real_name_authentication", "can_get_phone"}) {
            out.addProperty(flag, "1".equals(str(user, flag)) ? "1" : "0");
        }
        out.addProperty("member_end_time", isMember(user) ? str(user, "member_end_time") : "");
        out.addProperty("improve_personal_info", !str(user, "nickname").isEmpty());
        out.add("labels", array(user, "labels").deepCopy());
        out.add("photo_arr", urls(array(user, "photo_arr")));
        out.add("all_service", skills(db, user));
        out.add("ad_user", new JsonArray());
        JsonArray banners = new JsonArray();
        for (JsonObject banner : db.all("user_banners")) {
            JsonObject b = new JsonObject();
            b.addProperty("cover", url(str(banner, "cover")));
            b.addProperty("link_url", str(banner, "link_url"));
            b.addProperty("share_title", str(banner, "share_title"));
            banners.add(b);
            out.getAsJsonArray("ad_user").add(url(str(banner, "cover")));
        }
        out.add("adver_user", banners);
        JsonObject inviter = db.find("users", "id", str(user, "inviter_id"));
        if (inviter != null) {
            JsonObject info = new JsonObject();
            for (String field : new String[]{"id", "nickname", "is_master"}) {
                info.addProperty(field, str(inviter, field));
            }
            info.addProperty("avatar", url(str(inviter, "avatar")));
            out.add("inviter_user_info", info);
        }
        counts(db, viewer, user, out);
        if (self || "1".equals(str(user, "can_get_phone"))) {
            out.addProperty("phone", str(user, "phone"));
        }
        if (self) {
            out.addProperty("name", str(user, "name"));
            out.addProperty("balance", fmt(number(user, "balance")));
            out.addProperty("coin", fmt(number(user, "coin")));
            out.addProperty("invitation_code", invitationCode(db, user));
            out.addProperty("is_bind_card", str(user, "is_bind_card").isEmpty() ? "0" : str(user, "is_bind_card"));
            out.addProperty("alipay_name", str(user, "alipay_name"));
            out.addProperty("alipay_account", str(user, "alipay_account"));
            out.addProperty("withdraw_status", str(user, "withdraw_status").isEmpty() ? "0" : str(user, "withdraw_status"));
            out.addProperty("remind_agent", str(user, "remind_agent").isEmpty() ? "1" : str(user, "remind_agent"));
            out.addProperty("signin_remind", str(user, "signin_remind").isEmpty() ? "0" : str(user, "signin_remind"));
            out.addProperty("today_sign", today().equals(str(user, "last_sign_date")) ? "1" : "0");
            List<JsonObject> cards = db.where("bank_cards", c -> uid.equals(str(c, "user_id")));
            if (!cards.isEmpty()) {
                out.add("card_info", bankCard(cards.get(cards.size() - 1)));
            }
        }
        for (ProfilePart part : profileParts) {
            part.fill(db, viewer, user, out);
        }
        return out;
    }

    /** Counts from follows, dynamics, gifts, evaluations and tasks (the Home and Tasks tables). */
    private static void counts(Db db, JsonObject viewer, JsonObject user, JsonObject out) {
        String uid = id(user);
        out.addProperty("fans_number", String.valueOf(db.where("follows", f -> uid.equals(str(f, "follow_uid"))).size()));
        out.addProperty("focus_number", String.valueOf(db.where("follows", f -> uid.equals(str(f, "user_id"))).size()));
        out.addProperty("is_focus", viewer != null && !db.where("follows", f -> id(viewer).equals(str(f, "user_id"))
                && uid.equals(str(f, "follow_uid"))).isEmpty() ? "1" : "0");
        List<JsonObject> dynamics = db.where("dynamics", d -> uid.equals(str(d, "user_id")));
        out.addProperty("dynamic_number", String.valueOf(dynamics.size()));
        Set<String> dynamicIds = new HashSet<>();
        JsonArray images = new JsonArray();
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            JsonObject dynamic = dynamics.get(i);
            dynamicIds.add(id(dynamic));
            JsonArray img = array(dynamic, "img");
            if (img.size() > 0 && images.size() < 4) {
                JsonObject image = new JsonObject();
                image.addProperty("id", id(dynamic));
                image.addProperty("img_first", url(img.get(0).getAsString()));
                images.add(image);
            }
        }
        out.add("dynamic_img_arr", images);
        out.addProperty("zan_num", String.valueOf(db.where("dynamic_likes", l -> dynamicIds.contains(str(l, "dynamic_id"))).size()));
        int giftCount = 0;
        JsonArray gifts = new JsonArray();
        Set<String> giftIds = new HashSet<>();
        for (JsonObject record : db.where("gift_records", g -> uid.equals(str(g, "master_id")))) {
            giftCount += Math.max(1, (int) number(record, "gift_num"));
            JsonObject gift = db.find("gifts", "id", str(record, "gift_id"));
            if (gift != null && giftIds.add(id(gift))) {
                JsonObject g = new JsonObject();
                for (String field : new String[]{"id", "name", "price"}) {
                    g.addProperty(field, str(gift, field));
                }
                g.addProperty("gif_img", url(str(gift, "gif_img")));
                gifts.add(g);
            }
        }
        out.addProperty("gift_number", String.valueOf(giftCount));
        out.add("gifts_arr", gifts);
        List<JsonObject> evaluations = db.where("evaluations", e -> uid.equals(str(e, "master_uid")));
        out.addProperty("evaluate_number", String.valueOf(evaluations.size()));
        out.addProperty("master_order_review_number", String.valueOf(evaluations.size()));
        double score = number(user, "score");
        if (str(user, "score").isEmpty() && !evaluations.isEmpty()) {
            for (JsonObject e : evaluations) {
                score += number(e, "total_score") / evaluations.size();
            }
        }
        out.addProperty("score", str(user, "score").isEmpty() && evaluations.isEmpty() ? "0" : fmt(score));
        out.addProperty("task_number", String.valueOf(db.where("tasks", t -> uid.equals(str(t, "user_id"))).size()));
        out.addProperty("order_number", String.valueOf(db.where("tasks", t -> uid.equals(str(t, "master_id"))).size()));
        JsonObject orderNum = new JsonObject();
        orderNum.addProperty("master_appoint_num", taskCount(db, t -> uid.equals(str(t, "master_id"))
                && "1".equals(str(t, "master_appoint")) && "26".equals(str(t, "status"))));
        orderNum.addProperty("in_apply", taskCount(db, t -> Arrays.asList("20", "25").contains(str(t, "status"))
                && contains(array(t, "applys"), uid)));
        orderNum.addProperty("waiting_start", taskCount(db, t -> uid.equals(str(t, "master_id"))
                && Arrays.asList("30", "31").contains(str(t, "status"))));
        orderNum.addProperty("underway", taskCount(db, t -> uid.equals(str(t, "master_id")) && "40".equals(str(t, "status"))));
        out.add("order_num", orderNum);
    }

    private static String taskCount(Db db, Predicate<JsonObject> test) {
        return String.valueOf(db.where("tasks", test).size());
    }

    /** The user's own invitation code, made once. */
    private static String invitationCode(Db db, JsonObject user) {
        String code = str(user, "invitation_code");
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (code.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            if (db.find("users", "invitation_code", sb.toString()) == null) {
                code = sb.toString();
            }
        }
        user.addProperty("invitation_code", code);
        return code;
    }

    /** A membership whose end date has passed ends: is_member goes back to "0". */
    private static void checkMember(JsonObject user) {
        if ("1".equals(str(user, "is_member")) && !str(user, "member_end_time").isEmpty()
                && parse(str(user, "member_end_time")).before(new Date())) {
            user.addProperty("is_member", "0");
        }
    }

    private static boolean isMember(JsonObject user) {
        checkMember(user);
        return "1".equals(str(user, "is_member"));
    }

    // ------------------------------------------------------------------ master application

    private static void registerMaster(StubServer server) {
        server.on("GET", "users/masterApplyStatus", StubServer.login((req, me) -> {
            JsonObject apply = lastApply(server.db(), me);
            JsonObject data = new JsonObject();
            data.addProperty("id", apply == null ? "" : id(apply));
            String status = apply != null ? str(apply, "status") : "1".equals(str(me, "is_master")) ? "40" : "0";
            data.addProperty("status", status);
            data.addProperty("reason", apply == null ? "" : str(apply, "reason"));
            data.add("info", applyInfo(server.db(), me, apply));
            return StubServer.ok(data);
        }));
        server.on("GET", "users/masterApplyInfo", StubServer.login((req, me) ->
                StubServer.ok(applyInfo(server.db(), me, lastApply(server.db(), me)))));
        server.on("POST", "users/masterUpdate", StubServer.login((req, me) -> {
            Db db = server.db();
            if ("20".equals(req.param("status"))) {
                // a master edits the profile: it goes straight onto the user
                if (!"1".equals(str(me, "is_master"))) {
                    return fail("您还不是达人");
                }
                String error = applyProfile(db, me, req, true);
                if (error != null) {
                    return fail(error);
                }
                JsonObject apply = lastApply(db, me);
                return StubServer.reply(200, "保存成功", apply == null ? "" : id(apply));
            }
            JsonObject apply = openApply(db, me, req.param("apply_id", ""));
            if (apply == null) {
                return fail("1".equals(str(me, "is_master")) ? "您已经是达人了" : "申请正在审核中");
            }
            if (req.params.containsKey("name") || req.params.containsKey("id_card_number")) {
                if (!"1".equals(str(me, "real_name_authentication"))) {
                    String error = certify(db, me, req.param("name", ""), req.param("id_card_number", ""),
                            req.param("certification_avatar", ""));
                    if (error != null) {
                        return fail(error);
                    }
                }
            }
            String error = saveApply(db, me, apply, req);
            if (error != null) {
                return fail(error);
            }
            return StubServer.reply(200, "保存成功", id(apply));
        }));
        server.on("POST", "users/masterUpdateFinally", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject apply = openApply(db, me, req.param("apply_id", ""));
            if (apply == null) {
                return fail("1".equals(str(me, "is_master")) ? "您已经是达人了" : "申请正在审核中");
            }
            String error = saveApply(db, me, apply, req);
            if (error != null) {
                return fail(error);
            }
            review(db, me, apply);
            return StubServer.reply(200, "申请已提交", id(apply));
        }));
    }

    private static JsonObject lastApply(Db db, JsonObject me) {
        List<JsonObject> applies = db.where("master_applies", a -> id(me).equals(str(a, "user_id")));
        return applies.isEmpty() ? null : applies.get(applies.size() - 1);
    }

    /** The user's application that can still be edited (a refused one opens again), made when there is none. */
    private static JsonObject openApply(Db db, JsonObject me, String applyId) {
        JsonObject apply = applyId.isEmpty() ? lastApply(db, me) : db.find("master_applies", "id", applyId);
        if (apply != null && !id(me).equals(str(apply, "user_id"))) {
            apply = lastApply(db, me);
        }
        if (apply == null) {
            if ("1".equals(str(me, "is_master"))) {
                return null;
            }
            apply = new JsonObject();
            apply.addProperty("user_id", id(me));
            apply.addProperty("status", "10");
            apply.addProperty("step", "0");
            apply.addProperty("created_at", now());
            db.insert("master_applies", apply);
        }
        String status = str(apply, "status");
        if ("30".equals(status) || "40".equals(status)) {
            return null;
        }
        if ("50".equals(status)) {
            apply.addProperty("status", "10");
            apply.addProperty("reason", "");
        }
        return apply;
    }

    /** Keeps the application's fields (the real-name ones stay on the user). */
    private static String saveApply(Db db, JsonObject me, JsonObject apply, StubServer.Req req) {
        JsonArray service = list(req, "service");
        if (service != null) {
            String error = checkSkills(db, me, service);
            if (error != null) {
                return error;
            }
            JsonArray all = new JsonArray();
            for (JsonElement item : service) {
                JsonObject skill = item.getAsJsonObject();
                String tagId = str(skill, "skill_tag_id");
                String price = skillPrice(skill);
                JsonObject tag = skillTag(db, tagId);
                all.add(skillData(tag, tagId, price, tag != null && !str(tag, "unit").isEmpty() ? str(tag, "unit") : "小时", skill));
            }
            apply.add("service", all);
        }
        if (req.params.containsKey("video_price") && number(req.param("video_price")) < 0) {
            return "视频价格不能为负数";
        }
        for (String field : APPLY_FIELDS) {
            if (req.params.containsKey(field)) {
                apply.addProperty(field, req.param(field, "").trim());
            }
        }
        if (req.params.containsKey("video_price")) {
            setNumber(apply, "video_price", number(req.param("video_price")));
        }
        JsonArray labels = list(req, "labels");
        if (labels != null) {
            apply.add("labels", labels(db, me, labels));
        }
        JsonArray photos = list(req, "photo_arr");
        if (photos != null) {
            apply.add("photo_arr", photos);
        }
        String step = req.param("step", "");
        if (!step.isEmpty() && number(step) > number(apply, "step")) {
            apply.addProperty("step", step);
        }
        apply.addProperty("updated_at", now());
        return null;
    }

    /**
     * The stand-in server reviews an application at once by the rules a reviewer checks: real name, avatar,
     * nickname and at least one priced skill. Passed: status 40 and the user becomes a master with the
     * application's profile; else status 50 with the reasons.
     */
    private static void review(Db db, JsonObject me, JsonObject apply) {
        List<String> reasons = new ArrayList<>();
        if (!"1".equals(str(me, "real_name_authentication"))) {
            reasons.add("未完成实名认证");
        }
        if (str(apply, "avatar").isEmpty() && str(me, "avatar").isEmpty()) {
            reasons.add("请上传头像");
        }
        if (str(apply, "nickname").isEmpty() && str(me, "nickname").isEmpty()) {
            reasons.add("请填写昵称");
        }
        if (array(apply, "service").size() == 0) {
            reasons.add("请至少添加一项技能");
        }
        apply.addProperty("reviewed_at", now());
        if (!reasons.isEmpty()) {
            apply.addProperty("status", "50");
            apply.addProperty("reason", String.join("；", reasons));
            return;
        }
        apply.addProperty("status", "40");
        apply.addProperty("reason", "");
        for (String field : APPLY_FIELDS) {
            if (!str(apply, field).isEmpty()) {
                me.addProperty(field, str(apply, field));
            }
        }
        if (!str(apply, "birthday").isEmpty()) {
            me.addProperty("age", age(str(apply, "birthday")));
        }
        if (apply.has("video_price")) {
            me.add("video_price", apply.get("video_price"));
        }
        for (String list : new String[]{"labels", "photo_arr"}) {
            if (apply.has(list)) {
                me.add(list, apply.get(list).deepCopy());
            }
        }
        setSkills(db, me, array(apply, "service"));
        me.addProperty("is_master", "1");
        me.addProperty("master_at", now());
    }

    /** The application as ApplyUserData reads it: the user's profile with the application's fields over it. */
    private static JsonObject applyInfo(Db db, JsonObject me, JsonObject apply) {
        JsonObject out = new JsonObject();
        out.addProperty("apply_id", apply == null ? "" : id(apply));
        for (String field : new String[]{"name", "certification_avatar", "id_card_number", "avatar", "nickname", "gender",
                "cover", "education", "birthday", "weight", "height", "video_url", "sign", "age", "city_and_district",
                "service_desc"}) {
            String value = apply != null && !str(apply, field).isEmpty() ? str(apply, field) : str(me, field);
            if (field.equals("birthday") && value.length() == 10) {
                value += " 00:00:00"; // ApplyUserData reads "yyyy-MM-dd HH:mm:ss"
            }
            out.addProperty(field, Arrays.asList("avatar", "cover", "video_url", "certification_avatar").contains(field) ? url(value) : value);
        }
        out.addProperty("video_price", fmt(apply != null && apply.has("video_price") ? number(apply, "video_price")
                : number(me, "video_price")));
        out.addProperty("real_name_authentication", "1".equals(str(me, "real_name_authentication")) ? "1" : "0");
        out.addProperty("status", "1".equals(str(me, "is_master")) ? "1" : "0");
        out.addProperty("improve_personal_info", str(me, "nickname").isEmpty() ? "0" : "1");
        out.add("photo_arr", urls(apply != null && apply.has("photo_arr") ? array(apply, "photo_arr") : array(me, "photo_arr")));
        out.add("labels", (apply != null && apply.has("labels") ? array(apply, "labels") : array(me, "labels")).deepCopy());
        out.add("service", apply != null && apply.has("service") ? array(apply, "service").deepCopy() : skills(db, me));
        out.addProperty("step", apply == null ? "0" : str(apply, "step"));
        return out;
    }

    // ------------------------------------------------------------------ money: balance, recharge, membership, bills, coins, withdrawals, cards

    private static void registerMoney(StubServer server) {
        server.on("GET", "users/balance", StubServer.login((req, me) -> StubServer.ok(fmt(number(me, "balance")))));
        server.on("POST", "order/recharge", StubServer.login((req, me) -> {
            Db db = server.db();
            String payType = req.param("pay_type", "");
            String orderType = req.param("order_type", "");
            if ("2".equals(orderType)) {
                double amount = number(req.param("balance"));
                if (amount < 10) {
                    return fail("充值金额应高于10元");
                }
                if (!isOnlinePay(payType)) {
                    return fail("余额充值请选择微信或支付宝");
                }
                return StubServer.ok(payOrder(db, me, "recharge", payType, amount, "余额充值", null));
            }
            if ("5".equals(orderType)) {
                JsonObject menu = db.find("coin_menus", "id", req.param("coin_menu_id", ""));
                if (menu == null) {
                    return fail("请选择金币套餐");
                }
                double amount = number(menu, "amount");
                long coins = (long) number(menu, "coin_num");
                String introduce = "购买" + coins + "金币";
                if (isOnlinePay(payType)) {
                    return StubServer.ok(payOrder(db, me, "coin", payType, amount, introduce, menu));
                }
                if (!"balance".equals(payType)) {
                    return fail("请选择支付方式");
                }
                if (number(me, "balance") < amount) {
                    return StubServer.reply(4055, "余额不足，请先充值", null);
                }
                addMoney(me, "balance", -amount);
                addMoney(me, "coin", coins);
                bill(db, me, "1", introduce, "balance", -amount);
                bill(db, me, "2", introduce, "balance", coins);
                if (str(me, "first_recharge_at").isEmpty()) {
                    me.addProperty("first_recharge_at", now());
                }
                commission(db, me, "coin", "金币", coins, introduce, "balance");
                return StubServer.reply(200, "支付成功", new JsonObject());
            }
            return fail("订单类型错误");
        }));
        server.on("GET", "users/memberships", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject ship : server.db().all("member_ships")) {
                JsonObject row = new JsonObject();
                row.addProperty("member_ship_id", str(ship, "member_ship_id"));
                row.addProperty("member_ship", str(ship, "member_ship"));
                row.addProperty("price", fmt(number(ship, "price")));
                out.add(row);
            }
            return StubServer.ok(out);
        });
        server.on("POST", "users/payMemberShip", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject ship = db.find("member_ships", "member_ship_id", req.param("member_ship_id", ""));
            if (ship == null) {
                return fail("请选择会员套餐");
            }
            String payType = req.param("pay_type", "");
            double price = number(ship, "price");
            String introduce = "开通会员" + str(ship, "member_ship");
            if (isOnlinePay(payType)) {
                return StubServer.ok(payOrder(db, me, "member", payType, price, introduce, ship));
            }
            if (!"balance".equals(payType)) {
                return fail("请选择支付方式");
            }
            if (number(me, "balance") < price) {
                return StubServer.reply(4055, "余额不足，请先充值", null);
            }
            addMoney(me, "balance", -price);
            bill(db, me, "1", introduce, "balance", -price);
            Calendar end = Calendar.getInstance();
            if (isMember(me) && !str(me, "member_end_time").isEmpty()) {
                end.setTime(parse(str(me, "member_end_time")));
            }
            end.add(Calendar.MONTH, Math.max(1, (int) number(ship, "months")));
            me.addProperty("is_member", "1");
            me.addProperty("member_end_time", format(end.getTime()));
            commission(db, me, "cash", "会员", price, introduce, "balance");
            return StubServer.reply(200, "支付成功", new JsonObject());
        }));
        server.on("GET", "users/balanceRecord", StubServer.login((req, me) -> {
            String type = req.param("type", "1");
            String month = req.param("yearAndMonth", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bill : server.db().where("bills", b -> id(me).equals(str(b, "user_id"))
                    && type.equals(str(b, "type")) && str(b, "created_at").startsWith(month))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"introduce", "pay_type", "amount", "created_at"}) {
                    row.addProperty(field, str(bill, field));
                }
                rows.add(row);
            }
            Collections.reverse(rows);
            return StubServer.ok(StubServer.page(rows, req, 20));
        }));
        server.on("GET", "coins/menu", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject menu : server.db().all("coin_menus")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id(menu));
                row.addProperty("coin_num", fmt(number(menu, "coin_num")));
                row.addProperty("amount", fmt(number(menu, "amount")));
                out.add(row);
            }
            return StubServer.ok(out);
        });
        server.on("POST", "coins/exchange", StubServer.login((req, me) -> {
            Db db = server.db();
            long coins = (long) number(req.param("coins"));
            long lowest = (long) number(config(db, "coin_exchange", "100"));
            double rate = number(config(db, "coin_exchange_to_money", "10"));
            if (coins < lowest) {
                return fail("兑换金币不能少于" + lowest + "个");
            }
            if (coins > number(me, "coin")) {
                return fail("金币不足");
            }
            double money = BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(rate <= 0 ? 10 : rate), 2, RoundingMode.DOWN).doubleValue();
            addMoney(me, "coin", -coins);
            addMoney(me, "balance", money);
            bill(db, me, "2", "金币兑换余额", "兑换", -coins);
            bill(db, me, "1", "金币兑换余额", "兑换", money);
            return StubServer.reply(200, "兑换成功", fmt(money));
        }));
        server.on("GET", "withdraw/list", StubServer.login((req, me) -> StubServer.ok(StubServer.page(withdraws(server.db(), me), req, PER_PAGE))));
        server.on("POST", "withdraw/apply", StubServer.login((req, me) -> {
            Db db = server.db();
            double amount = Math.floor(number(req.param("amount")));
            double lowest = number(config(db, "withdraw_lowest_price", "100"));
            String name = req.param("alipay_name", "").trim();
            String account = req.param("alipay_account", "").trim();
            if (amount < lowest || amount <= 0) {
                return fail("提现金额不能低于" + fmt(lowest) + "元");
            }
            if (name.isEmpty() || account.isEmpty()) {
                return fail("请填写支付宝姓名和账号");
            }
            if (amount > number(me, "balance")) {
                return fail("可提现余额不足");
            }
            addMoney(me, "balance", -amount);
            me.addProperty("withdraw_status", "1");
            me.addProperty("alipay_name", name);
            me.addProperty("alipay_account", account);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id(me));
            row.addProperty("alipay_name", name);
            row.addProperty("alipay_account", account);
            row.addProperty("amount", fmt(amount));
            row.addProperty("status", "0");
            row.addProperty("reason", "");
            row.addProperty("created_at", now());
            db.insert("withdraws", row);
            bill(db, me, "1", "提现到支付宝", "提现", -amount);
            return StubServer.reply(200, "提现申请已提交，请等待审核", null);
        }));
        server.on("POST", "users/bindBankCard", StubServer.login((req, me) -> {
            String number = req.param("bank_card_num", "").replace(" ", "");
            String holder = req.param("bank_user_name", "").trim();
            String bank = req.param("bank_deposit", "").trim();
            if (!number.matches("\\d{12,19}")) {
                return fail("银行卡号不正确");
            }
            if (holder.isEmpty() || bank.isEmpty()) {
                return fail("请填写持卡人姓名和开户银行");
            }
            if ("1".equals(str(me, "real_name_authentication")) && !str(me, "name").isEmpty() && !holder.equals(str(me, "name"))) {
                return fail("持卡人须与实名认证姓名一致");
            }
            if (!server.db().where("bank_cards", c -> id(me).equals(str(c, "user_id")) && number.equals(str(c, "bank_card_num"))).isEmpty()) {
                return fail("该银行卡已绑定");
            }
            JsonObject card = new JsonObject();
            card.addProperty("user_id", id(me));
            card.addProperty("bank_card_num", number);
            card.addProperty("bank_user_name", holder);
            card.addProperty("bank_name", bank);
            card.addProperty("icon", "");
            card.addProperty("created_at", now());
            server.db().insert("bank_cards", card);
            me.addProperty("is_bind_card", "1");
            return StubServer.reply(200, "绑定成功", null);
        }));
        server.on("GET", "users/bankCardList", StubServer.login((req, me) -> {
            JsonArray out = new JsonArray();
            for (JsonObject card : server.db().where("bank_cards", c -> id(me).equals(str(c, "user_id")))) {
                out.add(bankCard(card));
            }
            return StubServer.ok(out);
        }));
        server.on("GET", "common/feeRate", req -> {
            List<JsonObject> rows = server.db().all("fee_rates");
            JsonObject out = new JsonObject();
            for (String key : new String[]{"appointment_order_to", "coin_to", "dues_order_to"}) {
                out.add(key, rows.isEmpty() || !rows.get(0).has(key) ? new JsonObject() : rows.get(0).get(key).deepCopy());
            }
            return StubServer.ok(out);
        });
    }

    private static boolean isOnlinePay(String payType) {
        return "wechat".equals(payType) || "alipay".equals(payType);
    }

    /**
     * An order to be paid with WeChat or Alipay, answered as RechargeData. Neither can be paid here: the order
     * stays unpaid ("status" "0") and the SDK answers unpaid.
     */
    private static JsonObject payOrder(Db db, JsonObject me, String kind, String payType, double amount, String subject, JsonObject item) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", id(me));
        order.addProperty("kind", kind);
        order.addProperty("pay_type", payType);
        order.addProperty("amount", fmt(amount));
        order.addProperty("subject", subject);
        if (item != null) {
            order.addProperty("item_id", str(item, "member_ship_id").isEmpty() ? id(item) : str(item, "member_ship_id"));
        }
        order.addProperty("status", "0");
        order.addProperty("created_at", now());
        db.insert("pay_orders", order);
        String sn = "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + id(order);
        order.addProperty("order_sn", sn);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject out = new JsonObject();
        // appid and partnerid are fixed texts, and prepayid is built here from the order number
        // rather than obtained from WeChat's unified order. There is no package field, where
        // WeChat's app payment expects "Sign=WXPay". The sign is an upper-case SHA-256 of order
        // number, nonce and timestamp, not WeChat's signature over all the fields with the
        // merchant key, so the WeChat SDK cannot complete a payment from this answer.
        out.addProperty("appid", "YOUR_WECHAT_APP_ID");
        out.addProperty("partnerid", "stub-merchant");
        out.addProperty("prepayid", "wx" + sn);
        out.addProperty("noncestr", nonce);
        out.addProperty("timestamp", timestamp);
        out.addProperty("sign", sha256(sn + nonce + timestamp).toUpperCase(Locale.ROOT));
        // This Alipay order string puts out_trade_no, total_amount and subject directly into the
        // query text, unencoded and unsigned. Alipay's app payment string instead nests them in
        // biz_content beside app_id, charset, sign_type, timestamp, version and an RSA sign, with
        // every value URL-encoded.
        out.addProperty("pay_info", "out_trade_no=" + sn + "&total_amount=" + fmt(amount) + "&subject=" + subject
                + "&method=alipay.trade.app.pay");
        return out;
    }

    private static List<JsonObject> withdraws(Db db, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : db.where("withdraws", x -> id(me).equals(str(x, "user_id")))) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"alipay_name", "alipay_account", "amount", "status", "reason", "created_at"}) {
                row.addProperty(field, str(w, field));
            }
            rows.add(row);
        }
        Collections.reverse(rows);
        return rows;
    }

    /** A picture kept as "/files/..." (the data files' form) is served from this server. */
    static String url(String value) {
        return value.startsWith("/") ? StubServer.get().base() + value.substring(1) : value;
    }

    private static JsonArray urls(JsonArray values) {
        JsonArray out = new JsonArray();
        for (JsonElement value : values) {
            out.add(value.isJsonPrimitive() ? new JsonPrimitive(url(value.getAsString())) : value.deepCopy());
        }
        return out;
    }

    private static JsonObject bankCard(JsonObject card) {
        String number = str(card, "bank_card_num");
        JsonObject out = new JsonObject();
        out.addProperty("id", id(card));
        out.addProperty("icon", url(str(card, "icon")));
        out.addProperty("bank_name", str(card, "bank_name"));
        out.addProperty("bank_card_num_trans", number.length() > 4 ? number.substring(number.length() - 4) : number);
        return out;
    }

    /** Adds a line to the user's balance record (type "1" cash in yuan, "2" coins; amount signed). */
    static void bill(Db db, JsonObject user, String type, String introduce, String payType, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", id(user));
        row.addProperty("type", type);
        row.addProperty("introduce", introduce);
        row.addProperty("pay_type", payType);
        row.addProperty("amount", (amount >= 0 ? "+" : "") + fmt(amount));
        row.addProperty("created_at", now());
        db.insert("bills", row);
    }

    /**
     * The agent share of a payment by an invited user: when the payer's inviter is an agent, it gets the
     * "personal" rate of fee_rates (coin_to for coins, dues_order_to for membership, appointment_order_to for
     * orders) of the amount, as coins or yuan, with a balance record line and an agent_income row.
     */
    static void commission(Db db, JsonObject payer, String kind, String type, double amount, String introduce, String payType) {
        JsonObject agent = db.find("users", "id", str(payer, "inviter_id"));
        if (agent == null || !"1".equals(str(agent, "is_agent"))) {
            return;
        }
        String key = "coin".equals(kind) ? "coin_to" : "会员".equals(type) ? "dues_order_to" : "appointment_order_to";
        List<JsonObject> rates = db.all("fee_rates");
        String rateText = rates.isEmpty() || !rates.get(0).has(key) ? "" : str(rates.get(0).getAsJsonObject(key), "personal");
        double rate = number(rateText.replace("%", ""));
        double share = "coin".equals(kind) ? Math.floor(amount * rate / 100) : round(amount * rate / 100);
        if (share <= 0) {
            return;
        }
        addMoney(agent, "coin".equals(kind) ? "coin" : "balance", share);
        bill(db, agent, "coin".equals(kind) ? "2" : "1", "代理提成：" + introduce, "代理提成", share);
        JsonObject row = new JsonObject();
        row.addProperty("agent_id", id(agent));
        row.addProperty("pay_user", id(payer));
        row.addProperty("kind", kind);
        row.addProperty("position", "1".equals(str(payer, "is_master")) ? "2" : "1");
        row.addProperty("type", type);
        row.addProperty("introduce", introduce);
        row.addProperty("pay_type", payType);
        row.addProperty("base_amount", fmt(amount));
        row.addProperty("amount", fmt(share));
        row.addProperty("created_at", now());
        db.insert("agent_income", row);
    }

    // ------------------------------------------------------------------ rewards and sign-in

    private static void registerRewards(StubServer server) {
        server.on("GET", "users/reward", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject out = new JsonObject();
            for (String field : new String[]{"id", "nickname", "phone"}) {
                out.addProperty(field, str(me, field));
            }
            out.addProperty("avatar", url(str(me, "avatar")));
            out.addProperty("is_master", "1".equals(str(me, "is_master")) ? "1" : "0");
            out.addProperty("improve_personal_info", !str(me, "nickname").isEmpty());
            double profit = 0;
            for (JsonObject row : db.where("agent_income", r -> id(me).equals(str(r, "agent_id")) && "cash".equals(str(r, "kind")))) {
                profit += number(row, "amount");
            }
            out.addProperty("agent_profit_total", fmt(profit));
            String phone = str(me, "phone");
            out.addProperty("phone_hidden", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            out.addProperty("invitation_code", invitationCode(db, me));
            out.addProperty("posters", server.base() + "share?invitation_code=" + invitationCode(db, me));
            return StubServer.ok(out);
        }));
        server.on("POST", "users/signDays", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject out = new JsonObject();
            out.addProperty("today_sign", today().equals(str(me, "last_sign_date")) ? "1" : "0");
            out.addProperty("signin_remind", str(me, "signin_remind").isEmpty() ? "0" : str(me, "signin_remind"));
            out.add("sign_data", signData(db, me));
            JsonObject profile = profile(db, me, me);
            out.add("user_awards", rewardTasks(db, me, profile, "user"));
            out.add("daily_awards", rewardTasks(db, me, profile, "daily"));
            out.add("forever_awards", rewardTasks(db, me, profile, "forever"));
            return StubServer.ok(out);
        }));
        server.on("POST", "users/signIn", StubServer.login((req, me) -> {
            Db db = server.db();
            if (today().equals(str(me, "last_sign_date"))) {
                return fail("今天已经签到过咯");
            }
            int days = currentSignDays(me);
            days = days >= 7 ? 1 : days + 1;
            long coins = signCoins(db, days);
            me.addProperty("sign_days", days);
            me.addProperty("last_sign_date", today());
            if (coins > 0) {
                addMoney(me, "coin", coins);
                bill(db, me, "2", "第" + days + "天签到奖励", "签到", coins);
            }
            JsonObject out = new JsonObject();
            out.addProperty("sign_days", String.valueOf(days));
            out.addProperty("coin", String.valueOf(coins));
            return StubServer.reply(200, "签到成功", out);
        }));
        server.on("POST", "users/signList", StubServer.login((req, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("sign_days", String.valueOf(currentSignDays(me)));
            out.add("sign_data", signData(server.db(), me));
            return StubServer.ok(out);
        }));
        server.on("POST", "users/signinRemind", StubServer.login((req, me) -> {
            String remind = req.param("signin_remind", "");
            if (!"0".equals(remind) && !"1".equals(remind)) {
                return fail("参数错误");
            }
            me.addProperty("signin_remind", remind);
            return StubServer.reply(200, "设置成功", null);
        }));
    }

    /** Days signed in a row, counting only while the last sign-in was today or yesterday. */
    private static int currentSignDays(JsonObject me) {
        String last = str(me, "last_sign_date");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        boolean going = today().equals(last) || new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()).equals(last);
        return going ? (int) number(me, "sign_days") : 0;
    }

    private static long signCoins(Db db, int day) {
        JsonObject reward = db.find("sign_rewards", "days", String.valueOf(day));
        return reward == null ? 0 : (long) number(reward, "coin");
    }

    private static JsonArray signData(Db db, JsonObject me) {
        int days = currentSignDays(me);
        JsonArray out = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject row = new JsonObject();
            row.addProperty("days", String.valueOf(day));
            row.addProperty("coin", String.valueOf(signCoins(db, day)));
            row.addProperty("is_sign", day <= days ? "1" : "0");
            out.add(row);
        }
        return out;
    }

    /**
     * The reward tasks of a group ("user", "daily", "forever") with their state from the user's data; a task done
     * for the first time (daily ones: first time that day) pays its coins once.
     */
    private static JsonArray rewardTasks(Db db, JsonObject me, JsonObject profile, String group) {
        JsonArray out = new JsonArray();
        for (JsonObject task : db.where("reward_tasks", t -> group.equals(str(t, "group")))) {
            String key = str(task, "name_eng");
            boolean daily = "daily".equals(group);
            boolean done = rewardDone(db, me, profile, key, daily);
            if (done) {
                String day = daily ? today() : "";
                if (db.where("reward_claims", c -> id(me).equals(str(c, "user_id")) && key.equals(str(c, "name_eng"))
                        && day.equals(str(c, "date"))).isEmpty()) {
                    JsonObject claim = new JsonObject();
                    claim.addProperty("user_id", id(me));
                    claim.addProperty("name_eng", key);
                    claim.addProperty("date", day);
                    claim.addProperty("created_at", now());
                    db.insert("reward_claims", claim);
                    long coins = (long) number(task, "awards");
                    if (coins > 0) {
                        addMoney(me, "coin", coins);
                        bill(db, me, "2", "任务奖励：" + str(task, "name"), "任务奖励", coins);
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", str(task, "name"));
            row.addProperty("name_eng", key);
            row.addProperty("awards", fmt(number(task, "awards")));
            row.addProperty("status", done ? "1" : "0");
            out.add(row);
        }
        return out;
    }

    private static boolean rewardDone(Db db, JsonObject me, JsonObject profile, String key, boolean daily) {
        String uid = id(me);
        String since = daily ? today() : "";
        switch (key) {
            case "certification":
                return "1".equals(str(me, "real_name_authentication"));
            case "improve_info":
                return !str(me, "sign").isEmpty() || !str(me, "education").isEmpty() || !str(me, "service_desc").isEmpty()
                        || array(me, "labels").size() > 0;
            case "weight_submit":
                return number(me, "weight") > 0 && number(me, "height") > 0;
            case "cover_submit":
                return !str(me, "cover").isEmpty();
            case "agent_apply":
                return "1".equals(str(me, "is_agent"));
            case "master_apply":
                return "1".equals(str(me, "is_master"));
            case "first_recharge":
                return !str(me, "first_recharge_at").isEmpty();
            case "buy_member":
                return "1".equals(profile.get("is_member").getAsString());
            case "pay_attention":
                return !db.where("follows", f -> uid.equals(str(f, "user_id")) && str(f, "created_at").startsWith(since)).isEmpty();
            case "task_first_publish":
                return !db.where("tasks", t -> uid.equals(str(t, "user_id")) && str(t, "created_at").startsWith(since)).isEmpty();
            case "dynamic_publish":
                return !db.where("dynamics", d -> uid.equals(str(d, "user_id")) && str(d, "created_at").startsWith(since)).isEmpty();
            case "share_register":
                return !db.where("users", u -> uid.equals(str(u, "inviter_id")) && str(u, "invited_at").startsWith(since)).isEmpty();
            default:
                return false;
        }
    }

    // ------------------------------------------------------------------ agents and invited users

    private static void registerAgent(StubServer server) {
        server.on("GET", "getServiceWechat", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("service_wechat", str(kefu(server.db()), "service_wechat"));
            return StubServer.ok(out);
        });
        server.on("POST", "users/agentApplyFinally", StubServer.login((req, me) -> {
            Db db = server.db();
            if ("1".equals(str(me, "is_agent"))) {
                return fail("您已经是代理了");
            }
            String code = req.param("code", "").trim();
            JsonObject agentCode = db.find("agent_codes", "code", code);
            if (code.isEmpty() || agentCode == null || !str(agentCode, "used_by").isEmpty()) {
                return fail("代理码无效，请联系客服获取");
            }
            agentCode.addProperty("used_by", id(me));
            agentCode.addProperty("used_at", now());
            me.addProperty("is_agent", "1");
            me.addProperty("agent_at", now());
            me.addProperty("remind_agent", "0");
            return StubServer.reply(200, "申请成功", null);
        }));
        server.on("GET", "users/myInviteUser", StubServer.login((req, me) ->
                StubServer.ok(StubServer.page(members(server.db(), me, 0), req, PER_PAGE))));
        server.on("GET", "agent/memberList", agent(server, (req, me) ->
                StubServer.ok(StubServer.page(members(server.db(), me, 0), req, PER_PAGE))));
        server.on("GET", "agent/memberStatistics", agent(server, (req, me) -> {
            List<JsonObject> rows = members(server.db(), me, days(req));
            JsonObject out = new JsonObject();
            out.addProperty("week_member_add", String.valueOf(rows.size()));
            out.add("my_team", StubServer.page(rows, req, PER_PAGE));
            return StubServer.ok(out);
        }));
        server.on("GET", "agent/team", agent(server, (req, me) -> {
            Db db = server.db();
            String position = req.param("position", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject income : incomes(db, me, "", 0)) {
                if (!position.isEmpty() && !position.equals(str(income, "position"))) {
                    continue;
                }
                JsonObject payer = db.find("users", "id", str(income, "pay_user"));
                JsonObject row = new JsonObject();
                row.addProperty("nickname", str(payer, "nickname"));
                row.addProperty("avatar", url(str(payer, "avatar")));
                row.addProperty("created_at", str(income, "created_at"));
                row.addProperty("current_position", "2".equals(str(income, "position")) ? "达人" : "用户");
                row.addProperty("type", str(income, "type"));
                row.addProperty("amount", str(income, "amount"));
                rows.add(row);
            }
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        }));
        server.on("GET", "agent/cashList", agent(server, (req, me) -> {
            List<JsonObject> incomes = incomes(server.db(), me, "cash", days(req));
            JsonObject out = new JsonObject();
            out.addProperty("total_cash_income", fmt(sum(incomes)));
            out.add("team_paginate", StubServer.page(incomeItems(server.db(), incomes), req, PER_PAGE));
            return StubServer.ok(out);
        }));
        server.on("GET", "agent/coinList", agent(server, (req, me) -> {
            List<JsonObject> incomes = incomes(server.db(), me, "coin", days(req));
            JsonObject out = new JsonObject();
            out.addProperty("total_amount", fmt(sum(incomes)));
            out.add("my_team", StubServer.page(incomeItems(server.db(), incomes), req, PER_PAGE));
            return StubServer.ok(out);
        }));
        server.on("GET", "agent/cashMemberList", agent(server, (req, me) ->
                StubServer.ok(StubServer.page(perMember(server.db(), incomes(server.db(), me, "cash", days(req))), req, PER_PAGE))));
        server.on("GET", "agent/coinMemberList", agent(server, (req, me) ->
                StubServer.ok(StubServer.page(perMember(server.db(), incomes(server.db(), me, "coin", days(req))), req, PER_PAGE))));
        StubServer.Endpoint withdrawLog = agent(server, (req, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : withdraws(server.db(), me)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"amount", "status", "created_at"}) {
                    row.add(field, w.get(field));
                }
                rows.add(row);
            }
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });
        server.on("GET", "agent/withdrawLog", withdrawLog);
        server.on("GET", "agent//withdrawLog", withdrawLog);
        server.on("GET", "agent/income/datas", agent(server, (req, me) -> {
            Db db = server.db();
            JsonObject out = new JsonObject();
            out.addProperty("total_coin_income", fmt(sum(incomes(db, me, "coin", 0))));
            out.addProperty("total_cash_income", fmt(sum(incomes(db, me, "cash", 0))));
            out.addProperty("week_coin_income", fmt(sum(incomes(db, me, "coin", 7))));
            out.addProperty("week_cash_income", fmt(sum(incomes(db, me, "cash", 7))));
            out.addProperty("total_member_count", String.valueOf(members(db, me, 0).size()));
            out.addProperty("week_member_add", String.valueOf(members(db, me, 7).size()));
            return StubServer.ok(out);
        }));
        server.on("GET", "agent/earnings", agent(server, (req, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("coin_profit", fmt(sum(incomes(server.db(), me, "coin", 0))));
            out.addProperty("cash_profit", fmt(sum(incomes(server.db(), me, "cash", 0))));
            return StubServer.ok(out);
        }));
    }

    /** The days of the request's date_type (1..7 as the app's date picker lists them), 0 for all time. */
    private static int days(StubServer.Req req) {
        int type = req.intParam("date_type", 0);
        return type >= 1 && type <= DATE_TYPE_DAYS.length ? DATE_TYPE_DAYS[type - 1] : 0;
    }

    private static boolean within(String time, int days) {
        if (days <= 0) {
            return true;
        }
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -days);
        return !time.isEmpty() && !parse(time).before(from.getTime());
    }

    /** The users that me invited (in the last days, 0 for all), newest first, as AgentIncomeMemberData. */
    private static List<JsonObject> members(Db db, JsonObject me, int days) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : db.where("users", u -> id(me).equals(str(u, "inviter_id")) && within(str(u, "invited_at"), days))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", id(user));
            row.addProperty("nickname", str(user, "nickname"));
            row.addProperty("avatar", url(str(user, "avatar")));
            row.addProperty("is_master", "1".equals(str(user, "is_master")) ? "1" : "0");
            row.addProperty("created_at", str(user, "invited_at"));
            rows.add(row);
        }
        Collections.reverse(rows);
        return rows;
    }

    /** The agent's income rows of a kind ("" for both) in the last days (0 for all), newest first. */
    private static List<JsonObject> incomes(Db db, JsonObject me, String kind, int days) {
        List<JsonObject> rows = db.where("agent_income", r -> id(me).equals(str(r, "agent_id"))
                && (kind.isEmpty() || kind.equals(str(r, "kind"))) && within(str(r, "created_at"), days));
        Collections.reverse(rows);
        return rows;
    }

    private static double sum(List<JsonObject> incomes) {
        double total = 0;
        for (JsonObject row : incomes) {
            total += number(row, "amount");
        }
        return round(total);
    }

    /** Income rows as AgentIncomeCashItemData / AgentIncomeCoinItemData read them. */
    private static List<JsonObject> incomeItems(Db db, List<JsonObject> incomes) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject income : incomes) {
            JsonObject payer = db.find("users", "id", str(income, "pay_user"));
            JsonObject row = new JsonObject();
            row.addProperty("pay_user", str(income, "pay_user"));
            row.addProperty("nickname", str(payer, "nickname"));
            row.addProperty("avatar", url(str(payer, "avatar")));
            row.addProperty("is_master", "1".equals(str(payer, "is_master")) ? "1" : "0");
            row.addProperty("introduce", str(income, "introduce"));
            row.addProperty("pay_type", str(income, "type"));
            row.addProperty("amount", str(income, "amount"));
            row.addProperty("created_at", str(income, "created_at"));
            rows.add(row);
        }
        return rows;
    }

    /** Income summed by paying member, as AgentIncomeCashMData reads it, largest first. */
    private static List<JsonObject> perMember(Db db, List<JsonObject> incomes) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JsonObject income : incomes) {
            totals.merge(str(income, "pay_user"), number(income, "amount"), Double::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : totals.entrySet()) {
            JsonObject payer = db.find("users", "id", e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("id", e.getKey());
            row.addProperty("nickname", str(payer, "nickname"));
            row.addProperty("avatar", url(str(payer, "avatar")));
            row.addProperty("is_master", "1".equals(str(payer, "is_master")) ? "1" : "0");
            row.addProperty("amount", fmt(e.getValue()));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(number(b, "amount"), number(a, "amount")));
        return rows;
    }

    // ------------------------------------------------------------------ reports, feedback, FAQ, customer service

    private static void registerService(StubServer server) {
        server.on("GET", "users/complainType", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject type : server.db().all("complain_types")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id(type));
                row.addProperty("name", str(type, "name"));
                out.add(row);
            }
            return StubServer.ok(out);
        });
        server.on("POST", "users/complain/store", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject target = db.find("users", "id", req.param("complain_uid", ""));
            JsonObject type = db.find("complain_types", "id", req.param("id", ""));
            if (target == null) {
                return StubServer.reply(404, "被举报用户不存在", null);
            }
            if (id(target).equals(id(me))) {
                return fail("不能举报自己");
            }
            if (type == null) {
                return fail("请选择举报类型");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id(me));
            row.addProperty("complain_uid", id(target));
            row.addProperty("type_id", id(type));
            row.addProperty("type_name", str(type, "name"));
            row.addProperty("detail", req.param("detail", ""));
            JsonArray img = list(req, "img");
            row.add("img", img == null ? new JsonArray() : img);
            row.addProperty("status", "0");
            row.addProperty("created_at", now());
            db.insert("complaints", row);
            return StubServer.reply(200, "举报成功，我们会尽快处理", null);
        }));
        server.on("POST", "users/complain", req -> {
            JsonObject me = req.user();
            String content = req.param("content", req.param("detail", req.param("text", ""))).trim();
            JsonArray img = list(req, "img");
            if (content.isEmpty() && (img == null || img.size() == 0)) {
                return fail("请填写反馈内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me == null ? "" : id(me));
            row.addProperty("content", content);
            row.addProperty("phone", req.param("phone", me == null ? "" : str(me, "phone")));
            row.add("img", img == null ? new JsonArray() : img);
            row.add("params", paramsObject(req));
            for (Map.Entry<String, byte[]> part : req.parts.entrySet()) {
                row.getAsJsonArray("img").add(server.keepFile(req.partNames.getOrDefault(part.getKey(), part.getKey()), part.getValue()));
            }
            row.addProperty("created_at", now());
            server.db().insert("feedbacks", row);
            return StubServer.reply(200, "感谢您的反馈", null);
        });
        server.on("GET", "common/problem", req -> {
            Db db = server.db();
            JsonObject out = new JsonObject();
            JsonArray types = new JsonArray();
            for (JsonObject type : db.all("problem_types")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id(type));
                row.addProperty("name", str(type, "name"));
                row.addProperty("url", str(type, "url"));
                types.add(row);
            }
            out.add("type", types);
            out.add("hot", problems(db.where("problems", p -> "1".equals(str(p, "hot")))));
            return StubServer.ok(out);
        });
        server.on("GET", "common/problem/detail", req -> {
            String type = req.param("type", "");
            return StubServer.ok(problems(server.db().where("problems", p -> type.equals(str(p, "type_id")))));
        });
        server.on("GET", "common/kefuCenter", req -> {
            Db db = server.db();
            JsonObject kefu = kefu(db);
            JsonObject out = new JsonObject();
            JsonArray hot = new JsonArray();
            for (JsonObject question : db.all("kefu_questions")) {
                hot.add(question(question));
            }
            out.add("hot_question", hot);
            out.addProperty("business_hours", str(kefu, "business_hours"));
            JsonObject staff = new JsonObject();
            JsonObject staffUser = db.find("users", "id", str(kefu, "staff_id"));
            if (staffUser != null) {
                staff.addProperty("staff_unique_id", str(staffUser, "unique_id"));
                staff.addProperty("id", id(staffUser));
                staff.addProperty("nickname", str(staffUser, "nickname"));
                staff.addProperty("avatar", url(str(staffUser, "avatar")));
            }
            out.add("staff", staff);
            return StubServer.ok(out);
        });
        server.on("GET", "common/kefuDetail", req -> {
            JsonObject question = server.db().find("kefu_questions", "id", req.param("id", ""));
            return question == null ? StubServer.reply(404, "问题不存在", null) : StubServer.ok(question(question));
        });
        server.on("GET", "common/kefuReply", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject kefu = kefu(db);
            JsonObject staff = db.find("users", "id", str(kefu, "staff_id"));
            if (staff == null || str(kefu, "greeting").isEmpty()) {
                return StubServer.reply(200, "成功", null);
            }
            if (!today().equals(str(me, "kefu_greeted"))) {
                me.addProperty("kefu_greeted", today());
                greet(server, staff, me, str(kefu, "greeting"));
            }
            return StubServer.reply(200, "成功", null);
        }));
    }

    private static JsonObject kefu(Db db) {
        List<JsonObject> rows = db.all("kefu");
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    private static JsonArray problems(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject problem : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("title", str(problem, "title"));
            row.addProperty("content", str(problem, "content"));
            out.add(row);
        }
        return out;
    }

    private static JsonObject question(JsonObject question) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "title", "content", "tips"}) {
            out.addProperty(field, str(question, field));
        }
        out.add("img", urls(array(question, "img")));
        return out;
    }

    /**
     * The customer service account greets the user through the chat relay, as any chat client sends: posted to
     * chat/send after this answer (handlers run one at a time, so not from inside the handler).
     */
    private static void greet(StubServer server, JsonObject staff, JsonObject user, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("from", str(staff, "unique_id"));
        message.addProperty("to", str(user, "unique_id"));
        message.addProperty("chatType", "Chat");
        message.addProperty("type", "TXT");
        message.addProperty("text", text);
        message.add("attributes", new JsonObject());
        Request request = new Request.Builder().url(server.base() + "chat/send")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), message.toString())).build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    private static StubServer.Endpoint agent(StubServer server, StubServer.UserEndpoint endpoint) {
        return StubServer.login((req, me) -> "1".equals(str(me, "is_agent")) ? endpoint.handle(req, me)
                : StubServer.reply(403, "您还不是代理", null));
    }

    private static JsonObject fail(String info) {
        return StubServer.reply(422, info, null);
    }

    /** A value of the first sys_config row, or the fallback. */
    private static String config(Db db, String key, String fallback) {
        List<JsonObject> rows = db.all("sys_config");
        String value = rows.isEmpty() ? "" : str(rows.get(0), key);
        return value.isEmpty() ? fallback : value;
    }

    /** A list parameter: a JSON array in the body, JSON array text, or comma-separated text; null when absent. */
    private static JsonArray list(StubServer.Req req, String name) {
        if (req.json != null && req.json.has(name) && req.json.get(name).isJsonArray()) {
            return req.json.getAsJsonArray(name).deepCopy();
        }
        String text = req.param(name);
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.startsWith("[")) {
            try {
                return JsonParser.parseString(text).getAsJsonArray();
            } catch (RuntimeException e) {
                return new JsonArray();
            }
        }
        JsonArray out = new JsonArray();
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                out.add(item.trim());
            }
        }
        return out;
    }

    private static JsonObject paramsObject(StubServer.Req req) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            out.addProperty(e.getKey(), e.getValue());
        }
        return out;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(JsonObject row, String field) {
        return row != null && row.has(field) && row.get(field).isJsonArray() ? row.getAsJsonArray(field) : new JsonArray();
    }

    static String id(JsonObject row) {
        return str(row, "id");
    }

    static String str(JsonObject row, String field) {
        if (row == null || !row.has(field) || row.get(field).isJsonNull()) {
            return "";
        }
        JsonElement value = row.get(field);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static double number(JsonObject row, String field) {
        return number(str(row, field));
    }

    private static double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number as text without trailing zeros: 12.5, 12, 0.05. */
    static String fmt(double value) {
        return BigDecimal.valueOf(round(value)).stripTrailingZeros().toPlainString();
    }

    /** Keeps a number in a row as a JSON number (a whole number without ".0"). */
    private static void setNumber(JsonObject row, String field, double value) {
        double rounded = round(value);
        row.add(field, rounded == Math.rint(rounded) ? new JsonPrimitive((long) rounded) : new JsonPrimitive(rounded));
    }

    private static void addMoney(JsonObject user, String field, double delta) {
        setNumber(user, field, number(user, field) + delta);
    }

    private static String age(String birthday) {
        if (birthday == null || birthday.length() < 10) {
            return "";
        }
        try {
            Date born = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday.substring(0, 10));
            Calendar b = Calendar.getInstance();
            b.setTime(born);
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return years < 0 ? "" : String.valueOf(years);
        } catch (ParseException e) {
            return "";
        }
    }

    private static String now() {
        return format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
