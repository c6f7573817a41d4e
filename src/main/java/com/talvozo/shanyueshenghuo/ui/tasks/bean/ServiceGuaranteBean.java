package com.talvozo.shanyueshenghuo.ui.tasks.bean;

/**
 * One guarantee of the service guarantee page: name, details, a drawable id and a text colour.
 */
public class ServiceGuaranteBean {
    private String name;
    private String details;
    /**
     * A drawable resource id.
     */
    private int img;
    /**
     * The text colour is stored as a plain int. Whether it is a resource id or an ARGB value is
     * decided by the code that reads it.
     */
    private int color;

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

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
