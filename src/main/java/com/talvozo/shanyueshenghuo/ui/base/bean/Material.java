package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * A video item of Search_videoAdapter: its file path and its duration text.
 */
public class Material {
    private String filePath;
    private String time;

    public String getFilePath() {
        return filePath;
    }

    public String getTime() {
        return time;
    }
}
