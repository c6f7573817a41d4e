/*
 * Holds one user's summary: id, avatar, nickname, a master flag, whether the personal profile is
 * complete, a total agent profit, a phone number and a hidden-form phone string. Only the
 * profile-complete flag is a boolean; every other value is a String, stored and returned
 * unchanged.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

public class RewardBean {
    private String id;
    private String avatar;
    private String nickname;
    private String is_master;
    /**
     * Defaults to false when the setter is never called.
     */
    private boolean improve_personal_info;
    /**
     * A String total, so sums or comparisons need parsing first.
     */
    private String agent_profit_total;
    private String phone;
    /**
     * Stored as given; the bean does not derive it from phone.
     */
    private String phone_hidden;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIs_master() {
        return is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public boolean isImprove_personal_info() {
        return improve_personal_info;
    }

    public void setImprove_personal_info(boolean improve_personal_info) {
        this.improve_personal_info = improve_personal_info;
    }

    public String getAgent_profit_total() {
        return agent_profit_total;
    }

    public void setAgent_profit_total(String agent_profit_total) {
        this.agent_profit_total = agent_profit_total;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_hidden() {
        return phone_hidden;
    }

    public void setPhone_hidden(String phone_hidden) {
        this.phone_hidden = phone_hidden;
    }
}
