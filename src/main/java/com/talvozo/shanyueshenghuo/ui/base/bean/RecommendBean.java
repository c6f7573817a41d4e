package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * The "recommend" part of the home page reply. No code reads its members.
 */
public class RecommendBean {
}
