package com.talvozo.shanyueshenghuo.ui.nearby.bean;

/**
 * An entry of BusrcyResponse's page. No code reads its members.
 */
public class BusrcyBean {
}
