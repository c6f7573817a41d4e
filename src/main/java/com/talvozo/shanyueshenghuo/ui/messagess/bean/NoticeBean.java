package com.talvozo.shanyueshenghuo.ui.messagess.bean;

/**
 * A push notice body; type names its NoticeType.
 */
public class NoticeBean {
    private String type;

    public String getType() {
        // Raw type text as sent; it is not checked against the known notice types here.
        return type;
    }
}
