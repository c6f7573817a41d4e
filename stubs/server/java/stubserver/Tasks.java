/*
 * Stand-in server, tasks and orders with their states, applications and evaluations; messages and notices; video chat calls and their billing; the task and video WebSockets.
 *
 * Tables: "tasks" (the task rows, states as TaskStatus codes: 10 unpaid, 20 signing up, 25 to choose, 26 to
 * confirm, 30 to meet, 31 delayed, 40 under way, 50 finished, 60 ended, 70 cancelled), "messages" (notices:
 * type 1 system, 2 order, 3 evaluation; status "1" read), "evaluations", "appeals", "gift_records",
 * "video_calls"; it reads "users", "skill_tags", "gifts", "merchants", "places" and the first "sys_config" row.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class Tasks {
    private static final int PER_PAGE = 10;
    private static final Set<String> PRIVATE_FIELDS = Set.of("token", "input_pwd", "balance", "coin");
    private static final OkHttpClient http = new OkHttpClient();
    /** Open sockets by user id: the task socket and the video socket. */
    private static final Map<String, WebSocket> taskSockets = new ConcurrentHashMap<>();
    private static final Map<String, WebSocket> videoSockets = new ConcurrentHashMap<>();

    interface TaskEndpoint {
        Object handle(StubServer.Req req, JsonObject me, JsonObject task) throws Exception;
    }

    static void register(StubServer server) {
        registerTasks(server);
        registerTaskSteps(server);
        registerMyLists(server);
        registerMessages(server);
        registerChat(server);
        registerVideo(server);
        server.socket("ws/task", req -> new TaskSocket());
        server.socket("ws/video", req -> new VideoSocket(server));
    }

    // ------------------------------------------------------------------ tasks: publish, pay, hall, detail

    private static void registerTasks(StubServer server) {
        server.on("POST", "tasks", StubServer.login((req, me) -> {
            Db db = server.db();
            String masterId = req.param("master_id", "");
            double price = number(req.param("price"));
            double hours = number(req.param("hours_num"));
            String meeting = dateTime(req.param("meeting_time", ""));
            if (price <= 0) {
                return fail("请填写任务价格");
            }
            if (hours <= 0) {
                return fail("请选择任务时长");
            }
            if (meeting == null) {
                return fail("请选择开始时间");
            }
            if (req.param("address", "").isEmpty()) {
                return fail("请选择任务地点");
            }
            List<String> tagIds = split(req.param("service_skill_tag_ids", ""));
            if (tagIds.isEmpty()) {
                return fail("请选择技能标签");
            }
            if (!masterId.isEmpty()) {
                if (db.find("users", "id", masterId) == null) {
                    return fail("达人不存在");
                }
                if (masterId.equals(id(me))) {
                    return fail("不能邀约自己哦");
                }
            }
            JsonArray tagInfo = tagInfo(db, tagIds);
            JsonObject task = new JsonObject();
            task.addProperty("user_id", id(me));
            String name = req.param("name", "");
            if (name.isEmpty()) {
                List<String> names = new ArrayList<>();
                for (JsonElement tag : tagInfo) {
                    if (!str(tag.getAsJsonObject(), "service_skill_tag_name").isEmpty()) {
                        names.add(str(tag.getAsJsonObject(), "service_skill_tag_name"));
                    }
                }
                name = String.join("、", names);
            }
            if (name.isEmpty()) {
                name = masterId.isEmpty() ? "任务" : "邀约" + str(db.find("users", "id", masterId), "nickname");
            }
            task.addProperty("name", name);
            task.addProperty("detail", req.param("detail", ""));
            task.addProperty("status", "10");
            task.addProperty("price", fmt(price));
            task.addProperty("order_price", fmt(price));
            task.addProperty("hours_num", fmt(hours));
            task.addProperty("meeting_time", meeting);
            task.addProperty("meeting_end_time", format(parse(meeting) + (long) (hours * 3600_000L)));
            task.addProperty("deadline", meeting);
            task.addProperty("address", req.param("address"));
            task.addProperty("latitude", req.param("latitude", ""));
            task.addProperty("longitude", req.param("longitude", ""));
            task.addProperty("merchant_id", req.param("merchant_id", ""));
            task.addProperty("sex_choose", req.param("sex_choose", "0"));
            task.addProperty("is_anonymity", req.param("is_anonymity", "0"));
            task.addProperty("master_appoint", masterId.isEmpty() ? "0" : "1");
            task.addProperty("master_id", masterId);
            task.addProperty("service_skill_tag_ids", String.join(",", tagIds));
            task.add("tag_info", tagInfo);
            task.add("applys", new JsonArray());
            task.addProperty("created_at", now());
            placeOf(db, task);
            db.insert("tasks", task);
            task.addProperty("order_sn", "T" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                    + task.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("balance", fmt(number(me, "balance")));
            data.addProperty("order_sn", str(task, "order_sn"));
            return StubServer.ok(data);
        }));

        server.on("POST", "tasks/payTask", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject task = db.find("tasks", "order_sn", req.param("order_sn", ""));
            if (task == null || !isOwner(task, me)) {
                return fail("订单不存在");
            }
            if (!"10".equals(str(task, "status"))) {
                return fail("该订单已支付");
            }
            double price = number(task, "price");
            String payType = req.param("pay_type", "");
            if ("alipay".equals(payType) || "wechat".equals(payType)) {
                return StubServer.ok(orderInfo(payType, str(task, "order_sn"), price, "任务金：" + str(task, "name")));
            }
            if (!"balance".equals(payType)) {
                return fail("请选择支付方式");
            }
            if (number(me, "balance") < price) {
                return fail("余额不足，请先充值");
            }
            addMoney(me, "balance", -price);
            task.addProperty("pay_type", payType);
            task.addProperty("paid_at", now());
            if ("1".equals(str(task, "master_appoint"))) {
                task.addProperty("status", "26");
                notice(db, id(me), "2", "appoint_send_user", "约单成功",
                        "您已成功邀约达人，余额支付" + fmt(price) + "元，请等待达人确认", task, null);
                notice(db, str(task, "master_id"), "2", "appoint_send_to_master", "您有新的约单",
                        "用户邀约您完成任务「" + str(task, "name") + "」，请及时确认", task, me);
            } else {
                task.addProperty("status", "20");
                notice(db, id(me), "2", "appoint_task_success", "任务发布成功",
                        "您的任务已发布，余额支付" + fmt(price) + "元，等待达人报名", task, null);
            }
            return StubServer.ok(new JsonObject());
        }));

        server.on("GET", "tasks", req -> {
            Db db = server.db();
            String tagId = req.param("tag_id", "");
            String cityId = req.param("city_id", "");
            String city = req.param("city", req.param("city_name", ""));
            List<JsonObject> open = db.where("tasks", t -> "20".equals(str(t, "status"))
                    && !"1".equals(str(t, "master_appoint"))
                    && (tagId.isEmpty() || split(str(t, "service_skill_tag_ids")).contains(tagId))
                    && (cityId.isEmpty() || cityId.equals(str(t, "city_id")))
                    && (city.isEmpty() || str(t, "city_name").contains(city) || city.contains(str(t, "city_name"))));
            Collections.reverse(open);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : open) {
                rows.add(listItem(db, task, req));
            }
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        });

        server.on("GET", "tasks/{id}", req -> {
            Db db = server.db();
            JsonObject task = db.find("tasks", "id", req.pathId);
            if (task == null) {
                return StubServer.reply(404, "任务不存在", null);
            }
            JsonObject data = detail(db, task, req);
            JsonArray similar = new JsonArray();
            List<String> tags = split(str(task, "service_skill_tag_ids"));
            for (JsonObject other : db.all("tasks")) {
                if (similar.size() < 3 && other != task && "20".equals(str(other, "status"))
                        && !"1".equals(str(other, "master_appoint"))
                        && !Collections.disjoint(tags, split(str(other, "service_skill_tag_ids")))) {
                    similar.add(detail(db, other, req));
                }
            }
            data.add("similarity_task_info", similar);
            return StubServer.ok(data);
        });

        server.on("POST", "tasks/readTaskChoose", onTask(server, (req, me, task) -> {
            if (!str(task, "master_id").equals(id(me))) {
                return fail("无权操作该任务");
            }
            task.addProperty("choose_read", "1");
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/positionOther", onTask(server, (req, me, task) -> {
            String field = isOwner(task, me) ? "user_position" : str(task, "master_id").equals(id(me)) ? "master_position" : null;
            if (field == null) {
                return fail("无权操作该任务");
            }
            JsonObject position = new JsonObject();
            position.addProperty("latitude", req.param("latitude", req.param("lat", "")));
            position.addProperty("longitude", req.param("longitude", req.param("lng", "")));
            position.addProperty("time", now());
            task.add(field, position);
            return StubServer.ok(null);
        }));
    }

    // ------------------------------------------------------------------ task steps: apply, choose, meet, finish, cancel

    private static void registerTaskSteps(StubServer server) {
        server.on("POST", "tasks/apply", onTask(server, (req, me, task) -> {
            if (!"1".equals(str(me, "is_master"))) {
                return fail("成为达人后才能报名哦");
            }
            if (isOwner(task, me)) {
                return fail("不能报名自己发布的任务哦");
            }
            if (!"20".equals(str(task, "status"))) {
                return fail("该任务已停止报名");
            }
            String sex = str(task, "sex_choose");
            if (("1".equals(sex) || "2".equals(sex)) && !sex.equals(str(me, "gender"))) {
                return fail("1".equals(sex) ? "只允许男性达人报名" : "只允许女性达人报名");
            }
            List<String> applys = applys(task);
            if (applys.contains(id(me))) {
                return fail("您已报名该任务");
            }
            task.getAsJsonArray("applys").add(id(me));
            notice(server.db(), str(task, "user_id"), "2", "master_apply_task", "达人报名",
                    "达人" + str(me, "nickname") + "报名了您的任务，快去选择吧", task, me);
            return StubServer.reply(200, "报名成功", null);
        }));

        server.on("POST", "tasks/cancelApply", onTask(server, (req, me, task) -> {
            if (!applys(task).contains(id(me))) {
                return fail("您未报名该任务");
            }
            if (str(task, "master_id").equals(id(me)) || !("20".equals(str(task, "status")) || "25".equals(str(task, "status")))) {
                return fail("当前状态不能取消报名");
            }
            removeApply(task, id(me));
            return StubServer.reply(200, "已取消报名", null);
        }));

        server.on("POST", "tasks/appliesMaster", onTask(server, (req, me, task) -> {
            if (!isOwner(task, me)) {
                return fail("无权查看该任务");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String applicant : applys(task)) {
                JsonObject user = server.db().find("users", "id", applicant);
                if (user != null) {
                    rows.add(publicUser(user));
                }
            }
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        }));

        server.on("POST", "tasks/chooseMaster", onTask(server, (req, me, task) -> {
            String masterId = req.param("master_id", "");
            if (!isOwner(task, me)) {
                return fail("无权操作该任务");
            }
            if (!("20".equals(str(task, "status")) || "25".equals(str(task, "status")))) {
                return fail("当前状态不能选择达人");
            }
            if (!applys(task).contains(masterId)) {
                return fail("该达人未报名此任务");
            }
            task.addProperty("master_id", masterId);
            task.addProperty("status", "26");
            task.addProperty("choose_read", "0");
            notice(server.db(), masterId, "2", "choose_master", "您被选中啦",
                    "用户选择了您来完成任务，请及时确认哦", task, me);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/cancelChooseMaster", onTask(server, (req, me, task) -> {
            if (!isOwner(task, me)) {
                return fail("无权操作该任务");
            }
            if (!"26".equals(str(task, "status")) || "1".equals(str(task, "master_appoint"))) {
                return fail("当前状态不能取消选择");
            }
            String masterId = str(task, "master_id");
            task.addProperty("master_id", "");
            task.addProperty("status", "25");
            notice(server.db(), masterId, "2", "master_not_choose_user", "用户取消了选择",
                    "用户取消了对您的选择", task, me);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/accept", onTask(server, (req, me, task) -> {
            if (!str(task, "master_id").equals(id(me))) {
                return fail("无权操作该任务");
            }
            if (!"26".equals(str(task, "status"))) {
                return fail("当前状态不能接受任务");
            }
            task.addProperty("status", "30");
            task.addProperty("choose_read", "1");
            notice(server.db(), str(task, "user_id"), "2", "master_confirm_user", "达人已确认",
                    "达人" + str(me, "nickname") + "已接受您的任务，请按时赴约", task, me);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/refuse", onTask(server, (req, me, task) -> {
            if (!str(task, "master_id").equals(id(me))) {
                return fail("无权操作该任务");
            }
            if (!"26".equals(str(task, "status"))) {
                return fail("当前状态不能拒绝任务");
            }
            task.addProperty("choose_read", "1");
            if ("1".equals(str(task, "master_appoint"))) {
                task.addProperty("status", "70");
                refund(server.db(), task, 1.0);
                notice(server.db(), str(task, "user_id"), "2", "master_refuse_task", "达人拒绝了邀约",
                        "达人未接受您的邀约，任务金" + str(task, "price") + "元已全额退回至账户余额", task, me);
            } else {
                task.addProperty("master_id", "");
                task.addProperty("status", "25");
                removeApply(task, id(me));
                notice(server.db(), str(task, "user_id"), "2", "master_refuse_task", "达人拒绝了任务",
                        "达人未接受您的任务，请重新选择达人", task, me);
            }
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/applyDelay", onTask(server, (req, me, task) -> {
            String other = otherParty(task, me);
            if (other == null) {
                return fail("无权操作该任务");
            }
            if (!"30".equals(str(task, "status")) || isSet(task, "delay_apply_user")) {
                return fail("当前状态不能推迟任务");
            }
            task.addProperty("delay_apply_user", id(me));
            task.addProperty("is_agree_delay", "0");
            notice(server.db(), other, "2", "apply_delay", "申请推迟任务",
                    str(me, "nickname") + "申请推迟任务，请确认", task, me);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/agreeDelay", onTask(server, (req, me, task) -> {
            String other = otherParty(task, me);
            if (other == null) {
                return fail("无权操作该任务");
            }
            if (!"30".equals(str(task, "status")) || !other.equals(str(task, "delay_apply_user"))) {
                return fail("当前状态不能同意推迟");
            }
            task.addProperty("is_agree_delay", "1");
            task.addProperty("status", "31");
            notice(server.db(), other, "2", "agree_delay", "对方同意推迟",
                    "对方已同意推迟任务，任务变为推迟状态，随时可开始", task, me);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/appoint", onTask(server, (req, me, task) -> {
            if (otherParty(task, me) == null) {
                return fail("无权操作该任务");
            }
            if (!("30".equals(str(task, "status")) || "31".equals(str(task, "status")))) {
                return fail("当前状态不能开始任务");
            }
            task.addProperty("status", "40");
            task.addProperty("started_at", now());
            notice(server.db(), str(task, "master_id"), "2", "task_start", "任务开始了",
                    "双方已确认赴约，任务开始了哦", task, null);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/masterApplyFinish", onTask(server, (req, me, task) -> {
            if (!str(task, "master_id").equals(id(me))) {
                return fail("无权操作该任务");
            }
            if (!"40".equals(str(task, "status")) || isSet(task, "apply_complate_task_time")) {
                return fail("当前状态不能申请完成");
            }
            task.addProperty("apply_complate_task_time", now());
            task.addProperty("actual_metting_end_time", now());
            task.addProperty("user_is_agree_finish", "");
            notice(server.db(), str(task, "user_id"), "2", "master_apply_finish", "达人申请完成任务",
                    "达人申请完成任务，请确认", task, me);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/userIsAgreeFinish", onTask(server, (req, me, task) -> {
            if (!isOwner(task, me)) {
                return fail("无权操作该任务");
            }
            if (!"40".equals(str(task, "status")) || !isSet(task, "apply_complate_task_time")) {
                return fail("当前状态不能确认完成");
            }
            if ("agree".equals(req.param("status"))) {
                task.addProperty("user_is_agree_finish", "1");
                finish(server.db(), task);
            } else {
                task.addProperty("user_is_agree_finish", "0");
                notice(server.db(), str(task, "master_id"), "2", "user_not_agree_finish", "用户未同意完成",
                        "用户暂未同意完成任务，可与用户沟通一下哦", task, me);
            }
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/finish", onTask(server, (req, me, task) -> {
            if (!isOwner(task, me)) {
                return fail("无权操作该任务");
            }
            if (!"40".equals(str(task, "status"))) {
                return fail("当前状态不能完成任务");
            }
            finish(server.db(), task);
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/allCancel", onTask(server, (req, me, task) -> {
            Db db = server.db();
            if (!isOwner(task, me)) {
                return fail("无权操作该任务");
            }
            switch (str(task, "status")) {
                case "10":
                    db.remove("tasks", task);
                    return StubServer.reply(200, "任务已取消", null);
                case "20":
                case "25":
                case "26":
                    boolean applied = !applys(task).isEmpty() || isSet(task, "master_id");
                    boolean appointed = "1".equals(str(task, "master_appoint"));
                    double back = applied && !appointed ? 0.9 : 1.0;
                    task.addProperty("status", "70");
                    double money = refund(db, task, back);
                    for (String applicant : applys(task)) {
                        notice(db, applicant, "2", "user_close_task", "任务已取消", "您报名的任务已被用户取消", task, me);
                    }
                    if (appointed) {
                        notice(db, str(task, "master_id"), "2", "user_close_task", "任务已取消", "用户取消了对您的邀约", task, me);
                    }
                    notice(db, id(me), "2", "user_close_task", "任务已取消",
                            "任务已取消，" + fmt(money) + "元已退回至账户余额", task, null);
                    return StubServer.reply(200, "任务已取消", null);
                case "30":
                case "31":
                    if (isSet(task, "cancel_apply_user")) {
                        return fail("已申请取消，请等待达人确认");
                    }
                    task.addProperty("cancel_apply_user", id(me));
                    notice(db, str(task, "master_id"), "2", "user_close_task_send_to_master", "取消任务请求",
                            "用户有事来不了了，申请取消任务，请确认是否同意", task, me);
                    return StubServer.reply(200, "已申请取消，等待达人确认", null);
                default:
                    return fail("当前状态不能取消任务");
            }
        }));

        server.on("POST", "tasks/cancelWaitMaster", onTask(server, (req, me, task) -> {
            Db db = server.db();
            if (!str(task, "master_id").equals(id(me))) {
                return fail("无权操作该任务");
            }
            if (!isSet(task, "cancel_apply_user") || !("30".equals(str(task, "status")) || "31".equals(str(task, "status")))) {
                return fail("用户未申请取消任务");
            }
            task.addProperty("status", "70");
            if ("agree".equals(req.param("status"))) {
                double money = refund(db, task, 1.0);
                notice(db, str(task, "user_id"), "2", "master_agree_close_task", "达人同意取消任务",
                        "达人同意取消任务，" + fmt(money) + "元已全额退回至账户余额", task, me);
            } else {
                double money = refund(db, task, 0.7);
                double commission = round(number(task, "price") - money);
                addMoney(me, "balance", commission);
                notice(db, str(task, "user_id"), "2", "master_not_agree_close_task", "达人不同意取消任务",
                        "达人不同意取消，扣除30%手续费，" + fmt(money) + "元已退回至账户余额", task, me);
                notice(db, id(me), "2", "money_to_master", "任务佣金到账",
                        "用户取消任务，您获得" + fmt(commission) + "元佣金", task, null);
            }
            return StubServer.ok(null);
        }));

        server.on("POST", "tasks/appeal", onTask(server, (req, me, task) -> {
            if (otherParty(task, me) == null) {
                return fail("无权操作该任务");
            }
            if (!("50".equals(str(task, "status")) || "60".equals(str(task, "status")))) {
                return fail("当前状态不能申诉");
            }
            JsonObject appeal = new JsonObject();
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                appeal.addProperty(e.getKey(), e.getValue());
            }
            appeal.addProperty("task_id", str(task, "id"));
            appeal.addProperty("user_id", id(me));
            appeal.addProperty("status", "0");
            appeal.addProperty("created_at", now());
            server.db().insert("appeals", appeal);
            return StubServer.reply(200, "申诉已提交，请等待平台处理", null);
        }));

        server.on("POST", "tasks/evaluate", onTask(server, (req, me, task) -> {
            Db db = server.db();
            if (!isOwner(task, me)) {
                return fail("无权评价该任务");
            }
            if (!"50".equals(str(task, "status"))) {
                return fail("当前状态不能评价");
            }
            String giftId = req.param("gift_id", "");
            int giftNumber = req.intParam("gift_number", 0);
            JsonObject master = db.find("users", "id", str(task, "master_id"));
            if (!giftId.isEmpty() && giftNumber > 0) {
                JsonObject gift = db.find("gifts", "id", giftId);
                if (gift == null) {
                    return fail("礼物不存在");
                }
                double cost = number(gift, "price") * giftNumber;
                if (number(me, "coin") < cost) {
                    return StubServer.reply(4055, "金币不足", fmt(number(me, "coin")));
                }
                addMoney(me, "coin", -cost);
                if (master != null) {
                    addMoney(master, "coin", cost);
                }
                JsonObject record = new JsonObject();
                record.addProperty("user_id", id(me));
                record.addProperty("master_id", str(task, "master_id"));
                record.addProperty("gift_id", giftId);
                record.addProperty("gift_num", giftNumber);
                record.addProperty("coin", fmt(cost));
                record.addProperty("task_id", str(task, "id"));
                record.addProperty("created_at", now());
                db.insert("gift_records", record);
            }
            boolean anonymous = "1".equals(req.param("anonymous"));
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("task_id", str(task, "id"));
            evaluation.addProperty("user_id", id(me));
            evaluation.addProperty("nickname", anonymous ? "匿名用户" : str(me, "nickname"));
            evaluation.addProperty("avatar", anonymous ? "" : str(me, "avatar"));
            evaluation.addProperty("content", req.param("content", ""));
            evaluation.addProperty("master_uid", str(task, "master_id"));
            evaluation.addProperty("total_score", req.param("total_score", "5"));
            evaluation.addProperty("anonymous", anonymous ? "1" : "0");
            evaluation.addProperty("created_at", now());
            db.insert("evaluations", evaluation);
            task.addProperty("status", "60");
            JsonObject extra = new JsonObject();
            extra.addProperty("user_id", id(me));
            extra.addProperty("user_nickname", str(evaluation, "nickname"));
            extra.addProperty("user_avatar", str(evaluation, "avatar"));
            extra.addProperty("total_score", str(evaluation, "total_score"));
            extra.addProperty("evaluate_id", str(evaluation, "id"));
            JsonObject message = notice(db, str(task, "master_id"), "3", "type_task_add_success", "用户评价",
                    str(evaluation, "content"), task, null);
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                message.getAsJsonObject("extra").add(e.getKey(), e.getValue());
            }
            return StubServer.reply(200, "评价成功", fmt(number(me, "coin")));
        }));
    }

    // ------------------------------------------------------------------ my tasks, my orders

    private static void registerMyLists(StubServer server) {
        server.on("GET", "users/task", StubServer.login((req, me) -> {
            Db db = server.db();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : db.where("tasks", t -> isOwner(t, me) && !deletedBy(t, me))) {
                rows.add(0, detail(db, task, req));
            }
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        }));

        server.on("GET", "users/order", StubServer.login((req, me) -> {
            Db db = server.db();
            List<String> states = split(req.param("status", ""));
            boolean appoint = "1".equals(req.param("is_appoint"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : db.where("tasks", t -> isOrderOf(t, me) && !deletedBy(t, me)
                    && (states.isEmpty() || states.contains(str(t, "status")))
                    && (!appoint || "1".equals(str(t, "master_appoint"))))) {
                rows.add(0, detail(db, task, req));
            }
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        }));

        server.on("POST", "users/taskDelete", onTask(server, (req, me, task) -> deleteFor(task, me)));

        server.on("POST", "users/orderDelete", StubServer.login((req, me) -> {
            JsonObject task = server.db().find("tasks", "order_sn", req.param("order_sn", ""));
            if (task == null) {
                return fail("订单不存在");
            }
            return deleteFor(task, me);
        }));
    }

    private static JsonObject deleteFor(JsonObject task, JsonObject me) {
        if (!isOwner(task, me) && !isOrderOf(task, me)) {
            return fail("无权操作该任务");
        }
        if (!Arrays.asList("50", "60", "70").contains(str(task, "status"))) {
            return fail("哎呀，这种状态不能删除哦");
        }
        if (!task.has("deleted_by")) {
            task.add("deleted_by", new JsonArray());
        }
        task.getAsJsonArray("deleted_by").add(id(me));
        return StubServer.reply(200, "删除成功", null);
    }

    // ------------------------------------------------------------------ messages and notices

    private static void registerMessages(StubServer server) {
        server.on("GET", "users/pushInfo", StubServer.login((req, me) -> {
            String type = req.param("type", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : server.db().where("messages", m -> id(me).equals(str(m, "user_id"))
                    && (type.isEmpty() || type.equals(str(m, "type"))))) {
                rows.add(0, message);
            }
            return StubServer.ok(StubServer.page(rows, req, PER_PAGE));
        }));

        server.on("POST", "users/messageInfo", StubServer.login((req, me) -> {
            JsonObject message = myMessage(server, req, me);
            if (message == null) {
                return fail("消息不存在");
            }
            message.addProperty("status", "1");
            return StubServer.ok(message);
        }));

        server.on("POST", "users/messageRead", StubServer.login((req, me) -> {
            JsonObject message = myMessage(server, req, me);
            if (message == null) {
                return fail("消息不存在");
            }
            message.addProperty("status", "1");
            return StubServer.ok(null);
        }));

        server.on("POST", "users/messageDelete", StubServer.login((req, me) -> {
            JsonObject message = myMessage(server, req, me);
            if (message == null) {
                return fail("消息不存在");
            }
            server.db().remove("messages", message);
            return StubServer.reply(200, "删除成功", null);
        }));

        server.on("POST", "users/oneKeyRead", StubServer.login((req, me) -> {
            String type = req.param("type", "");
            for (JsonObject message : server.db().where("messages", m -> id(me).equals(str(m, "user_id"))
                    && (type.isEmpty() || type.equals(str(m, "type"))))) {
                message.addProperty("status", "1");
            }
            return StubServer.ok(null);
        }));

        server.on("GET", "users/unreadMessage", StubServer.login((req, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("unread_message", String.valueOf(unread(server.db(), me, "")));
            return StubServer.ok(data);
        }));

        server.on("GET", "users/pushNum", StubServer.login((req, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("system_num", unread(server.db(), me, "1"));
            data.addProperty("order_num", unread(server.db(), me, "2"));
            data.addProperty("evaluate_num", unread(server.db(), me, "3"));
            data.addProperty("total_num", unread(server.db(), me, ""));
            return StubServer.ok(data);
        }));
    }

    private static JsonObject myMessage(StubServer server, StubServer.Req req, JsonObject me) {
        JsonObject message = server.db().find("messages", "id", req.param("id", ""));
        return message != null && id(me).equals(str(message, "user_id")) ? message : null;
    }

    private static int unread(Db db, JsonObject me, String type) {
        return db.where("messages", m -> id(me).equals(str(m, "user_id")) && !"1".equals(str(m, "status"))
                && (type.isEmpty() || type.equals(str(m, "type")))).size();
    }

    /** Adds a notice for the user (type 1 system, 2 order, 3 evaluation) about the task; "from" names who caused it. */
    static JsonObject notice(Db db, String userId, String type, String name, String title, String content,
                             JsonObject task, JsonObject from) {
        JsonObject message = new JsonObject();
        message.addProperty("user_id", userId);
        message.addProperty("type", type);
        message.addProperty("name", name);
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("status", "0");
        message.addProperty("created_at", now());
        JsonObject extra = new JsonObject();
        if (task != null) {
            extra.addProperty("task_id", str(task, "id"));
            extra.addProperty("task_name", str(task, "name"));
        }
        if (from != null) {
            extra.addProperty("user_id", id(from));
            extra.addProperty("user_nickname", str(from, "nickname"));
            extra.addProperty("user_avatar", str(from, "avatar"));
        }
        message.add("extra", extra);
        return db.insert("messages", message);
    }

    // ------------------------------------------------------------------ chat: paid messages

    private static void registerChat(StubServer server) {
        server.on("GET", "users/checkFreeChat", StubServer.login((req, me) -> StubServer.ok(freeChat(server.db(), me))));

        server.on("POST", "users/freeChat", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject state = freeChat(db, me);
            boolean free = "1".equals(str(me, "is_member")) || "2".equals(str(me, "gender"));
            if (!free && number(str(state, "can_send")) > 0) {
                me.addProperty("chat_free_used", (int) number(me, "chat_free_used") + 1);
            } else if (!free) {
                double price = number(str(state, "coin_chat_num"));
                if (number(me, "coin") < price) {
                    return StubServer.reply(4055, "金币不足", freeChat(db, me));
                }
                addMoney(me, "coin", -price);
            }
            return StubServer.ok(freeChat(db, me));
        }));

        server.on("POST", "im/sendToUser", StubServer.login((req, me) -> {
            String from = req.param("user_unique_id", str(me, "unique_id"));
            String to = req.param("master_unique_id", "");
            if (server.db().find("users", "unique_id", to) == null) {
                return fail("用户不存在");
            }
            relay(server, from, to, "TXT", req.param("words", ""), null);
            return StubServer.reply(200, "消息发送成功", null);
        }));
    }

    /** The chat quota of today: coin held, coins per message after the free ones, free messages left. */
    private static JsonObject freeChat(Db db, JsonObject me) {
        String today = now().substring(0, 10);
        if (!today.equals(str(me, "chat_free_day"))) {
            me.addProperty("chat_free_day", today);
            me.addProperty("chat_free_used", 0);
        }
        int free = (int) number(config(db, "user_send_chat_times", "5"));
        JsonObject data = new JsonObject();
        data.addProperty("coin", fmt(number(me, "coin")));
        data.addProperty("coin_chat_num", fmt(number(config(db, "coin_chat_num", "1"))));
        data.addProperty("can_send", String.valueOf(Math.max(0, free - (int) number(me, "chat_free_used"))));
        return data;
    }

    // ------------------------------------------------------------------ video calls

    private static void registerVideo(StubServer server) {
        server.on("GET", "users/bechat", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject master = db.find("users", "id", req.param("user_id", ""));
            if (master == null) {
                return fail("用户不存在");
            }
            if (activeCall(db, id(master)) != null) {
                return StubServer.ok("1");
            }
            if (freeVideoSeconds(db, me) <= 0 && number(me, "coin") < number(master, "video_price")) {
                return StubServer.ok("2");
            }
            return StubServer.ok("0");
        }));

        server.on("POST", "users/sendMessagePNS", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject master = db.find("users", "id", req.param("user_id", ""));
            if (master == null) {
                return fail("用户不存在");
            }
            if (activeCall(db, id(master)) != null) {
                return fail("哎呀，达人正在视频中，请稍后再试");
            }
            JsonObject call = new JsonObject();
            call.addProperty("user_id", id(me));
            call.addProperty("master_id", id(master));
            call.addProperty("status", "calling");
            call.addProperty("created_at", now());
            db.insert("video_calls", call);
            JsonObject action = new JsonObject();
            action.addProperty("type", "video_call");
            action.addProperty("id", id(me));
            action.addProperty("time", now());
            relay(server, str(me, "unique_id"), str(master, "unique_id"), "CMD", null, action.toString());
            return StubServer.ok(publicUser(master));
        }));

        server.on("POST", "users/cancelChat", StubServer.login((req, me) -> {
            JsonObject call = calling(server.db(), id(me), req.param("master_uid", ""));
            if (call == null) {
                return fail("通话不存在");
            }
            call.addProperty("status", "cancelled");
            signal(server, call, "cancel_video_call", str(call, "master_id"), id(me));
            return StubServer.ok(null);
        }));

        server.on("POST", "users/unreceivedVideo", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject call = calling(db, id(me), req.param("master_id", ""));
            if (call == null) {
                return fail("通话不存在");
            }
            call.addProperty("status", "missed");
            signal(server, call, "cancel_video_call", str(call, "master_id"), id(me));
            notice(db, str(call, "master_id"), "1", "unreceived_video", "未接视频",
                    str(me, "nickname") + "邀请您视频聊天，您未接听", null, me);
            return StubServer.ok(null);
        }));

        server.on("POST", "users/refuseVideoCall", StubServer.login((req, me) -> {
            JsonObject call = calling(server.db(), req.param("user_id", ""), id(me));
            if (call == null) {
                return fail("通话不存在");
            }
            call.addProperty("status", "refused");
            signal(server, call, "refuse_video_call", str(call, "user_id"), id(me));
            return StubServer.ok(null);
        }));

        server.on("POST", "users/acceptVideoCall", StubServer.login((req, me) -> {
            Db db = server.db();
            JsonObject call = calling(db, req.param("user_id", ""), id(me));
            if (call == null) {
                return fail("对方已取消视频通话");
            }
            JsonObject caller = db.find("users", "id", str(call, "user_id"));
            call.addProperty("status", "ongoing");
            call.addProperty("room_id", "room" + str(call, "id"));
            call.addProperty("price", fmt(number(me, "video_price")));
            call.addProperty("free_seconds", freeVideoSeconds(db, caller));
            call.addProperty("started_ms", 0);
            call.addProperty("paused_ms", 0);
            call.addProperty("pause_from", 0);
            call.addProperty("charged", 0);
            JsonObject action = new JsonObject();
            action.addProperty("type", "accept_video_call");
            action.addProperty("chat_time_id", str(call, "id"));
            action.addProperty("user_id", str(call, "user_id"));
            action.addProperty("master_id", id(me));
            action.addProperty("user_coin", fmt(number(caller, "coin")));
            action.addProperty("left_seconds", str(call, "free_seconds"));
            action.addProperty("video_price", str(call, "price"));
            action.addProperty("room_id", str(call, "room_id"));
            relay(server, str(me, "unique_id"), str(caller, "unique_id"), "CMD", null, action.toString());
            relay(server, str(caller, "unique_id"), str(me, "unique_id"), "CMD", null, action.toString());
            return StubServer.ok(null);
        }));

        server.on("POST", "users/parseChat", onCall(server, (req, me, call) -> {
            bill(server.db(), call);
            if (number(call, "pause_from") == 0) {
                call.addProperty("pause_from", System.currentTimeMillis());
            }
            return StubServer.ok(null);
        }));

        server.on("POST", "users/parseChatEnd", onCall(server, (req, me, call) -> {
            long from = (long) number(call, "pause_from");
            if (from > 0) {
                call.addProperty("paused_ms", (long) number(call, "paused_ms") + System.currentTimeMillis() - from);
                call.addProperty("pause_from", 0);
            }
            return StubServer.ok(null);
        }));

        server.on("POST", "users/endChat", onCall(server, (req, me, call) -> {
            Db db = server.db();
            bill(db, call);
            call.addProperty("ended_ms", System.currentTimeMillis());
            call.addProperty("status", "ended");
            JsonObject caller = db.find("users", "id", str(call, "user_id"));
            JsonObject master = db.find("users", "id", str(call, "master_id"));
            long elapsed = elapsed(call);
            long freeUsed = Math.min(elapsed, (long) number(call, "free_seconds"));
            freeVideoSeconds(db, caller);
            caller.addProperty("video_free_used", (long) number(caller, "video_free_used") + freeUsed);
            String time = (elapsed / 60) + "分" + (elapsed % 60) + "秒";
            notice(db, str(call, "user_id"), "1", "video_fee_deduct", "视频聊天结束扣费通知",
                    "本次视频聊天" + time + "，消耗" + str(call, "charged") + "金币", null, master);
            notice(db, str(call, "master_id"), "1", "video_fee_income", "视频聊天结束到账通知",
                    "本次视频聊天" + time + "，获得" + str(call, "charged") + "金币", null, caller);
            String other = id(me).equals(str(call, "user_id")) ? str(call, "master_id") : str(call, "user_id");
            WebSocket socket = videoSockets.get(other);
            if (socket != null) {
                socket.send("{\"type\":\"logout\"}");
            }
            return StubServer.ok(null);
        }));
    }

    interface CallEndpoint {
        Object handle(StubServer.Req req, JsonObject me, JsonObject call) throws Exception;
    }

    /** An endpoint on the ongoing call named by chat_time_id, for one of its two users. */
    private static StubServer.Endpoint onCall(StubServer server, CallEndpoint endpoint) {
        return StubServer.login((req, me) -> {
            JsonObject call = server.db().find("video_calls", "id", req.param("chat_time_id", ""));
            if (call == null || !(id(me).equals(str(call, "user_id")) || id(me).equals(str(call, "master_id")))) {
                return fail("通话不存在");
            }
            if (!"ongoing".equals(str(call, "status"))) {
                return fail("通话已结束");
            }
            return endpoint.handle(req, me, call);
        });
    }

    private static JsonObject calling(Db db, String userId, String masterId) {
        List<JsonObject> calls = db.where("video_calls", c -> "calling".equals(str(c, "status"))
                && userId.equals(str(c, "user_id")) && masterId.equals(str(c, "master_id")));
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private static JsonObject activeCall(Db db, String userId) {
        for (JsonObject call : db.all("video_calls")) {
            if (("calling".equals(str(call, "status")) || "ongoing".equals(str(call, "status")))
                    && (userId.equals(str(call, "user_id")) || userId.equals(str(call, "master_id")))) {
                return call;
            }
        }
        return null;
    }

    /** Sends a call command ({"type", "id": who sent it}) through the chat relay to one side of the call. */
    private static void signal(StubServer server, JsonObject call, String type, String toId, String fromId) {
        JsonObject from = server.db().find("users", "id", fromId);
        JsonObject to = server.db().find("users", "id", toId);
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("id", fromId);
        action.addProperty("chat_time_id", str(call, "id"));
        relay(server, str(from, "unique_id"), str(to, "unique_id"), "CMD", null, action.toString());
    }

    /** The caller's free video seconds left today, from the daily minutes of sys_config. */
    private static long freeVideoSeconds(Db db, JsonObject user) {
        String today = now().substring(0, 10);
        if (!today.equals(str(user, "video_free_day"))) {
            user.addProperty("video_free_day", today);
            user.addProperty("video_free_used", 0);
        }
        String key = "1".equals(str(user, "is_member")) ? "member_send_video_chat_minute" : "user_send_video_chat_minute";
        long free = (long) (number(config(db, key, "0")) * 60);
        return Math.max(0, free - (long) number(user, "video_free_used"));
    }

    /** Seconds the call has run, pauses left out. */
    private static long elapsed(JsonObject call) {
        long started = (long) number(call, "started_ms");
        if (started == 0) {
            return 0;
        }
        long end = number(call, "pause_from") > 0 ? (long) number(call, "pause_from")
                : number(call, "ended_ms") > 0 ? (long) number(call, "ended_ms") : System.currentTimeMillis();
        return Math.max(0, (end - started - (long) number(call, "paused_ms")) / 1000);
    }

    /** Charges the caller for every begun paid minute so far (as far as the coins go) and pays the master. */
    private static void bill(Db db, JsonObject call) {
        long paid = Math.max(0, elapsed(call) - (long) number(call, "free_seconds"));
        double due = Math.ceil(paid / 60.0) * number(call, "price");
        double delta = due - number(call, "charged");
        JsonObject caller = db.find("users", "id", str(call, "user_id"));
        JsonObject master = db.find("users", "id", str(call, "master_id"));
        if (delta > 0 && caller != null) {
            double take = Math.min(delta, Math.max(0, number(caller, "coin")));
            addMoney(caller, "coin", -take);
            if (master != null) {
                addMoney(master, "coin", take);
            }
            call.addProperty("charged", fmt(number(call, "charged") + take));
        }
    }

    // ------------------------------------------------------------------ WebSockets

    /** The task socket: registers each phone by uid and passes longClick / matchSuccess on to to_uid. */
    private static final class TaskSocket extends WebSocketListener {
        private String uid;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.send("{\"cmd\":\"connect\"}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String type = str(message, "type");
            if ("init".equals(type)) {
                uid = str(message, "uid");
                taskSockets.put(uid, webSocket);
                webSocket.send("{\"type\":\"init\"}");
            } else if (message.has("to_uid")) {
                WebSocket to = taskSockets.get(str(message, "to_uid"));
                if (to != null) {
                    if (uid != null) {
                        message.addProperty("from_uid", uid);
                    }
                    to.send(message.toString());
                }
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            taskSockets.remove(uid == null ? "" : uid, webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            taskSockets.remove(uid == null ? "" : uid, webSocket);
        }
    }

    /** The video socket: init, ping, the balance and time of the call each second, pause signals to uid. */
    private static final class VideoSocket extends WebSocketListener {
        private final StubServer server;
        private String uid;

        VideoSocket(StubServer server) {
            this.server = server;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.send("{\"cmd\":\"connect\"}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            switch (str(message, "type")) {
                case "init":
                    uid = str(message, "uid");
                    videoSockets.put(uid, webSocket);
                    webSocket.send("{\"type\":\"init\"}");
                    break;
                case "ping":
                    webSocket.send("{\"type\":\"pong\"}");
                    break;
                case "getBlanceAndtime":
                    JsonObject answer;
                    synchronized (server) {
                        answer = balanceAndTime(server.db(), message, uid);
                    }
                    if (answer != null) {
                        webSocket.send(answer.toString());
                    }
                    break;
                case "startPause":
                case "endPause":
                    WebSocket to = videoSockets.get(str(message, "uid"));
                    if (to != null) {
                        to.send(message.toString());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            videoSockets.remove(uid == null ? "" : uid, webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            videoSockets.remove(uid == null ? "" : uid, webSocket);
        }
    }

    /** The caller's coins (as at the start of the paid time, so the app can subtract duration), paid seconds, free seconds left. */
    private static JsonObject balanceAndTime(Db db, JsonObject message, String uid) {
        JsonObject call = db.find("video_calls", "id", str(message, "chat_time_id"));
        if (call == null) {
            call = activeCall(db, uid == null ? str(message, "uid") : uid);
        }
        if (call == null) {
            return null;
        }
        if ("ongoing".equals(str(call, "status"))) {
            if (number(call, "started_ms") == 0) {
                call.addProperty("started_ms", System.currentTimeMillis());
            }
            bill(db, call);
        }
        JsonObject caller = db.find("users", "id", str(call, "user_id"));
        long elapsed = elapsed(call);
        long free = (long) number(call, "free_seconds");
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "getBlanceAndtime");
        answer.addProperty("chat_time_id", str(call, "id"));
        answer.addProperty("coin", fmt(number(caller, "coin") + number(call, "charged")));
        answer.addProperty("duration", String.valueOf(Math.max(0, elapsed - free)));
        answer.addProperty("left_seconds", String.valueOf(Math.max(0, free - elapsed)));
        return answer;
    }

    /** Posts a message through the chat relay (after this request: the relay's handler waits for the server lock). */
    private static void relay(StubServer server, String from, String to, String type, String text, String action) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("chatType", "Chat");
        message.addProperty("type", type);
        if (text != null) {
            message.addProperty("text", text);
        }
        if (action != null) {
            message.addProperty("action", action);
        }
        message.add("attributes", new JsonObject());
        Request request = new Request.Builder().url(server.base() + "chat/send")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), message.toString())).build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    // ------------------------------------------------------------------ shaping rows as the beans read them

    /** A task as TaskData reads it (task hall). */
    static JsonObject listItem(Db db, JsonObject task, StubServer.Req req) {
        JsonObject out = common(db, task, req);
        out.addProperty("applys_count", String.valueOf(applys(task).size()));
        JsonArray ids = new JsonArray();
        for (String applicant : applys(task)) {
            ids.add(applicant);
        }
        out.add("apply_ids", ids);
        out.addProperty("is_new", System.currentTimeMillis() - parse(str(task, "created_at")) < 24 * 3600_000L ? "1" : "0");
        return out;
    }

    /** A task as TaskDetailData reads it (detail, my tasks, my orders). */
    static JsonObject detail(Db db, JsonObject task, StubServer.Req req) {
        JsonObject out = common(db, task, req);
        JsonObject owner = db.find("users", "id", str(task, "user_id"));
        out.addProperty("unique_id", str(owner, "unique_id"));
        out.addProperty("applys_num", String.valueOf(applys(task).size()));
        JsonObject master = isSet(task, "master_id") ? db.find("users", "id", str(task, "master_id")) : null;
        if (master != null) {
            out.add("master_info", publicUser(master));
            out.addProperty("master_unique_id", str(master, "unique_id"));
        }
        JsonObject merchant = isSet(task, "merchant_id") ? db.find("merchants", "id", str(task, "merchant_id")) : null;
        if (merchant != null) {
            out.add("merchant_info", merchant.deepCopy());
        }
        JsonObject evaluation = db.find("evaluations", "task_id", str(task, "id"));
        if (evaluation != null) {
            out.add("task_evaluate", evaluation.deepCopy());
        }
        return out;
    }

    private static JsonObject common(Db db, JsonObject task, StubServer.Req req) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : task.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        out.add("tag_info", task.has("tag_info") ? task.get("tag_info").deepCopy() : new JsonArray());
        out.addProperty("hours_num_trans", hoursTrans(number(task, "hours_num")));
        out.addProperty("system_time", now());
        JsonObject owner = db.find("users", "id", str(task, "user_id"));
        if (owner != null) {
            out.add("user_info", publicUser(owner));
        }
        JsonArray applys = new JsonArray();
        for (String applicant : applys(task)) {
            JsonObject user = db.find("users", "id", applicant);
            if (user != null) {
                applys.add(applyPerson(db, user));
            }
        }
        out.add("applys_info", applys);
        String lat = req.param("lat", req.param("latitude", ""));
        String lng = req.param("lng", req.param("longitude", ""));
        if (!lat.isEmpty() && !lng.isEmpty() && isSet(task, "latitude") && isSet(task, "longitude")) {
            double km = distanceKm(number(lat), number(lng), number(task, "latitude"), number(task, "longitude"));
            out.addProperty("distance_trans", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
            out.addProperty("is_long_distance", km > 50 ? "1" : "0");
        }
        return out;
    }

    /** Another user as MasterData reads it: the plain fields of the users row, without secrets and money. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !PRIVATE_FIELDS.contains(e.getKey())) {
                out.add(e.getKey(), e.getValue());
            }
        }
        for (String list : new String[]{"labels", "all_service"}) {
            if (user.has(list) && user.get(list).isJsonArray()) {
                out.add(list, user.get(list).deepCopy());
            }
        }
        return out;
    }

    private static JsonObject applyPerson(Db db, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "avatar", "nickname", "focus_number", "fans_number", "want_gender"}) {
            if (user.has(field) && user.get(field).isJsonPrimitive()) {
                out.add(field, user.get(field));
            }
        }
        String uid = id(user);
        out.addProperty("ongoing_order_count", String.valueOf(db.where("tasks", t -> uid.equals(str(t, "master_id"))
                && Arrays.asList("26", "30", "31", "40").contains(str(t, "status"))).size()));
        out.addProperty("waitingevaluate_order_count", String.valueOf(db.where("tasks", t -> uid.equals(str(t, "master_id"))
                && "50".equals(str(t, "status"))).size()));
        return out;
    }

    /** SkillData entries for the tag ids, named from the skill_tags table. */
    private static JsonArray tagInfo(Db db, List<String> ids) {
        JsonArray out = new JsonArray();
        for (String tagId : ids) {
            JsonObject tag = db.find("skill_tags", "skill_tag_id", tagId);
            if (tag == null) {
                tag = db.find("skill_tags", "id", tagId);
            }
            JsonObject info = new JsonObject();
            info.addProperty("skill_tag_id", tagId);
            info.addProperty("service_skill_tag_name", tag == null ? "" : str(tag, "service_skill_tag_name").isEmpty()
                    ? str(tag, "name") : str(tag, "service_skill_tag_name"));
            if (tag != null) {
                info.addProperty("img", str(tag, "img"));
                info.addProperty("icon", str(tag, "icon"));
            }
            out.add(info);
        }
        return out;
    }

    /** Province, city and district of the nearest known place, for the hall's city filter. */
    private static void placeOf(Db db, JsonObject task) {
        if (!isSet(task, "latitude") || !isSet(task, "longitude")) {
            return;
        }
        double lat = number(task, "latitude");
        double lng = number(task, "longitude");
        JsonObject nearest = null;
        for (JsonObject place : db.all("places")) {
            if (nearest == null || distanceKm(lat, lng, number(place, "lat"), number(place, "lng"))
                    < distanceKm(lat, lng, number(nearest, "lat"), number(nearest, "lng"))) {
                nearest = place;
            }
        }
        if (nearest != null) {
            task.addProperty("city_name", str(nearest, "city"));
            task.addProperty("province_name", str(nearest, "province"));
            task.addProperty("district_name", str(nearest, "district"));
        }
    }

    /** An order for Alipay (pay_info) or WeChat (PayReq fields); the SDKs cannot complete it here. */
    static JsonObject orderInfo(String payType, String orderSn, double amount, String subject) {
        JsonObject data = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if ("alipay".equals(payType)) {
            // A real Alipay order string is signed and carries the merchant's app_id. This one has
            // neither: it holds only the order number, the amount, the subject and a random nonce,
            // so the app can hand it to the SDK, but it cannot be paid.
            data.addProperty("pay_info", "out_trade_no=" + orderSn + "&total_amount=" + fmt(amount)
                    + "&subject=" + subject + "&nonce=" + nonce);
        } else {
            data.addProperty("appid", "stub-app");
            data.addProperty("partnerid", "stub-partner");
            data.addProperty("prepayid", "prepay-" + orderSn);
            data.addProperty("noncestr", nonce);
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay computes sign over the PayReq fields with the merchant's key. Here sign
            // is just the first 16 characters of the random nonce in upper case, and appid and
            // partnerid are fixed texts.
            data.addProperty("sign", nonce.substring(0, 16).toUpperCase(Locale.US));
        }
        return data;
    }

    // ------------------------------------------------------------------ state helpers

    private static void finish(Db db, JsonObject task) {
        task.addProperty("status", "50");
        if (!isSet(task, "actual_metting_end_time")) {
            task.addProperty("actual_metting_end_time", now());
        }
        task.addProperty("finished_at", now());
        JsonObject master = db.find("users", "id", str(task, "master_id"));
        double price = number(task, "price");
        if (master != null) {
            addMoney(master, "balance", price);
        }
        notice(db, str(task, "master_id"), "2", "money_to_master", "任务酬金到账",
                "任务已完成，酬金" + fmt(price) + "元已到账", task, null);
        notice(db, str(task, "user_id"), "2", "task_end", "任务完成",
                "任务已完成，快去评价达人吧", task, null);
    }

    /** Gives the owner back the share of the task money; answers the amount. */
    private static double refund(Db db, JsonObject task, double share) {
        if (!isSet(task, "paid_at")) {
            return 0;
        }
        double money = round(number(task, "price") * share);
        JsonObject owner = db.find("users", "id", str(task, "user_id"));
        if (owner != null) {
            addMoney(owner, "balance", money);
        }
        return money;
    }

    private static boolean isOwner(JsonObject task, JsonObject me) {
        return id(me).equals(str(task, "user_id"));
    }

    /** My order: I am the chosen master, or I applied and nobody is chosen yet. */
    private static boolean isOrderOf(JsonObject task, JsonObject me) {
        return id(me).equals(str(task, "master_id")) || (!isSet(task, "master_id") && applys(task).contains(id(me)));
    }

    /** The other side of the task (owner or master), or null when I am neither. */
    private static String otherParty(JsonObject task, JsonObject me) {
        if (isOwner(task, me) && isSet(task, "master_id")) {
            return str(task, "master_id");
        }
        return id(me).equals(str(task, "master_id")) ? str(task, "user_id") : null;
    }

    private static boolean deletedBy(JsonObject task, JsonObject me) {
        if (!task.has("deleted_by")) {
            return false;
        }
        for (JsonElement e : task.getAsJsonArray("deleted_by")) {
            if (id(me).equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> applys(JsonObject task) {
        List<String> out = new ArrayList<>();
        if (task.has("applys") && task.get("applys").isJsonArray()) {
            for (JsonElement e : task.getAsJsonArray("applys")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static void removeApply(JsonObject task, String userId) {
        JsonArray left = new JsonArray();
        for (String applicant : applys(task)) {
            if (!applicant.equals(userId)) {
                left.add(applicant);
            }
        }
        task.add("applys", left);
    }

    private static StubServer.Endpoint onTask(StubServer server, TaskEndpoint endpoint) {
        return StubServer.login((req, me) -> {
            JsonObject task = server.db().find("tasks", "id", req.param("task_id", ""));
            return task == null ? StubServer.reply(404, "任务不存在", null) : endpoint.handle(req, me, task);
        });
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

    private static void addMoney(JsonObject user, String field, double delta) {
        double value = round(number(user, field) + delta);
        if (value == Math.rint(value)) {
            user.addProperty(field, (long) value);
        } else {
            user.addProperty(field, value);
        }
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

    private static boolean isSet(JsonObject row, String field) {
        String value = str(row, field);
        return !value.isEmpty() && !"0".equals(value);
    }

    private static double number(JsonObject row, String field) {
        return number(str(row, field));
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** A number as text: 100 not 100.0, 99.5 as is. */
    static String fmt(double value) {
        double rounded = round(value);
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    private static String hoursTrans(double hours) {
        if (hours >= 24 && hours % 24 == 0) {
            return fmt(hours / 24) + "天";
        }
        return fmt(hours) + "小时";
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static long parse(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd HH:mm:ss"; null when it is neither. */
    private static String dateTime(String text) {
        String full = text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") ? text + ":00" : text;
        return full.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? full : null;
    }
}
