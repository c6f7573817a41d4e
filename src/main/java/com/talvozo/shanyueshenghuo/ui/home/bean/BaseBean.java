/*
 * Common status fields for responses; code starts at 0 and msg starts non-null.
 */
package com.talvozo.shanyueshenghuo.ui.home.bean;

/**
 * 首页相关model模型接口
 */
public class BaseBean {
    public int code = 0;
    public String msg = "";
}
