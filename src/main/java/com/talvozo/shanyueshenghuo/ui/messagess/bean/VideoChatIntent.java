/*
 * A plain Serializable carrier for setting up a video call. Each of its eleven fields has one
 * getter and one setter that store and return the value unchanged, with no checks, defaults or
 * derived values. Ids and billing figures are held as text, so a reader must parse coin,
 * leftSeconds and videoPrice itself and must handle a null or non-numeric value. Unset fields stay
 * null.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.bean;

import java.io.Serializable;

/**
 * What VideoChatActivity needs to run a call: the other side (userId, nickname, avatar, gender,
 * unique_id), whether this side placed the call (myrequest), the call record (chatId), the room to
 * join (roomId), and the billing figures (coin, leftSeconds, videoPrice). Passed as the "data"
 * extra.
 */
public class VideoChatIntent implements Serializable {
    private String nickname;
    private String avatar;
    private String gender;
    private String unique_id;
    /**
     * The only field that is not text; it stays false until set, which reads as this side not
     * having placed the call.
     */
    private boolean myrequest;
    private String coin;
    private String leftSeconds;
    private String chatId;
    private String userId;
    private String videoPrice;
    private String roomId;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public boolean isMyrequest() {
        return myrequest;
    }

    public void setMyrequest(boolean myrequest) {
        this.myrequest = myrequest;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getLeftSeconds() {
        return leftSeconds;
    }

    public void setLeftSeconds(String leftSeconds) {
        this.leftSeconds = leftSeconds;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
