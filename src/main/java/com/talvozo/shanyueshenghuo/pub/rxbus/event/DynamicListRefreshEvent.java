package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * A dynamic of the given master changed (liked, commented, deleted); his dynamic lists reload.
 */
public class DynamicListRefreshEvent {
    private String masterId;

    /**
     * Stored as given; subscribers compare it to decide which lists reload.
     */
    public DynamicListRefreshEvent(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterId() {
        return masterId;
    }
}
