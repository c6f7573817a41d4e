/*
 * Model for one feed entry, filled through setters: post content, location, author flags and
 * counters, the likers list and inline comments. Several getters turn null into defaults so
 * display code can use them directly. Text fields become "", counts become "0", and a missing
 * user_info yields a new MasterData. The boolean helpers test whether a list is present or compare
 * a flag with "1". getGoodSpan builds the liker text from zan_list once and caches it.
 */
package com.talvozo.shanyueshenghuo.ui.master.datas;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.ui.master.Utils.SpanUtils;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;

import java.util.List;

public class DynamicData {
    //动态列表显示 接口用户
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
    private List<DynamicCommendData> comment_info;
    private String city_and_district;
    private String isHomeshow;

    /**
     * Cached result of getGoodSpan. It is built on the first request and reused until a forced
     * refresh, so later changes to zan_list do not show until then.
     */
    private SpannableStringBuilder goodSpan;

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
        // Null becomes "" for unique_id, words, created_at, is_master and city_and_district. The
        // other plain strings are returned as stored and can be null.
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
        return img;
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
        return created_at == null ? "" : created_at;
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

    public String getIslike_num() {
        // Null or empty counts read as "0", so callers can show or parse them without a null
        // check.
        return islike_num == null || islike_num.length() == 0 ? "0" : islike_num;
    }

    public void setIslike_num(String islike_num) {
        this.islike_num = islike_num;
    }

    public String getIs_master() {
        return is_master == null ? "" : is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public String getIs_dynamic_zan() {
        // A missing like flag reads as "0", which isGood treats as not liked.
        return is_dynamic_zan == null ? "0" : is_dynamic_zan;
    }

    public void setIs_dynamic_zan(String is_dynamic_zan) {
        this.is_dynamic_zan = is_dynamic_zan;
    }

    public String getComment_num() {
        return comment_num == null || comment_num.length() == 0 ? "0" : comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public List<GoodData> getZan_list() {
        return zan_list;
    }

    public void setZan_list(List<GoodData> zan_list) {
        this.zan_list = zan_list;
    }

    public List<DynamicCommendData> getComment_info() {
        return comment_info;
    }

    public void setComment_info(List<DynamicCommendData> comment_info) {
        this.comment_info = comment_info;
    }

    public String getCity_and_district() {
        return city_and_district == null ? "" : city_and_district;
    }

    public void setCity_and_district(String city_and_district) {
        this.city_and_district = city_and_district;
    }

    public MasterData getUser_info() {
        // A null user_info gives a new MasterData on each call. It is not stored, so changes made
        // to it are lost.
        return user_info == null ? new MasterData() : user_info;
    }

    public void setUser_info(MasterData user_info) {
        this.user_info = user_info;
    }

    public boolean isHasReComment() {
        // True only for a non-null, non-empty list. isHasGood and isHasImg apply the same test to
        // zan_list and img.
        return comment_info != null && comment_info.size() > 0;
    }

    public boolean isHasGood() {
        return zan_list != null && zan_list.size() > 0;
    }

    public boolean isGood() {
        // Only the exact string "1" counts as liked. isMaster applies the same test to is_master.
        if (TextUtils.equals("1", getIs_dynamic_zan())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMaster() {
        if ("1".equals(getIs_master())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHasImg() {
        return img != null && img.size() > 0;
    }

    /**
     * On a cached call the context and listener are ignored. Only the first build or a
     * forceRefresh call uses them to rebuild from the current zan_list.
     */
    public SpannableStringBuilder getGoodSpan(Context mContext, GoodPersonClickListener listener, boolean forceRefresh) {
        if (goodSpan == null || forceRefresh) {
            goodSpan = SpanUtils.makePraiseSpan(mContext, listener, zan_list);
        }
        return goodSpan;
    }

    public String getIsHomeshow() {
        return isHomeshow;
    }

    public void setIsHomeshow(String isHomeshow) {
        this.isHomeshow = isHomeshow;
    }
}
