package com.talvozo.shanyueshenghuo.ui.tasks.bean;

/**
 * An entry of the publish hub's header grid: name, a short description and a drawable id.
 */
public class ReleaseHeaderTaskBean {
    private String name;
    /**
     * Short description of the entry. The field name is used as it stands by both accessors.
     */
    private String deatil;
    /**
     * A drawable resource id, not an image address.
     */
    private int img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeatil() {
        return deatil;
    }

    public void setDeatil(String deatil) {
        this.deatil = deatil;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
