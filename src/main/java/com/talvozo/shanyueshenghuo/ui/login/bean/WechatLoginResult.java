package com.talvozo.shanyueshenghuo.ui.login.bean;

/**
 * Reply of the WeChat access-token request. No code reads its members.
 */
public class WechatLoginResult {
}
