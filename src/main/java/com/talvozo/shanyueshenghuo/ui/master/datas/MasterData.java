/*
 * Holds one user's profile, account and wallet data, most of it as strings, even counts, flags,
 * coordinates and money. The getters handle null in different ways: many return "", counters
 * return "0", gender returns "2", three lists return a fresh empty list, and the rest return the
 * raw field, which may be null. The helper methods build on those getters. They turn "1"/"0" flags
 * into booleans, map gender and education codes to Chinese labels, pick drawable resources for
 * wealth and charm grades, join tag lists into strings, and change the fan and gift counters in
 * place. Two fields, select and signSpannable, only store display state that callers set from
 * outside.
 */
package com.talvozo.shanyueshenghuo.ui.master.datas;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.BannerBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.user.bean.SelectBankBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MasterData {
    private String id;
    private String unique_id; //大神ID
    private String name;
    private String nickname;
    private String input_pwd;
    private String token;
    private String unique_id_staff; //识别大神是否为员工大神(兼职，假大神。如果unique_id_staff>0 表示为员工大神。=0为假大神)
    private String phone;
    private String signin_remind;

    private String avatar;
    private String cover;
    private String invitation_code;
    private String sign;
    /**
     * Read directly by getLabelSubmit and getSignChStr, which both treat null the same as an empty
     * list.
     */
    private List<UserTagData> labels;
    private String service_desc;
    private String score;
    private String gender; //	1男 2女
    private String education; //	学历:1小学，2初中，3高中，4大专，5本科，6研究生，7博士生
    private String longitude;
    private String latitude;
    private String birthday;
    private String height; //	身高cm
    private String weight; //体重kg
    private String video_price;
    private String task_number; //任务数
    private String can_get_phone; //电话状态
    private String status; //大神状态

    private String age;
    private String city_name;
    private String city_and_district; //市区
    private String is_agent; //身份：1代理
    private String is_member; //身份：1高级会员
    private String is_master; //身份：1大神
    private String member_end_time; //会员截止时间
    private String dynamic_number; //动态数
    private String order_number; //接单数
    private String gift_number; //礼物数
    private String evaluate_number; //评价数
    private String want_gender; //	意向性别:1男，2女，3男或女
    private String distance_trans; //距离
    private String distance; //距离
    private String fans_number; //粉丝数
    private String zan_num; //点赞数
    private String charm_num; //魅力值
    private MasterGradeData  charm_num_rule; //魅力等级,魅力等级增长规则描述
    private String wealth_num; //财富值
    private MasterGradeData wealth_num_rule; //财富等级,财富等级增长规则描述
    private String is_focus;
    private String is_online; //是否在线（1在线 0不在线）
    /**
     * A boxed Boolean that its getter returns unchanged, so it can be null; unboxing that null
     * into a boolean throws NullPointerException.
     */
    private Boolean improve_personal_info; //是否需要完善信息
    private String today_sign; //是否可以签到

    private UserInviterData inviter_user_info; //邀请人信息
    private String video_url; //主页视频
    private String order_times;
    private String master_order_review_number; //接单评价数

    private String service_skill_name; //技能名称

    private String service_skill_tag_name; //技能标签名称
    private String p1;
    private String p2;
    private String p3;

    private List<String> photo_arr; //相册
    private List<SkillData> all_service; //技能列表

    private List<MasterDynamicImageData> dynamic_img_arr; //动态图片(取最新动态一张)
    private List<GiftData> gifts_arr; //获得的礼物

    private Map<String,Object> staff; //员工大神信息


    private String balance; //余额
    private String coin; //私币
    /**
     * The values are untyped Objects; getOrderNumStr converts them through StringUtils.getValue
     * before isHasOrderNum tests them.
     */
    private Map<String ,Object> order_num; //订单数量0 重要：1待支付，2待同意，3待服务，4待确认，5待评价，6售后中，7已退款，8已完成，9已结束，10发布者取消，11对方取消，12超时取消
    private String real_name_authentication; //是否实名 1 是 0 不是
    private String focus_number; //关注数

    private List<String> ad_user; //APP广告图
    private List<BannerBean> adver_user; //活动banner
    private SelectBankBean card_info; //银行卡信息
    private String is_bind_card; //是否绑定银行卡 1绑定
    private String alipay_name; //提现支付宝名称
    private String alipay_account; //提现支付宝账号
    private String withdraw_status; //提现支付宝账号状态 0未支付 1已支付
    private String remind_agent; //是否需要填写 提现支付宝账号和名称



    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnique_id() {
        return unique_id == null ? "" : unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInput_pwd() {
        return input_pwd == null ? "" : input_pwd;
    }

    public void setInput_pwd(String input_pwd) {
        this.input_pwd = input_pwd;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }


    /**
     * Falls back to the avatar when cover is null or empty. getCover turns null into "", so one
     * equality check covers both cases, the same test isHasCover runs on the raw field.
     */
    public String getCoverImage() {
        if ("".equals(getCover())){
            return getAvatar();
        }
        return getCover();
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInvitation_code() {
        return invitation_code == null ? "" : invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<UserTagData> getLabels() {
        // The empty list returned for a null field is not stored back, so anything a caller adds
        // to it is lost; use setLabels to attach tags.
        return labels == null ? new ArrayList<>() : labels;
    }

    public void setLabels(List<UserTagData> labels) {
        this.labels = labels;
    }

    public String getService_desc() {
        return service_desc == null ? "" : service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public String getScore() {
        // Defaults to "0", so getScroeFloat parses "0" rather than a null when no score arrived.
        return score == null ? "0" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGender() {
        // A missing gender reads as "2", so getSexCh returns the female label and getCharmIcon
        // takes the female branch for such records.
        return gender == null ? "2" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEducation() {
        return education == null ? "" : education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height == null ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight == null ? "" : weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVideo_price() {
        return video_price;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public String getTask_number() {
        return task_number;
    }

    public void setTask_number(String task_number) {
        this.task_number = task_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity_name() {
        return city_name == null ? "" : city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_and_district() {
        return city_and_district == null ? "" : city_and_district;
    }

    public void setCity_and_district(String city_and_district) {
        this.city_and_district = city_and_district;
    }

    public String getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(String is_agent) {
        this.is_agent = is_agent;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getIs_master() {
        return is_master == null ? "" : is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public String getMember_end_time() {
        return member_end_time == null ? "" : member_end_time;
    }

    public void setMember_end_time(String member_end_time) {
        this.member_end_time = member_end_time;
    }

    public String getDynamic_number() {
        return dynamic_number;
    }

    public void setDynamic_number(String dynamic_number) {
        this.dynamic_number = dynamic_number;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getGift_number() {
        return gift_number == null ? "0" : gift_number;
    }

    public void setGift_number(String gift_number) {
        this.gift_number = gift_number;
    }

    public String getEvaluate_number() {
        return evaluate_number == null ? "0" : evaluate_number;
    }

    public void setEvaluate_number(String evaluate_number) {
        this.evaluate_number = evaluate_number;
    }

    public String getWant_gender() {
        return want_gender;
    }

    public void setWant_gender(String want_gender) {
        this.want_gender = want_gender;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance_trans() {
        return distance_trans == null ? "" : distance_trans;
    }

    public void setDistance_trans(String distance_trans) {
        this.distance_trans = distance_trans;
    }

    public String getFans_number() {
        return fans_number == null ? "0" : fans_number;
    }

    public void setFans_number(String fans_number) {
        this.fans_number = fans_number;
    }

    public String getZan_num() {
        return zan_num == null ? "0" : zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getCharm_num() {
        return charm_num == null ? "0" : charm_num;
    }

    public void setCharm_num(String charm_num) {
        this.charm_num = charm_num;
    }

    public MasterGradeData getCharm_num_rule() {
        return charm_num_rule;
    }

    public void setCharm_num_rule(MasterGradeData charm_num_rule) {
        this.charm_num_rule = charm_num_rule;
    }

    public MasterGradeData getWealth_num_rule() {
        return wealth_num_rule;
    }

    public void setWealth_num_rule(MasterGradeData wealth_num_rule) {
        this.wealth_num_rule = wealth_num_rule;
    }

    public String getWealth_num() {
        return wealth_num;
    }

    public void setWealth_num(String wealth_num) {
        this.wealth_num = wealth_num;
    }

    public String getIs_focus() {
        return is_focus == null ? "" : is_focus;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }

    public UserInviterData getInviter_user_info() {
        return inviter_user_info;
    }

    public void setInviter_user_info(UserInviterData inviter_user_info) {
        this.inviter_user_info = inviter_user_info;
    }

    public String getVideo_url() {
        return video_url == null ? "" : video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getOrder_times() {
        return order_times == null ? "0" : order_times;
    }

    public void setOrder_times(String order_times) {
        this.order_times = order_times;
    }

    public String getMaster_order_review_number() {
        return master_order_review_number;
    }

    public void setMaster_order_review_number(String master_order_review_number) {
        this.master_order_review_number = master_order_review_number;
    }

    public String getService_skill_name() {
        return service_skill_name;
    }

    public void setService_skill_name(String service_skill_name) {
        this.service_skill_name = service_skill_name;
    }

    public String getService_skill_tag_name() {
        return service_skill_tag_name;
    }

    public void setService_skill_tag_name(String service_skill_tag_name) {
        this.service_skill_tag_name = service_skill_tag_name;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public List<String> getPhoto_arr() {
        // Returned raw and may be null; getPhotoSize and isHasAlbum do the null check for callers
        // that only need the count.
        return photo_arr;
    }

    public void setPhoto_arr(List<String> photo_arr) {
        this.photo_arr = photo_arr;
    }

    public List<SkillData> getAll_service() {
        // Like getLabels, this returns a new unstored list when the field is null, so it is
        // read-only in that case.
        return all_service == null ? new ArrayList<>() : all_service;
    }

    public void setAll_service(List<SkillData> all_service) {
        this.all_service = all_service;
    }

    public List<MasterDynamicImageData> getDynamic_img_arr() {
        return dynamic_img_arr;
    }

    public void setDynamic_img_arr(List<MasterDynamicImageData> dynamic_img_arr) {
        this.dynamic_img_arr = dynamic_img_arr;
    }

    public List<GiftData> getGifts_arr() {
        return gifts_arr;
    }

    public void setGifts_arr(List<GiftData> gifts_arr) {
        this.gifts_arr = gifts_arr;
    }

    public float getScroeFloat() {
        // Parsing is left to DimenUtil.parseFloat, so what a non-numeric score gives depends on
        // that helper; a missing score reaches it as "0".
        return DimenUtil.parseFloat(getScore());
    }

    public Map<String, Object> getStaff() {
        return staff;
    }

    public void setStaff(Map<String, Object> staff) {
        this.staff = staff;
    }

    public boolean isHasSkill(){
        // Reads the field itself rather than getAll_service(), giving the same answer as checking
        // that the substituted list is non-empty.
        if (all_service != null && all_service.size() > 0){
            return true;
        }
        return false;
    }

    public String getSexCh(){
        // Only "1" maps to the male label; every other value, including the "2" default for null,
        // maps to the female label.
        if (TextUtils.equals("1", getGender())){
            return "男";
        }
        return "女";
    }



    public String getEducationCh(){
        // The default label sits before case "0", so "0", "" (what a null education becomes) and
        // any code outside 1 to 7 all fall to the "unknown" text. For example, "8" returns 未知.
        switch (getEducation()){
            default:
            case "0":
                return "未知";
            case "1":
                return "小学";
            case "2":
                return "初中";
            case "3":
                return "高中";
            case "4":
                return "大专";
            case "5":
                return "本科";
            case "6":
                return "研究生";
            case "7":
                return "博士生";
        }

    }

    public void setEducationCh(String name){
        // Inverse of getEducationCh: each Chinese label sets its digit code, and an unrecognised
        // label stores "0". The name must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (name) {
            case "未知":
                setEducation("0");
                break;
            case "小学":
                setEducation("1");
                break;
            case "初中":
                setEducation("2");
                break;
            case "高中":
                setEducation("3");
                break;
            case "大专":
                setEducation("4");
                break;
            case "本科":
                setEducation("5");
                break;
            case "研究生":
                setEducation("6");
                break;
            case "博士生":
                setEducation("7");
                break;
            default:
                setEducation("0");
                break;

        }
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCan_get_phone() {
        return can_get_phone == null ? "" : can_get_phone;
    }

    public void setCan_get_phone(String can_get_phone) {
        this.can_get_phone = can_get_phone;
    }

    public Map<String, Object> getOrder_num() {
        return order_num;
    }

    public void setOrder_num(Map<String, Object> order_num) {
        this.order_num = order_num;
    }

    public String getReal_name_authentication() {
        return real_name_authentication;
    }

    public void setReal_name_authentication(String real_name_authentication) {
        this.real_name_authentication = real_name_authentication;
    }

    public String getFocus_number() {
        return focus_number;
    }

    public void setFocus_number(String focus_number) {
        this.focus_number = focus_number;
    }

    public List<String> getAd_user() {
        return ad_user;
    }

    public void setAd_user(List<String> ad_user) {
        this.ad_user = ad_user;
    }

    public List<BannerBean> getAdver_user() {
        return adver_user == null ? new ArrayList<>() : adver_user;
    }

    public void setAdver_user(List<BannerBean> adver_user) {
        this.adver_user = adver_user;
    }

    public Boolean getImprove_personal_info() {
        return improve_personal_info;
    }

    public void setImprove_personal_info(Boolean improve_personal_info) {
        this.improve_personal_info = improve_personal_info;
    }

    public String getIs_bind_card() {
        return is_bind_card == null ? "" : is_bind_card;
    }

    public void setIs_bind_card(String is_bind_card) {
        this.is_bind_card = is_bind_card;
    }

    public SelectBankBean getCard_info() {
        return card_info;
    }

    public void setCard_info(SelectBankBean card_info) {
        this.card_info = card_info;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIs_online() {
        return is_online == null ? "" : is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getAlipay_name() {
        return alipay_name == null ? "" : alipay_name;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public String getAlipay_account() {
        return alipay_account == null ? "" : alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getWithdraw_status() {
        return withdraw_status == null ? "" : withdraw_status;
    }

    public void setWithdraw_status(String withdraw_status) {
        this.withdraw_status = withdraw_status;
    }

    public String getRemind_agent() {
        return remind_agent == null ? "" : remind_agent;
    }

    public void setRemind_agent(String remind_agent) {
        this.remind_agent = remind_agent;
    }

    public boolean isFocus(){
        // getIs_focus turns null into "", so an absent flag counts as not followed; only the exact
        // string "1" counts as followed.
        if ("1".equals(getIs_focus())){
            return true;
        }
        return false;
    }

    public boolean isMyself(Context context){
        // Compares the logged-in user id from UserInfoHelper with this record's id. getId never
        // returns null, so a null stored id matches only if the helper also returns "".
        if (TextUtils.equals(UserInfoHelper.getUserId(context), getId())){
            return true;
        }
        return false;
    }

    public int getPhotoSize(){
        if (photo_arr == null) return 0;

        return photo_arr.size();

    }

    public boolean isCanLookPhone(){
        if (TextUtils.equals("1", getCan_get_phone())){
            return true;
        }
        return false;
    }

    public boolean isHasAlbum(){
        if (photo_arr != null && photo_arr.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Selection state kept only in memory through setSelect and isSelect; no other member of this
     * class reads or changes it.
     */
    private boolean select;


    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isHasVideo(){
        // The same test as checking that getVideo_url() is non-empty, since that getter maps null
        // to "".
        if (video_url != null && !"".equals(video_url)){
            return true;
        }
        return false;
    }

    /**
     * Set and read only through its accessors; this class never builds it from sign.
     */
    private SpannableStringBuilder signSpannable;

    public SpannableStringBuilder getSignSpannable() {
        return signSpannable;
    }

    public void setSignSpannable(SpannableStringBuilder signSpannable) {
        this.signSpannable = signSpannable;
    }

    public String getToday_sign() {
        return today_sign;
    }

    public void setToday_sign(String today_sign) {
        this.today_sign = today_sign;
    }

    public String getSignin_remind() {
        // Both null and "" come back as "0", so callers comparing against "0" treat a missing
        // value as that state.
        if (signin_remind == null || signin_remind.equals("")){return "0";}
        else {return signin_remind;}
    }

    public void setSignin_remind(String signin_remind) {
        this.signin_remind = signin_remind;
    }

    public String getUnique_id_staff() {
        return unique_id_staff == null ? "" : unique_id_staff;
    }

    public void setUnique_id_staff(String unique_id_staff) {
        this.unique_id_staff = unique_id_staff;
    }

    public boolean isFalseMaster(){
            // True only for the exact string "0". A null staff id becomes "" through the getter
            // and so returns false, as does any positive id.
            if ("0".equals(getUnique_id_staff())){
            return true;
        }
        return false;
    }

    /**
     * 获取动态图片集合
     */
    public List<String> getDynamicImgList() {
        // Builds a new list on each call, with one entry per image item in the same order, taken
        // from getImg_first. A null or empty source gives an empty list, never null.
        List<String> list = new ArrayList<>();
        if (dynamic_img_arr == null || dynamic_img_arr.size() <= 0) {
            return list;
        }
        for (MasterDynamicImageData obj : dynamic_img_arr) {
            list.add(obj.getImg_first());
        }
        return list;
    }

    public boolean isMaster(){
        // Same pattern as isMember and isAgent: only the exact string "1" is true. Here the getter
        // turns null into "", while the other two pass null to equals, which also returns false.
        if ("1".equals(getIs_master())){
            return true;
        }
        return false;
    }

    public boolean isMember(){
        if ("1".equals(getIs_member())){
            return true;
        }
        return false;
    }

    public boolean isAgent(){
        if ("1".equals(getIs_agent())){
            return true;
        }
        return false;
    }

    public boolean isHasCover(){
        // Checks the raw field, so null and "" both count as having no cover. This matches the
        // case where getCoverImage falls back to the avatar.
        if (cover != null && cover.length() > 0){
            return true;
        }
        return false;
    }

    public void updateFansNumber(boolean plus){
        // When the counter is null or empty, plus writes "1" and minus writes "0", so a missing
        // count never goes below zero.
        if (fans_number == null || fans_number.length() == 0){
            if (plus){
                setFans_number("1");
            }else {
                setFans_number("0");
            }

        }else {
            // Otherwise the stored text is parsed and moved by one. "5" with plus becomes "6".
            // Nothing clamps the result at zero, so if parsing gives 0, a minus writes "-1".
            int number = DimenUtil.parseInt(fans_number);
            if (plus){
                number ++;
                setFans_number(number + "");
            }else {
                number --;
                setFans_number(number + "");
            }
        }
    }

    public void updateGiftNumber(){
        // A missing or empty gift count starts at "1". Otherwise the parsed value goes up by one,
        // for example "9" becomes "10". This counter is never decremented.
        if (gift_number == null || gift_number.length() == 0){

            setGift_number("1");

        }else {
            int number = DimenUtil.parseInt(gift_number);
            number ++;
            setGift_number(number + "");
        }
    }

    public String getOrderNumStr(String key){
        // Returns "0" when the map is null, the key is null or the key is absent. A key that is
        // present gets its value passed through StringUtils.getValue, so a stored null value takes
        // that helper's result, not "0".
        if (order_num != null && key != null && order_num.containsKey(key)){
            return StringUtils.getValue(order_num.get(key));
        }
        return "0";
    }

    public boolean isHasOrderNum(String key){
        String numStr = getOrderNumStr(key);
        // The string checks reject null, "" and "0" before the numeric test. Parsing then also
        // rejects values such as "0.0" or "-2", so only a positive count returns true. For
        // example, "3" is true and "0.00" is false.
        return (numStr != null && !"".equals(numStr) && !"0".equals(numStr) && DimenUtil.parseFloat(numStr) > 0);
    }

    public boolean isHasInviter(){
        // Only tests for presence; the inviter object's own fields are not checked.
        return inviter_user_info != null;
    }

    public int getWealthIcon(){
        // With no wealth rule, the final return gives the level-1 icon.
        if (wealth_num_rule != null){
            String grade = wealth_num_rule.getGrade();
            // The switch needs a non-null grade string; a null grade throws NullPointerException
            // here, unlike the null rule, which is handled.
            switch (grade){
                // The default label falls through into case "1", so any grade outside "1" to "8",
                // such as "0" or "9", shows the level-1 icon.
                default:
                case "1":
                    return R.drawable.wealth_icon1;
                case "2":
                    return R.drawable.wealth_icon2;
                case "3":
                    return R.drawable.wealth_icon3;
                case "4":
                    return R.drawable.wealth_icon4;
                case "5":
                    return R.drawable.wealth_icon5;
                case "6":
                    return R.drawable.wealth_icon6;
                case "7":
                    return R.drawable.wealth_icon7;
                case "8":
                    return R.drawable.wealth_icon8;
            }
        }
        return R.drawable.wealth_icon1;
    }

    public int getCharmIcon(){
        if (charm_num_rule != null){
            // Stays -1 when the grade text is not "1" to "8". Neither second switch then matches,
            // and control falls through to the final return.
            int grade = -1;

            boolean isMan = false;
            // Gender decides which icon set is used: "1" picks the male set, and anything else,
            // including the "2" null default, picks the female set.
            if ("1".equals(getGender())){
                isMan = true;
            }
            if (isMan){
                String grade_str = charm_num_rule.getGrade();
                // First maps grade text "1" to "8" onto 0 to 7, and the second switch maps that
                // index to a drawable. For example, grade "3" becomes index 2, then
                // charm_man_icon3 for a man or charm_female_icon3 otherwise. As with wealth, a
                // null grade string throws NullPointerException in this switch.
                switch (grade_str) {
                    case "1":
                        grade = 0;
                        break;
                    case "2":
                        grade = 1;
                        break;
                    case "3":
                        grade = 2;
                        break;
                    case "4":
                        grade = 3;
                        break;
                    case "5":
                        grade = 4;
                        break;
                    case "6":
                        grade = 5;
                        break;
                    case "7":
                        grade = 6;
                        break;
                    case "8":
                        grade = 7;
                        break;
                }
                // An unmatched index returns nothing here, so execution leaves both branches and
                // reaches the male level-1 fallback.
                switch (grade) {
                    case 0:
                        return R.drawable.charm_man_icon1;
                    case 1:
                        return R.drawable.charm_man_icon2;
                    case 2:
                        return R.drawable.charm_man_icon3;
                    case 3:
                        return R.drawable.charm_man_icon4;
                    case 4:
                        return R.drawable.charm_man_icon5;
                    case 5:
                        return R.drawable.charm_man_icon6;
                    case 6:
                        return R.drawable.charm_man_icon7;
                    case 7:
                        return R.drawable.charm_man_icon8;

                }
            }else {
                String grade_str = charm_num_rule.getGrade();
                switch (grade_str) {
                    case "1":
                        grade = 0;
                        break;
                    case "2":
                        grade = 1;
                        break;
                    case "3":
                        grade = 2;
                        break;
                    case "4":
                        grade = 3;
                        break;
                    case "5":
                        grade = 4;
                        break;
                    case "6":
                        grade = 5;
                        break;
                    case "7":
                        grade = 6;
                        break;
                    case "8":
                        grade = 7;
                        break;
                }
                // Same index-to-drawable table as the male branch, using the female icon set.
                switch (grade) {
                    case 0:
                        return R.drawable.charm_female_icon1;
                    case 1:
                        return R.drawable.charm_female_icon2;
                    case 2:
                        return R.drawable.charm_female_icon3;
                    case 3:
                        return R.drawable.charm_female_icon4;
                    case 4:
                        return R.drawable.charm_female_icon5;
                    case 5:
                        return R.drawable.charm_female_icon6;
                    case 6:
                        return R.drawable.charm_female_icon7;
                    case 7:
                        return R.drawable.charm_female_icon8;

                }
            }

        }
        // Reached with no charm rule or with an unrecognised grade, and returns the male level-1
        // icon whatever the gender is.
        return R.drawable.charm_man_icon1;
    }

    public String getLabelSubmit(){
        // Joins the tag ids with commas and no spaces. For example, tags with ids 3 and 7 give
        // "3,7". A null or empty list gives "".
        if (labels != null && labels.size() > 0){
            StringBuffer sb = new StringBuffer();
            for (UserTagData obj : labels) {
                // The comma is decided by whether the buffer already has text, so if the first
                // tag's id turns into empty text, the next id follows without a comma.
                if (!"".equals(sb.toString())){
                    sb.append(",");
                }
                sb.append(obj.getId());
            }
            return sb.toString();
        }
        return "";
    }

    public String getSignChStr() {
        StringBuffer sb = new StringBuffer();
        // Joins the tag names with " | ". For example, names A and B give "A | B".
        if (labels != null && labels.size() > 0){
            for (UserTagData obj : labels) {
                if (!"".equals(sb.toString())){
                    sb.append(" | ");
                }
                sb.append(obj.getName());
            }

        }
        // With no tags, or with names that all produce empty text, a fixed "no tags selected"
        // placeholder is returned instead of "".
        if ("".equals(sb.toString())) {
            sb.append("未选标签");
        }



        return sb.toString();
    }

    public boolean isNeedRemindAgent(){

        // True only when the stored value is exactly "0"; a missing value becomes "" through the
        // getter and gives false.
        return "0".equals(getRemind_agent());
    }
}
