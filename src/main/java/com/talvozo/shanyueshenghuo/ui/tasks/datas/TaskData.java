/*
 * Models one task entry: location, price, timing, status flags, applicants, skill tags and poster
 * info, held mostly as strings. Flag fields hold text and are read through is* helpers that
 * compare them with "1", while deadline and system_time are turned into longs by
 * TimeUtils.getDateLong. Applicant records (ApplyPersonData) and skill tags (SkillData) come from
 * this package. user_info is typed as the MasterData in the ui.master.datas package, not the one
 * beside this file. requestTime is the only numeric field and is set on its own through its
 * setter.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.datas;

import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;

import java.util.List;

/**
 * 任务条目信息
 * **/
public class TaskData {
    private String id;
    private String user_id;
    private String province_id;
    private String city_id;
    private String district_id;
    private String is_pickup;
    private String distance_trans;
    private String address;
    private String name;
    private String price;
    private String is_long_distance;
    private String detail;
    private String extra_detail;
    private String is_anonymity;
    private String meeting_time;
    private String deadline;
    private String master_appoint;
    private String latitude;
    private String longitude;
    private String order_sn;
    private String status;
    private String applys_count;
    private String is_new;
    private String hours_num;
    private String hours_num_trans;
    private String created_at;
    private List<String> apply_ids;
    private List<ApplyPersonData> applys_info;
    private List<com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData> tag_info;
    /**
     * Fully qualified to ui.master.datas.MasterData, a different type from tasks.datas.MasterData,
     * so an object of one cannot be assigned here as the other.
     */
    private com.talvozo.shanyueshenghuo.ui.master.datas.MasterData user_info;
    //当前的系统时间
    private String system_time;

    /**
     * A primitive long that stays 0 until setRequestTime is called, and nothing in this class
     * derives it from system_time or created_at.
     */
    private long requestTime;

    //地名
    private String city_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<String> getApply_ids() {
        return apply_ids;
    }

    public void setApply_ids(List<String> apply_ids) {
        this.apply_ids = apply_ids;
    }

    public String getMeeting_time() {
        return meeting_time;
    }

    public void setMeeting_time(String meeting_time) {
        this.meeting_time = meeting_time;
    }

    public String getAddress() {
        // Null becomes "" here, as it does for province_id, master_appoint, is_anonymity and
        // hours_num, while city_id, district_id and most other getters return null.
        if (address == null) return "";
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince_id() {
        if (province_id == null) return "";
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

    public String getIs_pickup() {
        return is_pickup;
    }

    public void setIs_pickup(String is_pickup) {
        this.is_pickup = is_pickup;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getExtra_detail() {
        return extra_detail;
    }

    public void setExtra_detail(String extra_detail) {
        this.extra_detail = extra_detail;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMaster_appoint() {
        if (master_appoint == null) return "";
        return master_appoint;
    }

    public void setMaster_appoint(String master_appoint) {
        this.master_appoint = master_appoint;
    }

    public String getIs_anonymity() {
        if (is_anonymity == null) return "";
        return is_anonymity;
    }

    public void setIs_anonymity(String is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    public String getApplys_count() {
        return applys_count;
    }

    public void setApplys_count(String applys_count) {
        this.applys_count = applys_count;
    }

    public String getIs_long_distance() {
        return is_long_distance;
    }

    public void setIs_long_distance(String is_long_distance) {
        this.is_long_distance = is_long_distance;
    }

    public String getHours_num() {
        if (hours_num == null) return "";
        return hours_num;
    }

    public void setHours_num(String hours_num) {
        this.hours_num = hours_num;
    }

    public String getHours_num_trans() {
        // Falls back to the unit 小时 (hours) when unset, so text built from getHours_num() and this
        // value always has a unit. An empty string is not replaced.
        if (hours_num_trans == null) return "小时";
        return hours_num_trans;
    }

    public void setHours_num_trans(String hours_num_trans) {
        this.hours_num_trans = hours_num_trans;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getIs_new() {
        // Null becomes "0", so isNewTaskTag treats an unset flag as not new.
        if (is_new == null) return "0";
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getDistance_trans() {
        if (distance_trans == null) return "";
        return distance_trans;
    }

    public void setDistance_trans(String distance_trans) {
        this.distance_trans = distance_trans;
    }

    /**
     * Returns the stored list, which may be null. getApplySize handles that case and returns 0.
     */
    public List<com.talvozo.shanyueshenghuo.ui.tasks.datas.ApplyPersonData> getApplys_info() {
        return applys_info;
    }

    public void setApplys_info(List<com.talvozo.shanyueshenghuo.ui.tasks.datas.ApplyPersonData> applys_info) {
        this.applys_info = applys_info;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public com.talvozo.shanyueshenghuo.ui.master.datas.MasterData getUser_info() {
        return user_info;
    }

    public void setUser_info(com.talvozo.shanyueshenghuo.ui.master.datas.MasterData user_info) {
        this.user_info = user_info;
    }

    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<SkillData> getTag_info() {
        return tag_info;
    }

    public void setTag_info(List<SkillData> tag_info) {
        this.tag_info = tag_info;
    }

    /**
     * 获取系统时间
     * **/
    public long getSystem_time_long(){
        // Passes the raw string, possibly null, to TimeUtils.getDateLong, so what happens with
        // null or malformed text depends on that method.
        return TimeUtils.getDateLong(getSystem_time());
    }

    /**
     * 获取截止时间
     * **/
    public long getDeadline_long(){
        // Same conversion as getSystem_time_long, applied to deadline, which has no null default
        // here.
        return TimeUtils.getDateLong(getDeadline());
    }

    public boolean isHasSkill(){
        // True only for a non-null list with at least one tag; an empty list and null both give
        // false.
        if(tag_info != null && tag_info.size()>0) return true;
        return false;
    }

    /**
     * 获取任务申请的数量
     * **/
    public int getApplySize(){
        // Counts the records in applys_info rather than reading applys_count, so the two can
        // disagree: applys_count "5" with 2 records still gives 2.
        if(applys_info!=null){
            return applys_info.size();
        }
        return 0;
    }

    public boolean isMasterAppoint(){
        // TextUtils.equals handles null, and the getter already maps null to "", so only the exact
        // text "1" counts, while "true" or " 1" do not.
        if(TextUtils.equals("1",getMaster_appoint())) return true;
        else return false;
    }

    public boolean isTaskAnonymity(){
        if(TextUtils.equals("1",getIs_anonymity())) return true;
        else return false;
    }

    public boolean isNewTaskTag(){
        if(TextUtils.equals("1",getIs_new())) return true;
        else return false;
    }

    public boolean isLongDistance(){
        // getIs_long_distance has no null default, but TextUtils.equals("1", null) is false, so an
        // unset flag reads as not long distance.
        if(TextUtils.equals("1",getIs_long_distance())) return true;
        else return false;
    }
}
