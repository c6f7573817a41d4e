package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * A row of HomeRecyclerAdapter, which shows a bundled image and reads nothing from the row.
 */
public class ImageDataBean {
}
