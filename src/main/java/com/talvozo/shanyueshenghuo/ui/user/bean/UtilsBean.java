package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One entry of the user page's menu grids: title, optional detail (a price for the video entry)
 * and the icon resource in object.
 */
public class UtilsBean {
    private String name;
    private String details;
    /**
     * object holds an icon resource id, not an object. It is 0 until setObject is called.
     */
    private int object;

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

    public int getObject() {
        return object;
    }

    public void setObject(int object) {
        this.object = object;
    }
}
