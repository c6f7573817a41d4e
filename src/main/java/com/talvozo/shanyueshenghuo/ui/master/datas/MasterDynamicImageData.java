/*
 * Holds an id, a first image and two islike values for one image item. id and img_first read as ""
 * when null, while both islike fields are returned as stored and may be null.
 */
package com.talvozo.shanyueshenghuo.ui.master.datas;

public class MasterDynamicImageData {
    private String id;
    private String img_first;
    private String islike_num;
    private String islike_info;

    public String getIslike_num() {
        return islike_num;
    }

    public void setIslike_num(String islike_num) {
        this.islike_num = islike_num;
    }

    public String getIslike_info() {
        return islike_info;
    }

    public void setIslike_info(String islike_info) {
        this.islike_info = islike_info;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_first() {
        return img_first == null ? "" : img_first;
    }

    public void setImg_first(String img_first) {
        this.img_first = img_first;
    }
}
