package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * A signal about a video call from the other side: type is "type_cancel", "type_refuse" or
 * "type_accept"; userId is the other side; an accept also carries the call record (chatId), the
 * room and the billing figures.
 */
public class VideoChatEvent {
    /**
     * Compared as a string, so only the exact values "type_cancel", "type_refuse" and
     * "type_accept" carry meaning.
     */
    private String type;
    private String userId;
    private String chatId;
    private String roomId;
    /**
     * Billing figures stay strings as received; nothing here parses or checks them.
     */
    private String videoPrice;
    private String coin;
    private String leftSeconds;

    /**
     * For cancel and refuse. chatId, room and billing fields stay null.
     */
    public VideoChatEvent(String type, String userId) {
        this.type = type;
        this.userId = userId;
    }

    /**
     * For an accept. The room and billing figures are added through the setters afterwards.
     */
    public VideoChatEvent(String type, String userId, String chatId) {
        this(type, userId);
        this.chatId = chatId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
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
}
