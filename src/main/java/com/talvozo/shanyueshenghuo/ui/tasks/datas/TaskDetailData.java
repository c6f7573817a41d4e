/*
 * Holds one task's detail from the server, mostly as strings, and turns it into display text and
 * yes/no checks. Many getters replace a missing value with a default ("", "0", "小时", a new empty
 * object or list), so the helpers built on them never see null for those fields. Checks about the
 * current user compare stored ids with UserInfoHelper.getUserId(context), and time checks pass the
 * string times through TimeUtils. Similar tasks are nested instances of this same class, and
 * actionSimilarityTaskInfo stamps each one with the current time before handing the list out.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.datas;

import android.content.Context;
import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.pub.TaskStatus;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.ui.user.datas.AppraiseData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskDetailData {
    /**
     * Kept as a string although the field note gives int, so comparisons elsewhere are string
     * comparisons.
     */
    private String id;//	是	int	id
    /**
     * Local clock time in milliseconds, set through setRequestTime rather than parsed from the
     * server; actionSimilarityTaskInfo fills it for nested similar tasks.
     */
    private long requestTime;//开始请求时间


    private String name;//	是	string	名称
    private String status;//	是	string	状态
    private String order_sn;//	否	string	订单号
    /**
     * Nested tasks of the same shape; may be null, in which case getSimilarity_task_info hands out
     * a new empty list.
     */
    private List<TaskDetailData> similarity_task_info;//	否	array	相似任务
    private String user_id;//	否	int	食事人id
    private String unique_id;//	否	String	食事人ID
    private MasterData user_info;//	否	array	食事人信息
    private String master_id;//否	int	达人id
    private String master_appoint;//否	int	是否是指定任务
    private MasterData master_info;//	否	array	达人
    private String master_unique_id;//	否	string	达人ID
    private String meeting_time;//	否	string	约见时间
    private String meeting_end_time;//	否	string	约见结束时间

    private String hours_num;//	否	string	小时
    private String hours_num_trans;//	否	string	小时 转成 单位

    private String address;//	否	string	约见地点
    private String latitude;//	否	string	纬度
    private String longitude;//	否	string	经度
    private String province_id;//	否	string	省
    private String city_id;//	否	string	市
    private String district_id;//	否	string	区
    private String price;//	否	string	价格
    private String order_price;//	否	string	总价
    private String detail;//	否	string	简介
    private String deadline;//	否	string	截止日期
    private String system_time;//	当前系统时间
    private String applys_num;//报名人数

    /**
     * Only "1" and "2" count as a limit; null or any other code means no limit in the sex helpers
     * below.
     */
    private String sex_choose;//性别 限制，1 男 2女
    private String is_anonymity;//是否匿名  1 是 0 否
    private String apply_complate_task_time;//申请完成任务的时间
    private String user_is_agree_finish;//1 是 0 否

    private AppraiseData task_evaluate;
    private List<ApplyPersonData> applys_info;

    private List<SkillData> tag_info;
    /**
     * Read through getIs_agree_delay, where only exact "1" makes isAgreeDelay true.
     */
    private String is_agree_delay; // 食事人是否同意达人延时 1 是 0 否

    /**
     * isDelay treats both "" (or null) and "0" here as no delay request.
     */
    private String delay_apply_user;//达人申请延时的用户id
    private String actual_metting_end_time;//达人提交请求的完成时间
    private String merchant_id; //商家id
    private MerchantData merchant_info; // 商家信息

    public TaskDetailData() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        // A missing status becomes "0", and that is the value getCancelPromptStrs passes to
        // TaskStatus.TypeOfcode.
        return status == null ? "0" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getMaster_id() {
        return master_id == null ? "" : master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public MerchantData getMerchant_info() {
        // On null a fresh MerchantData is built on each call, so changes made to it are not kept
        // here; use isHasMerchant to detect absence.
        return merchant_info == null ? new MerchantData() : merchant_info;
    }

    public void setMerchant_info(MerchantData merchant_info) {
        this.merchant_info = merchant_info;
    }

    public String getSex_choose() {
        return sex_choose == null ? "" : sex_choose;
    }

    //性别限制的简短显示：1 男 2 女
    public String getSex_chooseCh() {
        // Switching on a null String throws NullPointerException, so the switch goes through
        // getSex_choose, which turns null into "".
        switch (getSex_choose()) {
            case "1":
                return "男";
            case "2":
                return "女";
            default:
                return "";
        }
    }

    //性别限制的报名提示文字
    public String getSex_chooseDisplayCh() {
        // Null and unknown codes fall to the no-limit text, which matches isHasSexLimit returning
        // false for them.
        switch (getSex_choose()) {
            case "1":
                return "只允许男性达人报名";
            case "2":
                return "只允许女性达人报名";
            default:
                return "不限达人性别报名";
        }
    }

    public void setSex_choose(String sex_choose) {
        this.sex_choose = sex_choose;
    }

    /**
     * 约见结束时间，meeting_end_time = meeting_time + hours_num
     */
    public String getMeeting_end_time() {
        // Returned raw and may be null, unlike most other getters; getMeeting_time_end_long passes
        // it to TimeUtils unchanged.
        return meeting_end_time;
    }

    public void setMeeting_end_time(String meeting_end_time) {
        this.meeting_end_time = meeting_end_time;
    }

    /**
     * 约见：小时数
     */
    public String getHours_num() {
        return hours_num == null ? "" : hours_num;
    }

    public void setHours_num(String hours_num) {
        this.hours_num = hours_num;
    }

    public String getHours_num_trans() {
        // The default unit is appended after "元/" in getPriceCh whenever the server sends no unit.
        return hours_num_trans == null ? "小时" : hours_num_trans;
    }

    public void setHours_num_trans(String hours_num_trans) {
        this.hours_num_trans = hours_num_trans;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUnique_id() {
        return unique_id == null ? "" : unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getMaster_unique_id() {
        return master_unique_id == null ? "" : master_unique_id;
    }

    public void setMaster_unique_id(String master_unique_id) {
        this.master_unique_id = master_unique_id;
    }

    public MasterData getUser_info() {
        // A new empty MasterData per call when missing, so edits to the returned object are lost.
        return user_info==null?new MasterData():user_info;
    }

    public void setUser_info(MasterData user_info) {
        this.user_info = user_info;
    }

    public String getMeeting_time() {
        return meeting_time == null ? "" : meeting_time;
    }

    public void setMeeting_time(String meeting_time) {
        this.meeting_time = meeting_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }


    /**
     * 显示用的价格：优先 price，为空时用 order_price，后接单位
     */
    public String getPriceCh() {
        // Example: price "50" and no unit gives MacUtils.remove_OO("50") + "元/小时"; if price is
        // null or "", order_price is used instead, and if both are missing remove_OO receives "".
        if (!"".equals(getPrice())) {
            return MacUtils.remove_OO(getPrice()) + "元/" + getHours_num_trans();
        }
        return MacUtils.remove_OO(getOrder_price()) + "元/" + getHours_num_trans();
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder_price() {
        return order_price == null ? "" : order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getDetail() {
        // Null and empty detail both become the placeholder text, so callers cannot tell a missing
        // detail from one that holds exactly this text.
        if (detail == null || "".equals(detail)) {
            return "没有填写任务要求";
        }
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    //deadline string   截止日期
    public String getDeadline() {
        // A missing deadline becomes "0", and getDeadline_long passes that to
        // TimeUtils.getDateLong.
        return deadline == null ? "0" : deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    //system_time string   当前系统时间
    public String getSystem_time() {
        return system_time == null ? "0" : system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }


    public boolean isHasApplyPerson() {
        // Looks at the applicant list itself, not the applys_num count; isHasApplyPersonByList
        // uses the count instead.
        return applys_info != null && applys_info.size() > 0;
    }

    /**
     * 已经报名者 详情list
     */
    public List<ApplyPersonData> getApplys_info() {
        // May be null; check isHasApplyPerson before iterating.
        return applys_info;
    }

    /**
     * 已经报名者人数
     */
    public String getApplys_num() {
        return applys_num == null ? "0" : applys_num;
    }

    public void setApplys_num(String applys_num) {
        this.applys_num = applys_num;
    }

    public String getApply_complate_task_time() {
        return apply_complate_task_time;
    }

    public void setApply_complate_task_time(String apply_complate_task_time) {
        this.apply_complate_task_time = apply_complate_task_time;
    }

    public String getUser_is_agree_finish() {
        return user_is_agree_finish == null ? "" : user_is_agree_finish;
    }

    public void setUser_is_agree_finish(String user_is_agree_finish) {
        this.user_is_agree_finish = user_is_agree_finish;
    }

    public void setApplys_info(List<ApplyPersonData> applys_info) {
        this.applys_info = applys_info;
    }

    public boolean isHasTags() {
        return tag_info != null && tag_info.size() > 0;
    }

    public String getMaster_appoint() {
        return master_appoint == null ? "" : master_appoint;
    }

    public void setMaster_appoint(String master_appoint) {
        this.master_appoint = master_appoint;
    }

    public String getIs_anonymity() {
        // Returned raw and may be null; isTaskAnonymity compares it with TextUtils.equals, which
        // accepts null.
        return is_anonymity;
    }

    public void setIs_anonymity(String is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    /**
     * 任务标签
     */
    public List<SkillData> getTag_info() {
        return tag_info;
    }

    public void setTag_info(List<SkillData> tag_info) {
        this.tag_info = tag_info;
    }

    public List<TaskDetailData> getSimilarity_task_info() {
        // On null this is a new list each call, so items added to it are not stored here.
        return similarity_task_info == null ? new ArrayList<>() : similarity_task_info;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSimilarity_task_info(List<TaskDetailData> similarity_task_info) {
        this.similarity_task_info = similarity_task_info;
    }

    //给每个相似任务记录当前请求时间后返回
    public List<TaskDetailData> actionSimilarityTaskInfo() {
        // isHasRecommentTask guards both null and empty before the loop.
        if (isHasRecommentTask()) {
            for (TaskDetailData data : similarity_task_info) {
                // System.currentTimeMillis is read once per item, so the stamps can differ by a
                // few milliseconds across the list.
                data.setRequestTime(System.currentTimeMillis());
            }
            // Returns the stored list itself, so callers' changes affect this object; only the
            // empty case returns a new list.
            return similarity_task_info;
        }
        return new ArrayList<>();
    }

    /**
     * 达人详情
     */
    public MasterData getMaster_info() {
        return master_info==null?new MasterData():master_info;
    }

    public void setMaster_info(MasterData master_info) {
        this.master_info = master_info;
    }

    public String getActual_metting_end_time() {
        return actual_metting_end_time == null ? "" : actual_metting_end_time;
    }

    public void setActual_metting_end_time(String actual_metting_end_time) {
        this.actual_metting_end_time = actual_metting_end_time;
    }

    /**
     * 该任务达人申请延期的用户id
     */
    public String getDelay_apply_user() {
        return delay_apply_user == null ? "" : delay_apply_user;
    }

    public void setDelay_apply_user(String delay_apply_user) {
        this.delay_apply_user = delay_apply_user;
    }

    public String getIs_agree_delay() {
        return is_agree_delay == null ? "" : is_agree_delay;
    }

    public void setIs_agree_delay(String is_agree_delay) {
        this.is_agree_delay = is_agree_delay;
    }

    public boolean isHasMerchant() {
        // Checks the raw field, because getMerchant_info never returns null.
        return merchant_info != null;
    }

    public boolean isHasRecommentTask() {
        return similarity_task_info != null && similarity_task_info.size() > 0;
    }

    public AppraiseData getTask_evaluate() {
        // A new empty AppraiseData per call when no evaluation is present.
        return task_evaluate==null?new AppraiseData():task_evaluate;
    }

    public void setTask_evaluate(AppraiseData task_evaluate) {
        this.task_evaluate = task_evaluate;
    }

    public long getSystem_time_long() {
        // When system_time is missing the string "0" is what TimeUtils parses.
        return TimeUtils.getDateLong(getSystem_time());
    }

    public long getDeadline_long() {
        return TimeUtils.getDateLong(getDeadline());
    }

    public long getMeeting_time_long() {
        return TimeUtils.getDateLong(getMeeting_time());
    }

    public long getMeeting_time_end_long() {
        return TimeUtils.getDateLong(getMeeting_end_time());
    }

    public boolean isHasMasterInfo() {
        // Reads the raw fields rather than the getters, since getMaster_info and getMaster_id
        // never return null; an empty-string master_id still counts as present.
        return this.master_info != null && this.master_id != null;
    }

    /**
     * 是否是我发布的？查询条件=【我发布的任务】
     */
    public boolean isMyselfTask(Context context) {
        // TextUtils.equals is true when both sides are null, so a task with no user_id matches
        // whenever UserInfoHelper.getUserId also returns null.
        if (TextUtils.equals(getUser_id(), UserInfoHelper.getUserId(context))) {
            return true;
        }
        return false;
    }

    /**
     * 是否是被选中报名？查询条件=【选我任务】，我是否达人
     */
    public boolean isApplyMaster(Context context) {
        // getMaster_id turns null into "", so a task with no master matches only when the current
        // user id is "".
        if (TextUtils.equals(getMaster_id(), UserInfoHelper.getUserId(context))) {
            return true;
        }
        return false;
    }


    /**
     * 是否是已经报名的？查询条件=【我能做的任务】
     */
    public boolean isHasApplyTask(Context context) {
        // Scans applicants in order and stops at the first whose getId equals the current user id;
        // a null or empty list gives false without reading the user id.
        if (isHasApplyPerson()) {
            String mId = UserInfoHelper.getUserId(context);
            for (ApplyPersonData applyPerson : applys_info) {
                if (TextUtils.equals(mId, applyPerson.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有报名人数（列表），applys_num
     */
    public boolean isHasApplyPersonByList() {
        // Based on the applys_num count (default "0") parsed through DimenUtil.parseInt, so it can
        // disagree with isHasApplyPerson when the list and the count differ.
        return DimenUtil.parseInt(getApplys_num()) > 0;
    }


    /**
     * 是否是指定任务，master_appoint=1
     */
    public boolean isMasterAppoint() {
        // Only the exact string "1" marks an appointed task; null becomes "" and gives false.
        if ("1".equals(getMaster_appoint())) return true;
        return false;
    }



    /**
     * 是否申请延长结束时间：非空且不为 0 即已申请
     */
    public boolean isDelay() {
        // Example: null becomes "" and gives false, "0" gives false, and any other id such as
        // "123" gives true.
        return !TextUtils.equals("", getDelay_apply_user()) && !TextUtils.equals("0", getDelay_apply_user());
    }

    /**
     * 是否同意延长结束时间：1 是，0 否
     */
    public boolean isAgreeDelay() {
        // Null becomes "" through the getter, so a missing flag counts as not agreed.
        if (TextUtils.equals("1", getIs_agree_delay())) {
            return true;
        }
        return false;
    }

    /**
     * 是否匿名
     */
    public boolean isTaskAnonymity() {
        // Only exact "1" is anonymous; a null field compares unequal to "1" and gives false.
        if (TextUtils.equals("1", getIs_anonymity())) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要技能
     */
    public boolean isHasSkill() {
        // Same test as isHasTags on the same field.
        return tag_info != null && tag_info.size() > 0;
    }

    /**
     * 是否完成过，apply_complate_task_time
     */
    public boolean isHasFinishTask() {
        // Tests the raw field, so both null and "" count as no completion request.
        return apply_complate_task_time != null && apply_complate_task_time.length() > 0;
    }

    //性别 限制，1 男 2女
    public boolean isHasSexLimit() {
        // Same two codes as the switch helpers above, so this agrees with getSex_chooseCh
        // returning non-empty text.
        return "1".equals(getSex_choose()) || "2".equals(getSex_choose());
    }

    public String getCancelPromptStrs() {
        // Returns a key string rather than display text; SIGNUP picks between two keys by whether
        // the applicant list has entries, and statuses without a case fall through to "".
        switch (TaskStatus.TypeOfcode(getStatus())) {
            case PUBLISH:
                return "cancel_publish";
            case SIGNUP:
                if (isHasApplyPerson()) {
                    return "cancel_signup_apply";
                } else return "cancel_signup_nothing";
            case SELECT:
                return "cancel_select";
            case APPOINTMENT:
                return "cancel_appointment";
        }
        return "";
    }


    /**
     * 达人提交的完成时间与当前时间相差是否达到 48 小时；没有完成时间时也视为超时
     */
    public boolean isFinishOverTime() {
        if (!"".equals(getActual_metting_end_time())) {
            // TimeUtils gives the gap between now and the submitted end time in minutes, even
            // though the local name says day.
            long diffDay = TimeUtils.getDateDiffMinute(new Date(), TimeUtils.getDate(getActual_metting_end_time()));
            // Integer division truncates: 2879 minutes gives 47 hours and false, while 2880
            // minutes gives 48 hours and true.
            int hour = (int) (diffDay / 60);
            if (hour >= 48) {//2天
                return true;
            } else {
                return false;
            }
        }
        // A missing or empty submitted end time is treated as overtime, so this returns true.
        return true;
    }
}
