/*
 * Holds one follower entry with its profile strings and tag list. isMaster turns the is-master
 * flag into a boolean. getSignChStr joins tag names into one display line and falls back to a
 * fixed text when there are no tags. The other getters return their fields unchanged, so any of
 * them may be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import android.text.SpannableStringBuilder;

import java.util.List;

public class FansData {
    private String user_id;
    private String follow_uid;// 粉丝id
    private String fans_id;// 粉丝id
    private String fans_nickname;//粉丝昵称
    private String fans_gender;//性别
    private String fans_avatar;//头像
    private String fans_sign;//个性签名
    private String fans_is_master;//是否是大神
    private List<UserTagData> fans_labers;//标签


    private SpannableStringBuilder signSpannable;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFollow_uid() {
        return follow_uid;
    }

    public void setFollow_uid(String follow_uid) {
        this.follow_uid = follow_uid;
    }

    public String getFans_id() {
        return fans_id;
    }

    public void setFans_id(String fans_id) {
        this.fans_id = fans_id;
    }

    public String getFans_nickname() {
        return fans_nickname;
    }

    public void setFans_nickname(String fans_nickname) {
        this.fans_nickname = fans_nickname;
    }

    public String getFans_gender() {
        return fans_gender;
    }

    public void setFans_gender(String fans_gender) {
        this.fans_gender = fans_gender;
    }

    public String getFans_avatar() {
        return fans_avatar;
    }

    public void setFans_avatar(String fans_avatar) {
        this.fans_avatar = fans_avatar;
    }

    public String getFans_sign() {
        return fans_sign;
    }

    public void setFans_sign(String fans_sign) {
        this.fans_sign = fans_sign;
    }

    public String getFans_is_master() {
        return fans_is_master;
    }

    public void setFans_is_master(String fans_is_master) {
        this.fans_is_master = fans_is_master;
    }

    public List<UserTagData> getFans_labers() {
        return fans_labers;
    }

    public void setFans_labers(List<UserTagData> fans_labers) {
        this.fans_labers = fans_labers;
    }

    /**
     * True only when the flag is exactly "1". Null or any other value gives false.
     */
    public boolean isMaster() {
        if ("1".equals(getFans_is_master())) {
            return true;
        }else
            return false;
    }

    /**
     * Joins tag names with " | " in list order, so tags named A and B give "A | B". A null or
     * empty list, or a result that stays empty, yields "未选标签". The separator check reads the
     * buffer, so " | " is added only after something has been written.
     */
    public String getSignChStr() {
        StringBuffer tagStr = new StringBuffer();
        if (fans_labers!=null && fans_labers.size() > 0) {
            for (UserTagData data: fans_labers) {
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
