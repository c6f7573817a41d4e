/*
 * Stand-in server, accounts: SMS codes (generated and kept here; a run reads one with smsCode, as a person
 * reads an SMS), log in or register by phone and code, and the greeting the main screen sends.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

public final class Accounts {
    private static final SecureRandom random = new SecureRandom();

    /** The last SMS code sent to the phone, or null. */
    public static String smsCode(String phone) {
        JsonObject sms = StubServer.get().db().find("sms", "phone", phone);
        return sms == null ? null : sms.get("code").getAsString();
    }

    static void register(StubServer server) {
        server.on("POST", "verificationCodes", req -> {
            String phone = req.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.reply(422, "手机号格式不正确", null);
            }
            JsonObject sms = server.db().find("sms", "phone", phone);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("phone", phone);
                server.db().insert("sms", sms);
            }
            sms.addProperty("code", String.format("%04d", random.nextInt(10000)));
            return StubServer.reply(200, "验证码已发送", null);
        });
        server.on("POST", "users/loginAndRegister", req -> {
            String phone = req.param("phone", "");
            String code = smsCode(phone);
            if (code == null || !code.equals(req.param("code"))) {
                return StubServer.reply(422, "验证码错误", null);
            }
            server.db().remove("sms", server.db().find("sms", "phone", phone));
            JsonObject user = server.db().find("users", "phone", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("phone", phone);
                server.db().insert("users", user);
                user.addProperty("unique_id", String.valueOf(100000 + user.get("id").getAsInt()));
                user.addProperty("input_pwd", UUID.randomUUID().toString().substring(0, 8));
            }
            user.addProperty("token", UUID.randomUUID().toString());
            return StubServer.ok(loginData(user));
        });
        server.on("GET", "im/sayHello", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            user.addProperty("say_hello_at", System.currentTimeMillis());
            return StubServer.reply(200, "成功", null);
        });
    }

    /** The logged-in user as LoginData reads it; the profile counts as complete once it has a nickname. */
    static JsonObject loginData(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.remove("id_card_number");
        data.addProperty("improve_personal_info", user.has("nickname") && !user.get("nickname").getAsString().isEmpty());
        return data;
    }
}
