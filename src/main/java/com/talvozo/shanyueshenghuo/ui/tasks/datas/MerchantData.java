/*
 * Describes one merchant for display: location, contact, hours, score, and several string lists
 * such as type, address_mico, label and img_arr. Most getters replace null with "" or a fresh
 * empty list, so views can bind values without null checks, and getDetail also substitutes
 * placeholder text. Derived helpers build on those defaults. getScoreCh appends the score unit,
 * getMaxImgList caps images at three, and getFirstImg, getOneType and getOneAddressCh pick the
 * first element or return "". The helpers only read the fields and never change them.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.datas;

import java.util.ArrayList;
import java.util.List;

public class MerchantData {

    private String id;
    private String admin_id;
    private String detail;
    private String phone;
    private String latitude;
    private String longitude;
    private String address;
    private String business_hours;
    private String distance;
    private String distance_trans;
    private String score;
    private String create_at;
    private String name;
    private String district_id;
    private List<String> type;
    private List<String> address_mico;
    private List<String> coupon;
    private List<String> label;
    private List<String> img_arr;
    private String location;

    public String getId() {
        if(id == null) return "";
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getDetail() {
        // Both null and "" yield the placeholder 暂无商家介绍 ("no merchant introduction yet"), so a
        // caller cannot tell a missing description from one that literally holds that text.
        if(detail == null || "".equals(detail)) return "暂无商家介绍";
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPhone() {
        if(phone == null) return "";
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getAddress() {
        if(address == null) return "";
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_hours() {
        if(business_hours == null) return "";
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance_trans() {
        if(distance_trans == null) return "";
        return distance_trans;
    }

    public void setDistance_trans(String distance_trans) {
        this.distance_trans = distance_trans;
    }

    public String getScore() {
        return score;
    }

    public String getScoreCh(){
        // Appends the unit 分 (points). Null or empty gives "0分", and otherwise "4.8" becomes
        // "4.8分". The text is not checked to be numeric.
        if(score == null || score.length() == 0) return "0分";
        return score+"分";
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getName() {
        if(name == null) return "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public List<String> getType() {
        // The fresh list is not stored back into type, so items added to it while type is null are
        // lost, and each such call returns a new empty list.
        if(type == null) return new ArrayList<>();
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public List<String> getAddress_mico() {
        if(address_mico == null) return new ArrayList<>();
        return address_mico;
    }

    public void setAddress_mico(List<String> address_mico) {
        this.address_mico = address_mico;
    }

    /**
     * Unlike the other list getters, this returns null when coupon is unset.
     */
    public List<String> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<String> coupon) {
        this.coupon = coupon;
    }

    public List<String> getLabel() {
        if(label == null) return new ArrayList<>();
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<String> getImg_arr() {
        if(img_arr == null) return new ArrayList<>();
        return img_arr;
    }

    public void setImg_arr(List<String> img_arr) {
        this.img_arr = img_arr;
    }

    public String getLocation() {
        if(location == null) return "";
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    /**
     * 获取全部图片
     * **/
    public List<String> getImgList(){
        // Copies img_arr one element at a time into a new list, so callers may modify the result
        // without touching the stored images. Null or empty gives an empty list.
        List<String> imgs = new ArrayList<>();
        if(img_arr!=null&&img_arr.size()>0){
            for (String t:img_arr) {
                imgs.add(t);
            }
        }
        return imgs;
    }


    /**
     * 获取图片数据最多不超过 3 个
     * **/
    public List<String> getMaxImgList(){
        List<String> imgs = new ArrayList<>();
        // getImg_arr() guards against null, so with no images size is 0 and the loop never reads
        // img_arr. With 5 images size is 3 and items 0 to 2 are copied, and with 2 images both are
        // copied.
        int size = getImg_arr().size()<3?getImg_arr().size():3;

        for (int i = 0;i < size;i++){
            imgs.add(img_arr.get(i));
        }
        return imgs;
    }

    /**
     * 获取第一张图片
     * **/
    public String getFirstImg(){
        // Returns "" rather than null when there are no images, matching getOneType and
        // getOneAddressCh.
        if(img_arr!=null&&img_arr.size()>0){
            return img_arr.get(0);
        }
        return "";
    }

    public String getOneType() {
        // If type is null, each getType() call builds a separate empty list, and the size check
        // fails first, so get(0) is never reached.
        if(getType().size()>0) {
            return getType().get(0);
        }else {
            return "";
        }
    }

    public String getOneAddressCh() {
        // Same pattern as getOneType: the null-safe getter means an unset address_mico yields ""
        // and never throws.
        if(getAddress_mico().size()>0) {
            return getAddress_mico().get(0);
        }else {
            return "";
        }
    }
}
