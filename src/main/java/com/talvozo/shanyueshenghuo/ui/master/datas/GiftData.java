package com.talvozo.shanyueshenghuo.ui.master.datas;

/**
 * A gift of the gift catalogue. select is the gift dialog's own choice mark, not sent by the
 * server.
 */
public class GiftData {
    private String id;
    private String name;
    private String price;
    private String gif_img;
    /**
     * transient keeps the mark out of the serialized form; it is false until the gift dialog sets
     * it.
     */
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getGif_img() {
        return gif_img;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
