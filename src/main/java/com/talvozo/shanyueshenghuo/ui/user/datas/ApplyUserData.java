/*
 * Holds one user's application profile as the strings and lists it is given, and turns some of
 * them into display text or submission values. Several getters replace a null string with an empty
 * one, and getLabels replaces a null list with an empty one, so callers can read them without null
 * checks. Gender and education codes convert to Chinese labels, and setEducationCh converts an
 * education label back to its code. The isHas methods report whether optional parts such as
 * photos, skills, video, cover, weight, height and labels are present. getServiceMapStr and
 * getLabelSubmit flatten the skill and label lists into single strings.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyUserData implements Serializable {
    private String apply_id; // 申请id
    private String name; // 真实姓名， 审核后得到的
    private String certification_avatar; //审核照片
    private String id_card_number; // 身份证号
    private String avatar; //头像
    private String nickname;
    private String gender; //性别
    private String cover; //背景
    private String education; //学历
    private String birthday; //生日
    private String weight; // 体重
    private String height;//身高
    private String video_price; //视频接单金额
    private String video_url; //视频地址
    private String real_name_authentication; //是否实名
    private String sign; //个性签名
    private String age;
    private String status;//是否开启了技能接单
    private String improve_personal_info;//是否完善全部信息
    /**
     * isHasPhoto reads this list directly, and a null list and an empty list both count as no
     * photos.
     */
    private List<String> photo_arr;
    /**
     * getServiceMapStr reads this list to build its JSON string, and isHasSkill reports whether it
     * has any entries.
     */
    private List<SkillData> service;
    private String city_and_district;//城市以及区域
    private String service_desc;//介绍
    private List<UserTagData> labels;//标签
    private String step;//当前步骤

    /**
     * A null apply_id reads as an empty string so callers can compare it without a null check. The
     * getters for gender, real_name_authentication, city_and_district, service_desc and step
     * follow the same pattern.
     */
    public String getApply_id() {
        return apply_id==null?"":apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertification_avatar() {
        return certification_avatar;
    }

    public void setCertification_avatar(String certification_avatar) {
        this.certification_avatar = certification_avatar;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender==null?"":gender;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Only the code "1" gives 男. Every other value, including the empty string that a null gender
     * becomes, gives 女.
     */
    public String getGenderCh() {
        if (TextUtils.equals("1",getGender())) {
            return "男";
        }else
            return "女";
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEducation() {
        return education;
    }

    /**
     * Maps the codes "1" to "7" to labels, and any other code gives "". Education must be non-null
     * here, because a switch on a null String throws NullPointerException.
     */
    public String getEducationCh() {
        switch (getEducation()) {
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
            default:
                return "";
        }
    }

    /**
     * Reverses getEducationCh, so "本科" stores "5". An unknown label stores "0", which
     * getEducationCh turns back into "". The argument must be non-null for the same switch reason.
     */
    public void setEducationCh(String educationCh) {
        switch (educationCh) {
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
        }
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * A null or empty birthday is returned unchanged. Otherwise the string is turned into a long
     * by TimeUtils.getDateLong and formatted back out by TimeUtils.getDateStr with the pattern
     * yyyy-MM-dd.
     */
    public String getBirthdayCh() {
        String bDate = birthday;
        if (birthday!=null && birthday.length()>0) {
            long bDateLong = TimeUtils.getDateLong(birthday);
            bDate = TimeUtils.getDateStr(bDateLong,"yyyy-MM-dd");
        }
        return bDate;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVideo_price() {
        return video_price;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getReal_name_authentication() {
        return real_name_authentication==null?"":real_name_authentication;
    }

    public void setReal_name_authentication(String real_name_authentication) {
        this.real_name_authentication = real_name_authentication;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImprove_personal_info() {
        return improve_personal_info;
    }

    public void setImprove_personal_info(String improve_personal_info) {
        this.improve_personal_info = improve_personal_info;
    }

    public List<String> getPhoto_arr() {
        return photo_arr;
    }

    public void setPhoto_arr(List<String> photo_arr) {
        this.photo_arr = photo_arr;
    }

    public List<SkillData> getService() {
        return service;
    }

    public String getCity_and_district() {
        return city_and_district==null?"":city_and_district;
    }

    public void setCity_and_district(String city_and_district) {
        this.city_and_district = city_and_district;
    }

    public String getService_desc() {
        return service_desc==null?"":service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    /**
     * When labels is null, each call returns a new empty list, so items added to it are not kept
     * on this object; store labels through setLabels.
     */
    public List<UserTagData> getLabels() {
        return labels == null?new ArrayList<UserTagData>():labels;
    }

    public void setLabels(List<UserTagData> labels) {
        this.labels = labels;
    }

    public String getStep() {
        return step==null?"":step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Each SkillData becomes one map with the keys skill_tag_id and skill_price, in list order,
     * and the price comes from getService_price. JsonUtils.getJsonStr then turns the list into a
     * string, so two skills give two maps. A null or empty service still passes an empty list to
     * JsonUtils.
     */
    public String getServiceMapStr() {
        List<Map<String,String>> skillList = new ArrayList<>();
        if (service!=null && service.size()>0)
            for (int i = 0; i < service.size(); i++) {
                SkillData data = service.get(i);
                Map<String,String> skillMap = new HashMap<>();
                skillMap.put("skill_tag_id",data.getSkill_tag_id());
                skillMap.put("skill_price",data.getService_price());
                skillList.add(skillMap);
            }
        return JsonUtils.getJsonStr(skillList);
    }

    public void setService(List<SkillData> service) {
        this.service = service;
    }

    public boolean isHasPhoto(){
        return photo_arr!=null && photo_arr.size()>0;
    }

    public boolean isHasSkill(){
        return service!=null && service.size()>0;
    }

    public boolean isHasVideo() {
        return video_url!=null && !"".equals(video_url);
    }

    public boolean isHasCover() {
        return cover != null && !"".equals(cover);
    }

    /**
     * "0" counts as no value, along with null and "", so a weight of "0" gives false and "60"
     * gives true. isHasHeight applies the same rule to height.
     */
    public boolean isHasWeight() {
        return weight != null && !"".equals(weight) && !"0".equals(weight);
    }

    public boolean isHasHeight() {
        return height != null && !"".equals(height) && !"0".equals(height);
    }

    /**
     * True only when the authentication code is exactly "1". A null code reads as "" and gives
     * false.
     */
    public boolean isNameAuth() {
        if ("1".equals(getReal_name_authentication())) {
            return true;
        }else
            return false;
    }

    /**
     * Reads the labels field directly rather than getLabels, and is true once at least one label
     * is set.
     */
    public boolean isHasSignin() {
        return labels != null && labels.size() > 0;
    }

    /**
     * Joins label ids with commas in list order, so ids 3 and 7 give "3,7". A comma is added
     * before an id only once the buffer is non-empty, and no labels gives "".
     */
    public String getLabelSubmit() {
        String lab = "";
        if (labels != null && labels.size() > 0) {
            StringBuffer labelStr = new StringBuffer();
            for (UserTagData data : labels) {
                if (!"".equals(labelStr.toString())) {
                    labelStr.append(",");
                }
                labelStr.append(data.getId());
            }
            lab = labelStr.toString();
        }
        return lab;
    }
}
