package com.talvozo.shanyueshenghuo.ui.login.bean;

/**
 * A district of areas.json (third picker column).
 */
public class RegionBean {
    /**
     * There are no setters; code and name get their values only from parsing.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The text the picker shows. */
    public String getPickerViewText() {
        return name;
    }
}
