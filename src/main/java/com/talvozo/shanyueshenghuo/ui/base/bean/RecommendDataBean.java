package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * An entry of ServiceTagUserBean. No code reads its members.
 */
public class RecommendDataBean {
}
