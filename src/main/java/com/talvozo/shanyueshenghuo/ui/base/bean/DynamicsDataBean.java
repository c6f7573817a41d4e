package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * An entry of DynamicsBean. No code reads its members.
 */
public class DynamicsDataBean {
}
