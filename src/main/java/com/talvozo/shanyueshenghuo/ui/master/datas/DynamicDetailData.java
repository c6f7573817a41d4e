/*
 * Model for a single post's detail screen. It has the same post, author and like fields as the
 * feed entry, but comments arrive as a paginated BasePageData instead of a plain list. Getters
 * default nulls for several fields: img becomes an empty list, counts become "0", some strings
 * become "", and comment_paginate and user_info become new objects. The boolean helpers test
 * whether a list is present or compare a flag with "1".
 */
package com.talvozo.shanyueshenghuo.ui.master.datas;

import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailData {
    private String id;
    private String user_id;
    private String unique_id;
    private String district_id;
    private String longitude;
    private String latitude;
    private List<String> img;
    private String video_url;
    private String words;
    private String created_at;
    private String is_like;//是否是喜欢达人的
    private String islike_num;//给达人点赞的数
    private String is_master;//是否是达人
    private String is_dynamic_zan;//否该动态已点赞
    private List<GoodData> zan_list;
    private String comment_num;
    private BasePageData<DynamicCommendData> comment_paginate;
    private String city_and_district;
    private MasterData user_info;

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

    public String getUnique_id() {
        return unique_id == null ? "" : unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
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

    public List<String> getImg() {
        // A null image list yields a new empty ArrayList on each call. Callers can iterate it, but
        // additions to it are not kept.
        return img == null ? new ArrayList<>() : img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getWords() {
        return words == null ? "" : words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getCreated_at() {
        // created_at and city_and_district are returned as stored here and can be null.
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_dynamic_zan() {
        // A missing like flag reads as "" rather than "0"; either way isGood returns false.
        return is_dynamic_zan == null ? "" : is_dynamic_zan;
    }

    public void setIs_dynamic_zan(String is_dynamic_zan) {
        this.is_dynamic_zan = is_dynamic_zan;
    }

    public String getIs_master() {
        return is_master == null ? "" : is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public String getIslike_num() {
        // Null or empty counts read as "0"; getComment_num follows the same rule.
        return islike_num == null || "".equals(islike_num) ? "0" : islike_num;
    }

    public void setIslike_num(String islike_num) {
        this.islike_num = islike_num;
    }

    public String getComment_num() {
        return comment_num == null || "".equals(comment_num) ? "0" : comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public BasePageData<DynamicCommendData> getComment_paginate() {
        // A null page gives a fresh BasePageData on each call, and it is not stored in the field.
        return comment_paginate == null ? new BasePageData<>() : comment_paginate;
    }

    public void setComment_paginate(BasePageData<DynamicCommendData> comment_paginate) {
        this.comment_paginate = comment_paginate;
    }

    public MasterData getUser_info() {
        return user_info == null ? new MasterData() : user_info;
    }

    public void setUser_info(MasterData user_info) {
        this.user_info = user_info;
    }

    public String getCity_and_district() {
        return city_and_district;
    }

    public void setCity_and_district(String city_and_district) {
        this.city_and_district = city_and_district;
    }

    public List<GoodData> getZan_list() {
        return zan_list;
    }

    public void setZan_list(List<GoodData> zan_list) {
        this.zan_list = zan_list;
    }

    public boolean isHasComment() {
        // Reads the raw field rather than the getter, so an unset page means no comments. The
        // page's data list must also be non-null and non-empty.
        return comment_paginate != null
                && comment_paginate.getData() != null
                && comment_paginate.getData().size() > 0;
    }

    public boolean isGood() {
        // Only the exact string "1" counts as liked. isMaster applies the same test to is_master.
        if (TextUtils.equals("1", getIs_dynamic_zan())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHasGood() {
        // zan_list has no null default in its getter, so this check guards reads of getZan_list.
        return zan_list != null && zan_list.size() > 0;
    }

    public boolean isMaster() {
        if ("1".equals(getIs_master())) {
            return true;
        } else {
            return false;
        }
    }
}
