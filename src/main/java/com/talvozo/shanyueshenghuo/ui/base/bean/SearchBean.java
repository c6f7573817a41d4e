package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * A search result row; only its image is shown.
 */
public class SearchBean {
    private String img;

    public String getImg() {
        return img;
    }
}
