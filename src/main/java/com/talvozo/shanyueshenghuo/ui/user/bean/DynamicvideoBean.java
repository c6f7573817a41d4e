package com.talvozo.shanyueshenghuo.ui.user.bean;

import android.graphics.Bitmap;

/**
 * A video of the user: its address and a frame of it to show.
 */
public class DynamicvideoBean {
    /**
     * Holds the Bitmap itself, so every kept bean keeps that frame in memory.
     */
    private Bitmap img;
    private String vedio;

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public String getVedio() {
        return vedio;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }
}
