package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * One banner: its picture, the page it links to and the title used when that page is shared.
 */
public class BannerBean {
    private String cover;
    private String link_url;
    private String share_title;

    public String getCover() {
        return cover;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getShare_title() {
        return share_title;
    }
}
