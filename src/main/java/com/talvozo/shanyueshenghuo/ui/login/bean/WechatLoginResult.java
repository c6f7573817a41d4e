package com.talvozo.shanyueshenghuo.ui.login.bean;

/**
 * Reply of the WeChat access-token request (WXEntryActivity): openid of the WeChat user on success;
 * errcode (non-zero) and errmsg when WeChat refuses the code.
 */
public class WechatLoginResult {
    private String openid;
    /**
     * A primitive that reads 0 when the reply has no errcode, as on success; test it before
     * trusting openid.
     */
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
