package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One row of the settings menu: title, optional detail and whether the arrow shows.
 */
public class SettingBean {
    private String name;
    private String details;
    private boolean is_show;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * False unless setIs_show(true) is called, so the arrow stays hidden by default.
     */
    public boolean getIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
