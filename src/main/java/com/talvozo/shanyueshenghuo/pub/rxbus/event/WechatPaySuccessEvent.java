package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * The outcome of a WeChat payment: type "success", "cancel", or anything else for a failure.
 */
public class WechatPaySuccessEvent {
    private String type;

    /**
     * Only the exact strings "success" and "cancel" differ; any other value, null included, means
     * failure.
     */
    public WechatPaySuccessEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
