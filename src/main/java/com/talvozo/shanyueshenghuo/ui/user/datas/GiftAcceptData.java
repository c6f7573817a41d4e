/*
 * Holds one received gift as parsed from the server: the sender's id, nickname, avatar, gender and
 * master flag, then the gift image, count and time. Each getter returns its field unchanged, with
 * no null defaults.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One received gift: the sender (user_*), the gift's image and count, and when it came.
 */
public class GiftAcceptData {
    private String user_id;
    private String user_nickname;
    private String user_avatar;
    private String user_gender;   // 1 男
    private String is_master;     // 1 达人
    private String gift_img;
    /**
     * The count is kept as text, as the server sends it, so callers parse it before doing any
     * arithmetic.
     */
    private String gift_num;
    private String created_at;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public String getIs_master() {
        return is_master;
    }

    public String getGift_img() {
        return gift_img;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getCreated_at() {
        return created_at;
    }
}
