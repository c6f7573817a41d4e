/*
 * Holds one applicant record as plain strings, with a getter and a setter for each field and no
 * other logic, so every getter returns null for a value that was never set. TaskData keeps a list
 * of these in applys_info, and getApplySize there reports how many it holds.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.datas;

public class ApplyPersonData {

    private String id;
    private String avatar;
    private String nickname;
    /**
     * Kept as a String like every other field here, so any arithmetic needs the caller to check
     * for null and parse the text first.
     */
    private String ongoing_order_count;
    private String focus_number;
    private String want_gender;
    private String fans_number;
    private String waitingevaluate_order_count;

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

    public String getOngoing_order_count() {
        return ongoing_order_count;
    }

    public void setOngoing_order_count(String ongoing_order_count) {
        this.ongoing_order_count = ongoing_order_count;
    }

    public String getFocus_number() {
        return focus_number;
    }

    public void setFocus_number(String focus_number) {
        this.focus_number = focus_number;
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

    public String getWaitingevaluate_order_count() {
        return waitingevaluate_order_count;
    }

    public void setWaitingevaluate_order_count(String waitingevaluate_order_count) {
        this.waitingevaluate_order_count = waitingevaluate_order_count;
    }
}
