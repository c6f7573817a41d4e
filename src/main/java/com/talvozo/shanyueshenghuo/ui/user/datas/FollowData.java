/*
 * Holds one followed user's profile strings and tags. getFollow_uid, getFollow_nickname,
 * getFollow_avatar and getFollow_sign return "" for null, while the other getters return their
 * fields unchanged. getSignChStr builds a display line from the tag names.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import android.text.SpannableStringBuilder;

import java.util.List;

public class FollowData {
    private String id;
    private String user_id;
    private String follow_uid;// 被关注人的id
    private String follow_id;// 被关注人的id
    private String follow_nickname;//被关注人昵称
    private String follow_gender;//性别
    private String follow_avatar;//头像
    private String follow_sign;//个性签名
    private List<UserTagData> labels;//标签
    private SpannableStringBuilder signSpannable;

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

    /**
     * Null becomes "" so comparisons against ids need no null check.
     */
    public String getFollow_uid() {
        return follow_uid == null ?"":follow_uid;
    }

    public void setFollow_uid(String follow_uid) {
        this.follow_uid = follow_uid;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

    public String getFollow_nickname() {
        return follow_nickname == null ?"":follow_nickname;
    }

    public void setFollow_nickname(String follow_nickname) {
        this.follow_nickname = follow_nickname;
    }

    public String getFollow_gender() {
        return follow_gender;
    }

    public void setFollow_gender(String follow_gender) {
        this.follow_gender = follow_gender;
    }

    public String getFollow_avatar() {
        return follow_avatar == null ?"":follow_avatar;
    }

    public void setFollow_avatar(String follow_avatar) {
        this.follow_avatar = follow_avatar;
    }

    public String getFollow_sign() {
        return follow_sign == null ?"":follow_sign;
    }

    public void setFollow_sign(String follow_sign) {
        this.follow_sign = follow_sign;
    }

    /**
     * Unlike the null-safe string getters, this can return null, so check the result before
     * iterating.
     */
    public List<UserTagData> getLabels() {
        return labels;
    }

    public void setLabels(List<UserTagData> labels) {
        this.labels = labels;
    }

    /**
     * Uses the same steps as FansData.getSignChStr. Names are joined by " | " in list order, so
     * tags A, B and C give "A | B | C", and "未选标签" is returned when nothing was written.
     */
    public String getSignChStr() {
        StringBuffer tagStr = new StringBuffer();
        if (labels!=null && labels.size() > 0) {
            for (UserTagData data: labels) {
                if (!"".equals(tagStr.toString())) {
                    tagStr.append(" | ");
                }
                tagStr.append(data.getName());
            }
        }
        if ("".equals(tagStr.toString())) {
            tagStr.append("未选标签");
        }
        return tagStr.toString();
    }
}
