/*
 * Maps custom message type strings to enum constants, each pairing a code string with a display
 * title; TypeOfcode falls back to NOKNOW for any unmatched code.
 */
package com.talvozo.shanyueshenghuo.ui.home.bean;

/**
 * 仅用于: 自定义消息tpye的解析
 * 用于命名method里面的title
 */
public enum CustomMessageType {

    VIDEO_CALL("video_call", "请求视频聊天"),
    CANCEL_VIDEO("cancel_video_call", "取消视频聊天请求"),
    REFUSE_VIDEO("refuse_video_call", "对方拒绝视频聊天"),
    ACCEPT_VIDEO("accept_video_call", "对方接受视频聊天（发两方）"),
    ORDER_COMING("order_coming", "您有新的订单,请及时查看"),//下面的订单通知， 都走这一个type
    MASTER_ACCEPT("choose_master", "达人接受任务"),
    MONEY_COMING("money_coming", "你有钱进帐了"),//下面的money通知，都走这一个type
    NOKNOW("noknow", "未知");



    private String code;
    private String name;

    CustomMessageType(String code, String name) {
        this.code = code;
        this.name = name;
    }



    /**
     * 通过code返回enum
     */
    public static CustomMessageType TypeOfcode(String code){
        // Linear scan in declaration order; code must be non-null because equals is called on it.
        for (CustomMessageType value : CustomMessageType.values())
            if (code.equals(value.getCode())) return value;

        return NOKNOW;
    }



    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so a new name set here is seen by every user of
     * that constant.
     */
    public void setName(String name) {
        this.name = name;
    }
}
