/*
 * Holds one review as strings. getContent, getTotal_score and getAnonymous turn null into "", and
 * isAnonvmous turns the anonymous flag into a boolean.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

public class AppraiseData {
    private String id; // 评论id
    private String user_id; // 用户id
    private String nickname; // 用户昵称
    private String avatar; // 用户头像
    private String content; // 评论内容
    private String master_uid; // 大神id
    private String total_score; //评分
    private String anonymous; // 是否匿名
    private String created_at; //评论时间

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

    public String getNickname() {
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

    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMaster_uid() {
        return master_uid;
    }

    public void setMaster_uid(String master_uid) {
        this.master_uid = master_uid;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns the score text without parsing it. A null score becomes "", so any numeric parse of
     * the result has to handle the empty string.
     */
    public String getTotal_score() {
        return total_score==null?"":total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    /**
     * Null reads as "" so isAnonvmous can compare the value without a null check.
     */
    public String getAnonymous() {
        return anonymous==null?"":anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * True only when anonymous is exactly "1". Null, "" or any other value such as "0" gives
     * false.
     */
    public boolean isAnonvmous() {
        if ("1".equals(getAnonymous())) {
            return true;
        }else
            return false;
    }
}
