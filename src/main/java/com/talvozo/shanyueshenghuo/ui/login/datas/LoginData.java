/*
 * Plain holder for the logged-in user, with fields named like the reply's keys. The token is the
 * only field with a setter. The role flags are kept as strings and never interpreted here. getName
 * is another way to read nickname, since there is no separate name field. toString prints only
 * part of the data.
 */
package com.talvozo.shanyueshenghuo.ui.login.datas;

/**
 * The logged-in user as the login and registerUpdate replies send it. improve_personal_info is
 * true when the profile is already complete.
 */
public class LoginData {
    private String id;
    private String unique_id;
    private String nickname;
    private String avatar;
    private String phone;
    private String gender;
    /**
     * The only field that can be changed after construction, through setToken.
     */
    private String token;
    private String input_pwd;
    /**
     * These flags, like is_member, is_agent and is_bind_card, are strings; their values are passed
     * through unread.
     */
    private String is_master;
    private String is_member;
    private String is_agent;
    private String is_bind_card;
    private String real_name_authentication;
    /**
     * A primitive boolean, so if the key is absent it stays false and the profile counts as not
     * complete.
     */
    private boolean improve_personal_info;

    public String getId() {
        return id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    /** The name the app shows and stores for the user: the nickname. */
    public String getName() {
        return nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInput_pwd() {
        return input_pwd;
    }

    public String getIs_master() {
        return is_master;
    }

    public String getIs_member() {
        return is_member;
    }

    public String getIs_agent() {
        return is_agent;
    }

    public String getIs_bind_card() {
        return is_bind_card;
    }

    public String getReal_name_authentication() {
        return real_name_authentication;
    }

    public boolean getImprove_personal_info() {
        return improve_personal_info;
    }

    @Override
    public String toString() {
        // Leaves out avatar, token, input_pwd, is_bind_card and real_name_authentication.
        return "LoginData{" +
                "id='" + id + '\'' +
                ", unique_id='" + unique_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", gender='" + gender + '\'' +
                ", is_master='" + is_master + '\'' +
                ", is_member='" + is_member + '\'' +
                ", is_agent='" + is_agent + '\'' +
                ", improve_personal_info=" + improve_personal_info +
                '}';
    }
}
