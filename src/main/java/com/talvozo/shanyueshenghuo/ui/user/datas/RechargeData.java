/*
 * Holds the fields of one payment order as the server sends them. Each getter returns its field
 * unchanged, so any field absent from the reply reads as null.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * Payment order from the server: the WeChat PayReq fields, or pay_info, the Alipay order string.
 */
public class RechargeData {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The timestamp stays a String, and no parsing happens in this class.
     */
    private String timestamp;
    private String sign;
    private String pay_info;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPay_info() {
        return pay_info;
    }
}
