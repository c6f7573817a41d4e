package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One row of the about-us menu: a title and an optional detail text.
 */
public class AboutusBean {
    private String name;
    /**
     * The class has no setter for details, so it is only read.
     */
    private String details;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }
}
