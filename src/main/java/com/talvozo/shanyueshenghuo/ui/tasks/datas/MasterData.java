/*
 * Carries a user profile as strings plus two loosely typed maps, exposed through getter and setter
 * pairs. Three getters (unique_id, nickname and phone) turn a null field into an empty string so
 * callers can concatenate or compare them directly. The other getters, including both map getters,
 * pass null through. No method reads another method's field, so the setters may be called in any
 * order.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.datas;

import java.util.Map;

public class MasterData {

    private String id;
    private String unique_id;
    private String nickname;
    private String avatar;
    private String sign;
    private String phone;
    private String task_number;
    private String order_number;
    private String dynamic_number;
    private String want_gender;
    private String fans_number;
    private String master_order_review_number;
    private String gift_number;
    private String district_name;


    /**
     * Values are plain Objects, so readers must cast each entry and cope with a missing key or a
     * null map, because the getter returns the stored reference unchanged.
     */
    private Map<String,Object> merchant_info;
    private Map<String,Object> homepage_recommend_service;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null becomes "", so a unique_id that was never set and one set to "" look the same to
     * callers.
     */
    public String getUnique_id() {
        if(unique_id == null) return "";
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getNickname() {
        if(nickname == null) return "";
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhone() {
        // Like unique_id and nickname, only null is mapped to "", and an empty string passes
        // through as it is.
        if(phone == null) return "";
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTask_number() {
        return task_number;
    }

    public void setTask_number(String task_number) {
        this.task_number = task_number;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getDynamic_number() {
        return dynamic_number;
    }

    public void setDynamic_number(String dynamic_number) {
        this.dynamic_number = dynamic_number;
    }

    public String getWant_gender() {
        return want_gender;
    }

    public void setWant_gender(String want_gender) {
        this.want_gender = want_gender;
    }

    public String getFans_number() {
        return fans_number;
    }

    public void setFans_number(String fans_number) {
        this.fans_number = fans_number;
    }

    public String getMaster_order_review_number() {
        return master_order_review_number;
    }

    public void setMaster_order_review_number(String master_order_review_number) {
        this.master_order_review_number = master_order_review_number;
    }

    public String getGift_number() {
        return gift_number;
    }

    public void setGift_number(String gift_number) {
        this.gift_number = gift_number;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    /**
     * Returns the live map rather than a copy, so a caller's edits are seen by every other holder
     * of this object.
     */
    public Map<String, Object> getMerchant_info() {
        return merchant_info;
    }

    public void setMerchant_info(Map<String, Object> merchant_info) {
        this.merchant_info = merchant_info;
    }

    public Map<String, Object> getHomepage_recommend_service() {
        return homepage_recommend_service;
    }

    public void setHomepage_recommend_service(Map<String, Object> homepage_recommend_service) {
        this.homepage_recommend_service = homepage_recommend_service;
    }
}
