package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * The user's data changed on the server (balance, profile, status); the user screens reload it.
 */
public class UserInfoRefreshEvent {
    private String type;

    /**
     * Stored as given; subscribers read it to tell what changed.
     */
    public UserInfoRefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
