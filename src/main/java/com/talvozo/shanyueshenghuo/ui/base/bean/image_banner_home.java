/*
 * Holds one banner page's four String values with plain getters and setters and no validation. Any
 * value not set reads back as null, so code that shows a banner gets null for a missing picture,
 * caption, link or share title.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * A banner page as the banner adapter shows it: picture, caption, link and share title.
 */
public class image_banner_home {
    private String res_id;
    private String name;
    private String url;
    private String share_title;

    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }
}
