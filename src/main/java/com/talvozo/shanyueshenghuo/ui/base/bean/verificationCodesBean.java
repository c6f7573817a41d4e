package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * Reply of verificationCodes: data is the code text the server returns.
 */
public class verificationCodesBean extends BaseStringBean {
}
