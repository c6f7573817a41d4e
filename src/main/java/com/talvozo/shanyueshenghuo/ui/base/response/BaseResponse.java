package com.talvozo.shanyueshenghuo.ui.base.response;

/**
 * Common part of every server reply: the status code and the info text. Code 200 means success;
 * other codes (e.g. 4011, 4055) are read by the callers themselves.
 */
public class BaseResponse {
    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Only 200 counts as success; every other code, the special ones included, reads as failure
     * here.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
