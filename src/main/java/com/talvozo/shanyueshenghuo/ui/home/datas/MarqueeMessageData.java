package com.talvozo.shanyueshenghuo.ui.home.datas;

/**
 * A home page headline entry. No code reads its members.
 */
public class MarqueeMessageData {
}
